/*
 * A manual test screen that loads a native library, registers itself as the main context in the
 * CfgUtil singleton, opens the app database and wires buttons to native plugin, database and
 * swing-analysis calls, logging what comes back. CfgUtil is the shared state: it holds the main
 * context, the writable database and the current user that other calls read. onCreate builds the
 * layout and listeners first, then registers the context, prepares the JNI environment and only
 * then opens the database, since that step reads the registered context. Portrait choosing opens a
 * dialog that launches ImagePickerActivity.
 */
package com.welralio.itrainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welralio.itrainer.algorithm.DataAnalyser;
import com.welralio.itrainer.algorithm.SwingData;
import com.welralio.itrainer.bluetooth.activity.BluetoothActivity;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bt.BTActivity;
import com.welralio.itrainer.db.DatabaseHelper;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.User;
import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.jniplugins.BaseJNIPlugins;
import com.welralio.itrainer.jniplugins.JNIPluginsJNI;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.XMLHelper;
import com.welralio.itrainer.views.ImagePickerActivity;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends Activity {
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	protected static final String TAG = "TestActivity";
	Context currentContext;
	private TextView infoTextView;
	CfgUtil cfgTool = CfgUtil.getConfigInstance();
	/**
	 * Runs once when the class is initialized, so the itrainerplugins library is loaded before
	 * onCreate can reach any native method.
	 */
	static
	{
		System.loadLibrary("itrainerplugins");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Calls setContentView, which must come before every findViewById below; otherwise the
		// lookups of button9 and button_showBTList return null.
		LoadLocalTester();
		currentContext = this;
		// setGlobalDatabase reads the context back from CfgUtil, so this registration has to stay
		// ahead of it.
		cfgTool.setMainContext(this);
		BaseJNIPlugins.initJNIEnvData();
		setGlobalDatabase();
		
		Log.i(TAG, "onCreate Finished!");
		
		Button switchBtn = (Button)findViewById(R.id.button9);
		switchBtn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent =  new Intent();
					intent.setClass(TestActivity.this, BTActivity.class);
					startActivity(intent);
					
					}
		});
		
		Button scanBT = (Button)findViewById(R.id.button_showBTList);
		scanBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JNIPluginsJNI.ShowBluetoothAccessoryPicker();
			}
		}
		);
		
		// The returned instances are discarded; the calls are made only to obtain both singletons
		// during creation.
		TransmitEngine.getInstance();
		ConnectionManager.getInstance();
	}
	
	@Override
	protected void onDestroy() {
		stateCheckTimer.cancel();
		super.onDestroy();
	}
	
	public void onResume(){
		super.onResume();
		// Registers this activity again each time it returns to the front, so later getMainContext
		// calls, including the casts in showPortraitChoosing, get this activity.
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		cfgTool.setMainContext(this);
	}
	
	/**
	 * Builds the DatabaseHelper on CfgUtil's main context, opens it writable and stores the
	 * database in CfgUtil; the context must already be registered.
	 */
	public void setGlobalDatabase() {
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		DatabaseHelper dbHelper = new DatabaseHelper(cfgTool.getMainContext());
		
		Log.i("MainActivity", "AFTER NEW DB！");
		
		SQLiteDatabase currentDataBase = dbHelper.getWritableDatabase();
		
		Log.i("MainActivity", "AFTER GET DB！");
		
		cfgTool.setCurrentDataBase(currentDataBase);
		
		Log.i("MainActivity", "AFTER SET DB！");
	}
	
	private void LoadLocalTester(){
		this.setContentView(R.layout.interface_tester);
		infoTextView = (TextView)findViewById(R.id.TextView1);
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener( new Button1_OnClickListener());
		
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener( new Button2_OnClickListener());
		
		Button button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener( new Button3_OnClickListener());
		
		Button button4 = (Button) findViewById(R.id.button4);
		button4.setOnClickListener( new Button4_OnClickListener());
		
		Button button5 = (Button) findViewById(R.id.button5);
		button5.setOnClickListener( new Button5_OnClickListener());
		
		Button button6 = (Button) findViewById(R.id.button6);
		button6.setOnClickListener( new Button6_OnClickListener());
		
		Button button7 = (Button) findViewById(R.id.button7);
		button7.setOnClickListener( new Button7_OnClickListener());
		
		Button button8 = (Button) findViewById(R.id.button8);
		button8.setOnClickListener( new Button8_OnClickListener());
    }
	
	private class Button1_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			JNIPluginsJNI.initAppData();			
		}
	}
	
	private class Button2_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// Only creates a DatabaseTool, reads the config instance and logs a line; nothing else
			// is done with them.
			DatabaseTool dbTool = new DatabaseTool();

			CfgUtil cfgTool = CfgUtil.getConfigInstance();
			try {
				Log.i("jnitest", "FINSIHEDDDDD");
				
			} catch (Exception e) {
			}
        
		}
	}
	
	private class Button3_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			
			// Logs the user with key 10000, logs in with userXMLInfo, updates the user with
			// userInfo, logs in again, then reads CfgUtil's current user.
			getUserInfo();
			String userInfo = 
					"<iTrainer>" +
					"<key>40003</key>" +
					"<userName>gff</userName>" +
					"<age>55</age>" +
					"<gender>1</gender>" +
					"<height>28</height>" +
					"<weight>187</weight>" +
					"<bLeftHander>1</bLeftHander>" +
					"<unit>1</unit>" +
					"<isPlayAudio>1</isPlayAudio>" +
					"<handicap>1</handicap>" +
					"</iTrainer>";
			
			String userXMLInfo = 
					"<iTrainer>" +
					"<key>0</key>" +
					"<email>a@ab.a</email>" +
					"<password>abc</password>" +
					"</iTrainer>";
			
			JNIPluginsJNI.loginToAppWithUserInfo(userXMLInfo);
			
			JNIPluginsJNI.updateUser(userInfo);
			getUserInfo();
			
			JNIPluginsJNI.loginToAppWithUserInfo(userXMLInfo);
			
			getUserInfo2();
			User currentUser = getUserInfo2();
			
			// getUserInfo2 returns null when CfgUtil has no current user, so the XML is built only
			// for a non-null user.
			String userXMLStr = currentUser != null ? XMLHelper.transformUserTToXML(currentUser) : null;
			
			getUserInfo2();
			
		}
		
		public String getClubInfo(){
			String totalInfo = JNIPluginsJNI.getAllClubsetsWithLocUser();
			Log.i("jnitest", "getClubInfoWithKey:" + totalInfo);
			return totalInfo;
		}
		
		/**
		 * Only logs the gender of the user with key 10000; the return value is always null.
		 */
		public String getUserInfo(){
			DatabaseTool dbTool = new DatabaseTool();
			User currentUser = dbTool.getUserByKey(10000);
			
			// Logs nothing if no user has key 10000.
			if (currentUser != null)
				Log.i("jnitest", "getUserInfo:" + currentUser.isGender());
			
			return null;
		}
	
		public User getUserInfo2(){
			CfgUtil cfgTool = CfgUtil.getConfigInstance();
			User currentUser = cfgTool.getCurrentUser();
			
			// Logs nothing when CfgUtil has no current user, for example when the login failed.
			if (currentUser != null)
				Log.i("jnitest", "getUserInfo:" + currentUser.isGender());
			return currentUser;
		}
	}
	
	private class Button4_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			
			// The elapsed time is logged after the catch, so it is reported even when reading or
			// analysing the asset throws.
			long start_time = System.currentTimeMillis() ;
			try 
			{
				
				
				InputStream in =  currentContext.getAssets().open("SAMPLE01.CAP");   
	            // The buffer is sized from available() and filled by one read call before the
	            // stream is closed.
	            int length = in.available();    
	            byte [] result = new byte[length];  
	            in.read(result); 
	            in.close();
	            
	            // Passes the whole buffer with its length as the count, followed by 2 and true.
	            SwingData resultSwingData = DataAnalyser.calcSwingData(result, length, 2, true);
	            infoTextView.setText("SUCCESS!!!");
	            String vectorStr = XMLHelper.getVectorsXMLFromData(resultSwingData);
	            
	            Log.i("Vectors string:", vectorStr);
	        } 
			catch (Exception e)
			{ 
	            e.printStackTrace(); 
	        }
			
		    long end_time = System.currentTimeMillis();
		    long spend_time = end_time - start_time;
		    Log.i("TESTTT", "mView.draw: spend_time = " + spend_time);
		    
		}
	}
	
	private class Button5_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			String allDate = JNIPluginsJNI.getAllDateContainSwingRecord(1);
			Log.i("Dates:", allDate);
			
			String swingRecordByDay = JNIPluginsJNI.getAllSwingRecordByDay("2014-04-21", 0, 1);
			Log.i("swingRecords:", swingRecordByDay);
			
			String swingRecord = JNIPluginsJNI.getSwingRecordWithKey(0);
			Log.i("swingRecord:", swingRecord);
			
			String swingLine = JNIPluginsJNI.getAllSwingLinesWithKey(0);
			Log.i("swingLine:", swingLine);
			
		}
	}
	
	private class Button6_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			String carryInfo = JNIPluginsJNI.getRecentCarryDistanceData();
			Log.i("test", "recent carry distance :" + carryInfo);
			
			String speedInfo = JNIPluginsJNI.getRecentClubHeadSpeedData();
			Log.i("test", "recent speed :" + speedInfo);
			
			String impactInfo = JNIPluginsJNI.getRecentImpactZoneData();
			Log.i("test", "recent impact :" + impactInfo);
			
			String timingInfo = JNIPluginsJNI.getRecentSwingTimingData();
			Log.i("test", "recent timing :" + timingInfo);
			
		}
	}
	
	private class Button7_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			((TestActivity)currentContext).showPortraitChoosing();

		}
	}
	
	/**
	 * Returns the local user's portrait bytes as Base64 text, or null when the handler gives no
	 * bytes; Base64.DEFAULT inserts line breaks into longer output.
	 */
	public String getCurUserPortrait(){
		byte[] testData = null;
		
		Log.i("MainActivity", "getCurUserPortrait enter!");
		DBHandler dbHandler = new DBHandler();
		testData = dbHandler.getLocUserPortrait();
		
		Log.i("MainActivity", "dbHandler finished!");
		
		if(testData != null){
			return Base64.encodeToString(testData, Base64.DEFAULT);
		}
		
		return null;
	}
	
	/**
	 * Same as getCurUserPortrait, but for the user whose key is given.
	 */
	public String getTargetUserPortrait(int userKey){
		byte[] testData = null;
		DBHandler dbHandler = new DBHandler();
		testData = dbHandler.getTargetUserPortrait(userKey);
		
		if(testData != null){
			return Base64.encodeToString(testData, Base64.DEFAULT);
		}
		
		return null;
	}
	
	private class Button8_OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			JNIPluginsJNI.showVideoConfirmWindow(true);
		}
	}
	
	/**
	 * The dialog's switch maps by index: 0 ("From gallery") sends "takeSave" and 1 ("From camera")
	 * sends "takePhoto", so reordering this array needs the switch changed too.
	 */
	private String[] items = new String[] {"From gallery","From camera"};
	private Bitmap photo = null;
	
	public void showPortraitChoosing(){
		// Posts the dialog to the UI thread, so showPortraitChoosing can be called from any
		// thread.
		this.runOnUiThread( new Runnable() {
			public void run() {
				CfgUtil cfgTool = CfgUtil.getConfigInstance(); 
				// The dialog is built on CfgUtil's main context, which onCreate and onResume set
				// to this activity.
				new AlertDialog.Builder(cfgTool.getMainContext()).setTitle("Choose portrait")  
	                   .setItems(items, new DialogInterface.OnClickListener() 
	                   {  
		               public void onClick(DialogInterface dialog, int which) {
		            	   CfgUtil cfgTool = CfgUtil.getConfigInstance(); 
		                   switch (which) {  
		                   case 0:
		                	   ((TestActivity)cfgTool.getMainContext()).TakePhoto("takeSave");
		                       break;  
		                   case 1:  
		            	   		((TestActivity)cfgTool.getMainContext()).TakePhoto("takePhoto");
		            	   break;  
                   	   }  
		               }  
	                }) 
	                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
	                     public void onClick(DialogInterface dialog, int which) {  
	                         dialog.dismiss();  
	                     }  
	             }).show();   
			} 
		});
	}

	
	/**
	 * Hands the choice to ImagePickerActivity as the "type" extra; it is started without asking
	 * for a result.
	 */
	public void TakePhoto(String type){
		Intent intent = new Intent(TestActivity.this, ImagePickerActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		
	}
	
	/**
	 * Returns true as soon as BluetoothActivity is launched with request code 5, without waiting
	 * for its outcome.
	 */
	public boolean ShowBluetoothAccessoryPicker()
	{
		Intent intent = new Intent();
		intent.setClass(this, BluetoothActivity.class);
		startActivityForResult(intent, 5);
		
		
		return true;
	}
	/**
     * Thread checking connection state.
     */
    private Timer stateCheckTimer=new Timer();
    /**
     * Each run only builds and logs a state string from TransmitEngine's connection flag.
     */
    private TimerTask stateCheckTask=new TimerTask() {
        @Override
        public void run() {
        	// For example, while connected the string is <iTrainer><State>true</State></iTrainer>,
        	// and false replaces true otherwise.
        	String stateStr=String.format("<iTrainer><State>%s</State></iTrainer>",TransmitEngine.getInstance().isConnected()?"true":"false" );
        	Log.i(TAG, "Sended state String: \""+stateStr+"\"");
        }
    };
}
