/*
 * Holds app-wide session state in one lazily created shared instance. This covers the current
 * user, club, session and club set, swing IDs, UI flags, the main activity and context, the
 * database handle, a swing cache and the camera in use. Callers reach it through getConfigInstance
 * and read or write fields through plain getters and setters, and nothing here is persisted.
 * initCameraObjToGlobal releases any camera held here before opening a new one, and
 * releaseGlobalCamera closes it, so callers share one Camera object through this instance.
 */
package com.welralio.itrainer.utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import com.welralio.itrainer.MainActivity;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.Clubset;
import com.welralio.itrainer.db.Session;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.db.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// singleton.
public class CfgUtil {
	/**
	 * The single instance. It is public, so code can also read it directly, and it stays null
	 * until getConfigInstance is first called.
	 */
	public static CfgUtil cfgUtil = null;
	private User currentUser;
	private Club selectedClub;
	private Session currentSession;
	private Clubset currentClubSet;
	private int masterKey;
	private boolean bChallenge;
	private boolean bOnline;
	private int currentSwingID;
	private int currentMasterSwingID;
	private int backupSwingID;
	private boolean bPutter;
	private Context mainContext;
	private String currentLanguageAB;
	private boolean bOpenVideo;
	private Activity imagePickerActivity;
	private String currentDeviceName;
	/**
	 * Starts as an empty list rather than null, so callers can iterate it before any records are
	 * set.
	 */
	private ArrayList<Swing> allSwingRecord;
	private Camera curCamera;
	public Camera getCurCamera() {
		return curCamera;
	}

	public void setCurCamera(Camera curCamera) {
		this.curCamera = curCamera;
	}

	private boolean bPreviewFullScreen;
	private boolean bSwingDBChanged;
    private SQLiteDatabase currentDataBase;
    
    
	/**
	 * Cache of swing lists keyed by string; clearDataCache empties it.
	 */
	private Map<String, ArrayList<Swing>> swingDataCacheMap;
	private boolean bNoBallSwing;

	private boolean isFrontCamera;
	private MainActivity mainActivity;
	
	
	public SQLiteDatabase getCurrentDataBase() {
		return currentDataBase;
	}

	public void setCurrentDataBase(SQLiteDatabase currentDataBase) {
		this.currentDataBase = currentDataBase;
	}

	/**
	 * Creates the instance on the first call and sets its defaults. The three swing IDs start at
	 * -1 rather than 0, and the language and device strings start empty. Fields not set here, such
	 * as user, club, session, masterKey, bChallenge and bOnline, keep the Java defaults of null, 0
	 * or false.
	 */
	public static CfgUtil getConfigInstance() {
		if (cfgUtil == null)
		{
			cfgUtil = new CfgUtil();
			cfgUtil.mainContext=null;
			cfgUtil.mainActivity=null;
			cfgUtil.backupSwingID=-1;
			cfgUtil.currentSwingID=-1;
			cfgUtil.currentMasterSwingID=-1;
			cfgUtil.currentLanguageAB="";
			cfgUtil.bOpenVideo=false;
			cfgUtil.currentDeviceName="";
			cfgUtil.isFrontCamera=false;
			cfgUtil.allSwingRecord=new ArrayList<Swing>();
			
			cfgUtil.bSwingDBChanged=false;
			// synchronizedMap makes each single call on the cache atomic, but iterating over it
			// still needs a lock on the map itself.
			cfgUtil.swingDataCacheMap = Collections.synchronizedMap(new HashMap<String, ArrayList<Swing>>());

			cfgUtil.bNoBallSwing=false;
			cfgUtil.imagePickerActivity=null;

	
			Log.i("test", "init configUtil");
		}
		return cfgUtil;
	}

	public Clubset getCurrentClubSet() {
		return currentClubSet;
	}

	public void setCurrentClubSet(Clubset currentClubSet) {
		this.currentClubSet = currentClubSet;
	}

	/**
	 * Private, so the only way to get an instance is getConfigInstance.
	 */
	private CfgUtil() {
		
	}
	
	/**
	 * Works on the static instance rather than this, which is the same object when reached through
	 * getConfigInstance. The null check covers a map replaced with null through
	 * setSwingDataCacheMap.
	 */
	public void clearDataCache()
	{
		if(cfgUtil.swingDataCacheMap!=null)
		{
			cfgUtil.swingDataCacheMap.clear();
		}
	}

	public Club getSelectedClub() {
		return this.selectedClub;
	}

	public void setSelectedClub(Club curSelectClubDataRecord) {
		this.selectedClub = curSelectClubDataRecord;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	public Session getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(Session currentSession) {
		this.currentSession = currentSession;
	}

	public int getMasterKey() {
		return masterKey;
	}

	public void setMasterKey(int masterKey) {
		this.masterKey = masterKey;
	}

	public boolean isbChallenge() {
		return bChallenge;
	}

	public void setbChallenge(boolean bChallenge) {
		this.bChallenge = bChallenge;
	}

	public boolean isbOnline() {
		return bOnline;
	}

	public void setbOnline(boolean bOnline) {
		this.bOnline = bOnline;
	}

	public int getCurrentSwingID() {
		return currentSwingID;
	}

	public void setCurrentSwingID(int currentSwingID) {
		this.currentSwingID = currentSwingID;
	}

	public int getCurrentMasterSwingID() {
		return currentMasterSwingID;
	}

	public void setCurrentMasterSwingID(int currentMasterSwingID) {
		this.currentMasterSwingID = currentMasterSwingID;
	}

	public int getBackupSwingID() {
		return backupSwingID;
	}

	public void setBackupSwingID(int backupSwingID) {
		this.backupSwingID = backupSwingID;
	}

	public boolean isbPutter() {
		return bPutter;
	}


	public void setbPutter(boolean bPutter) {
		this.bPutter = bPutter;
	}

	public String getCurrentLanguageAB() {
		return currentLanguageAB;
	}

	public void setCurrentLanguageAB(String currentLanguageAB) {
		this.currentLanguageAB = currentLanguageAB;
	}

	public boolean isbOpenVideo() {
		return bOpenVideo;
	}

	public void setbOpenVideo(boolean bOpenVideo) {
		this.bOpenVideo = bOpenVideo;
	}

	public String getCurrentDeviceName() {
		return currentDeviceName;
	}

	public void setCurrentDeviceName(String currentDeviceName) {
		this.currentDeviceName = currentDeviceName;
	}

	public boolean isFrontCamera() {
		return isFrontCamera;
	}

	public void setFrontCamera(boolean isFrontCamera) {
		this.isFrontCamera = isFrontCamera;
	}

	public ArrayList<Swing> getAllSwingRecord() {
		return allSwingRecord;
	}

	public void setAllSwingRecord(ArrayList<Swing> allSwingRecord) {
		this.allSwingRecord = allSwingRecord;
	}

	public boolean isbPreviewFullScreen() {
		return bPreviewFullScreen;
	}

	public void setbPreviewFullScreen(boolean bPreviewFullScreen) {
		this.bPreviewFullScreen = bPreviewFullScreen;
	}

	public boolean isbSwingDBChanged() {
		return bSwingDBChanged;
	}

	public void setbSwingDBChanged(boolean bSwingDBChanged) {
		this.bSwingDBChanged = bSwingDBChanged;
	}

	public Map<String, ArrayList<Swing>> getSwingDataCacheMap() {
		return swingDataCacheMap;
	}

	public void setSwingDataCacheMap(
			Map<String, ArrayList<Swing>> swingDataCacheMap) {
		this.swingDataCacheMap = swingDataCacheMap;
	}

	public boolean isbNoBallSwing() {
		return bNoBallSwing;
	}

	public void setbNoBallSwing(boolean bNoBallSwing) {
		this.bNoBallSwing = bNoBallSwing;
	}

	public Context getMainContext() {
		return mainContext;
	}

	public void setMainContext(Context mainContext) {
		this.mainContext = mainContext;
	}

	public Activity getImagePickerActivity() {
		return imagePickerActivity;
	}

	public void setImagePickerActivity(Activity imagePickerActivity) {
		this.imagePickerActivity = imagePickerActivity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Does nothing without a main activity, since the display rotation is read from that
	 * activity's window manager.
	 */
	public void initCameraObjToGlobal()
	{
		if (mainActivity!=null)
		{
			Display d = this.mainActivity.getWindowManager().getDefaultDisplay();
			Log.i("CfgUtil", "d.getRotation(): " + d.getRotation());
			// Releasing first frees the camera held here so that Camera.open can obtain it again.
			releaseGlobalCamera();
				try
				{
					// Camera.open with no argument opens the first back-facing camera. A
					// RuntimeException, for example when the camera is busy or access is denied,
					// is caught and printed, which leaves curCamera null after the release above.
					Camera mCamera = Camera.open();
					setCurCamera(mCamera);
					// Only a display rotated by 270 degrees turns the preview by 180 degrees;
					// other rotations keep the camera's default orientation.
					if(d.getRotation()==Surface.ROTATION_270){
						getCurCamera().setDisplayOrientation(180);
					}
					Log.i("CFGUTIL", "initing...");
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
		}
	}
	
	public void releaseGlobalCamera()
	{
		// The null check makes repeated calls do nothing. Setting the field to null after release
		// keeps the released camera from being handed out or released again.
		if (this.curCamera!=null)
		{
			this.curCamera.release();
			this.curCamera=null;
			Log.i("CFGUTIL", "releasing...");
		}
	}
}
