package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The Class DatabaseTool. To handle the database access
 */
public class DatabaseTool  {


	// the current database
	private SQLiteDatabase currentDataBase = null;

	private DatabaseHelper dbHelper = null;
	private SimpleDateFormat dateFormat = null;
	private CfgUtil cfgTool = null;
	
	public DatabaseTool() {
		// get the config instance
		this.cfgTool = CfgUtil.getConfigInstance();
		// init the date formatter
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.i("DBHelper", "INIT");
		// The database is taken from config once, at construction. Later changes in config are not
		// seen unless setCurrentDataBase is called.
		this.currentDataBase = this.cfgTool.getCurrentDataBase(); 	
		Log.i("DBHelper", "AFTER GET DB FROM CONFIG");	
	}

	
	public SQLiteDatabase getCurrentDataBase() {
		return currentDataBase;
	}


	public void setCurrentDataBase(SQLiteDatabase currentDataBase) {
		this.currentDataBase = currentDataBase;
	}	
	
	 /**
	  * Returns the current epoch time in milliseconds as a decimal string.
	  */
	 public static String getTime() {
		 Log.i("DBHelper","Call From C Java Static Method");
		 Log.i("DBHelper","Call From C Java Static Method");
	        return String.valueOf(System.currentTimeMillis());
	    }

	 public String getMsg(String msg){
		 Log.i("DBHelper","Call From C Java Not Static Method \ufffd\ufffd\ufffd"+msg);
		 Log.i("DBHelper","Call From C Java Not Static Method \ufffd\ufffd\ufffd"+msg);
		 // Echoes the argument with "HAHA" appended.
		 return msg+"HAHA";
	 }

	public boolean addCurrentUserToMaster() {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addCurrentUserToMaster Failed! No current database object found!");
			return bSucc;
		}
		// No current user means nothing is inserted and false is returned.
		User currentLoginedUser = this.cfgTool.getCurrentUser();
		if (null == currentLoginedUser) {
			return bSucc;
		}
		
		this.currentDataBase.beginTransaction();
		try {
			// prepare values
			ContentValues paramValues = new ContentValues();
			paramValues.put("key", currentLoginedUser.getKey());
			paramValues.put("desc", "Users In App");
			paramValues.put("name", currentLoginedUser.getName());
			paramValues.put("userImg", currentLoginedUser.getUserImg());
			paramValues.put("weight", currentLoginedUser.getWeight());
			paramValues.put("height", currentLoginedUser.getHeight());
			paramValues.put("handicap", currentLoginedUser.getHandicap());
			// The boolean gender is stored as 1 or 0. The readers map any nonzero value back to
			// true.
			paramValues.put("gender", currentLoginedUser.isGender() ? 1 : 0);
			
			// insertOrThrow raises on constraint failures such as a duplicate key. The catch then
			// leaves the transaction unmarked, so it rolls back and false is returned.
			this.currentDataBase.insertOrThrow("MASTERUSER", null, paramValues);
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "addCurrentUserToMaster Failed! " + e.getMessage());	
		} finally {
			this.currentDataBase.endTransaction();
		}
		return bSucc;		
	}
	
	public boolean addNewMaster(String masterName, String desc) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addNewMaster Failed! No current database object found!");
			return bSucc;
		}
		
		// query the current user count
		int targetUserKey = this.getTableCount("MASTERUSER");
		
		this.currentDataBase.beginTransaction();
		try {
			// prepare values
			ContentValues paramValues = new ContentValues();
			paramValues.put("key", targetUserKey);
			paramValues.put("desc", desc);
			paramValues.put("name", masterName);
			
			this.currentDataBase.insertOrThrow("MASTERUSER", null, paramValues);
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();	
		} catch (Exception e) {
			Log.e("DatabaseTool", "addCurrentUserToMaster Failed! " + e.getMessage());	
		} finally {
			this.currentDataBase.endTransaction();
		}
		return bSucc;
	}

	public boolean removeUserFromMasters(int userKey) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "removeUserFromMasters Failed! No current database object found!");
			return bSucc;
		}
		
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.delete("MASTERUSER", 
					"key = ?" , 
					new String[] { userKey + "" });
			// True is returned even when no row had that key, because the count of deleted rows is
			// not checked.
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "removeUserFromMasters Failed! " + e.getMessage());	
		} finally {
			this.currentDataBase.endTransaction();
		}
		return bSucc;
	}

	/**
	 * Gets the master by key.
	 *
	 * @param masterKey the master key
	 * @return the master by key
	 */
	public MasterUser getMasterByKey(int masterKey) {
		MasterUser master = null;
		// check
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "getMasterByKey Failed! No current database object found!");
			return master;
		}
		
		// query
		Cursor resultCursor = this.currentDataBase.query("MASTERUSER", null, "key = ?",
				new String[] { masterKey + "" }, null, null, null);
		// Only the first matching row is read. If there is none, null is returned.
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {

			if (resultCursor.moveToNext()) {

				master = new MasterUser();
				master.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) != 0);
				master.setDesc(resultCursor.getString(resultCursor.getColumnIndex("desc")));
				master.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) != 0 ? true : false);
				master.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				master.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				master.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				master.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				master.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				master.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				master.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
				master.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
			}
		}	
		
		return master;
	}

	/**
	 * Delete master by key.
	 *
	 * @param masterKey the master key
	 * @return true, if successful
	 */
	public boolean deleteMasterByKey(int masterKey) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "deleteMasterByKey Failed! No current database object found!");
			return bSucc;
		}
		
		// first to retrieve the master data
		MasterUser masterUser = this.getMasterByKey(masterKey);
		if (null == masterUser) {
			Log.w("DatabaseTool", "deleteMasterByKey Failed! Don't get a master object!");
			return bSucc;
		}
		
		// The swing and club deletes open their own transactions, which nest inside this one. On
		// Android, if a nested transaction ends without being marked successful, the outer one is
		// rolled back as well. Their failures are caught inside and only reported as false, so
		// this loop still reaches the master delete.
		this.currentDataBase.beginTransaction();
		try {
			// delete the swing
			this.deleteAllMasterSwingsByKey(masterKey);
			// delete the clubs
			this.deleteAllMasterClubsByKey(masterKey);
			// delete the master
			this.currentDataBase.delete("MASTERUSER", "key = ?",
					new String[] { masterKey + "" });
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("DatabaseTool", "deleteMasterByKey Failed! " + e.getMessage());

		} finally {
			this.currentDataBase.endTransaction();
		}
		
		return bSucc;		
	}

	/**
	 * Gets the all master data.
	 *
	 * @param bRealMaster the b real master
	 * @return the all master data
	 */
	public ArrayList<MasterUser> getAllMasterData(boolean bRealMaster) {
		ArrayList<MasterUser> masters = null;

		// check
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "getAllMasterData Failed! No current database object found!");
			return masters;
		}
		
		// query
		Cursor resultCursor = null;
		if (false == bRealMaster) {
			// Non-real masters are keys above 999 and real ones keys below 999. A row with key
			// exactly 999 is returned by neither branch.
			resultCursor = this.currentDataBase.query("MASTERUSER", null, "key > 999", null, null, null, null);
		} else {
			resultCursor = this.currentDataBase.query("MASTERUSER", null, "key < 999", null, null, null, null);
		}
		// When no row matches, the method returns null rather than an empty list, so callers must
		// check for null.
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {
			
			masters = new ArrayList<MasterUser>();		
			while (resultCursor.moveToNext()) {				
				MasterUser master = new MasterUser();
				master.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) != 0);
				master.setDesc(resultCursor.getString(resultCursor.getColumnIndex("desc")));
				master.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) != 0);
				master.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				master.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				master.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				master.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));	
				master.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				master.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				master.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
				master.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));

				masters.add(master);
				
			}			
		}		
		return masters;
	}
	
	
	public boolean isExistMasterSwingsByUserAndClub(int userKey, int clubKey) {
		boolean bExisted = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "isExistMasterSwingsByUserAndClub Failed! No current database object found!");
			return bExisted;
		}
		
		// query
		Cursor resultCursor = this.currentDataBase.query("MASTERSWING", 
				new String[]{"key"}, 
				"userkey = ? AND " +
				"clubkey = ?", 
				new String[] { userKey + "", clubKey + "" }, null, null, null);
		// True when at least one swing row matches, regardless of how many.
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {
			bExisted = true;
		}
		
		return bExisted;
	}

	public boolean isExistMasterSwingsByUser(int userKey) {
		boolean bExisted = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "isExistMasterSwingsByUser Failed! No current database object found!");
			return bExisted;
		}
		
		// query
		Cursor resultCursor = this.currentDataBase.query("MASTERSWING", 
				new String[]{"key"}, 
				"userkey = ?", 
				new String[] { userKey + ""}, null, null, null);
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {
			bExisted = true;
		}
		
		return bExisted;
	}
	
	public boolean deleteAllMasterSwingsByKey(int masterKey) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "deleteAllMasterSwingsByKey Failed! No current database object found!");
			return bSucc;
		}
		
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.delete("MASTERSWING", 
					"userkey = ?" , 
					new String[] { masterKey + "" });			
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "deleteAllMasterSwingsByKey Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
		}
		
		return bSucc;
	}
	
	public boolean deleteAllMasterClubsByKey(int masterKey) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "deleteAllMasterClubsByKey Failed! No current database object found!");
			return bSucc;
		}
		
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.delete("MASTERCLUB",
					"userkey = ?" , new String[] { masterKey + "" });			
			bSucc = true;
			this.currentDataBase.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "deleteAllMasterClubsByKey Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
		}
		
		return bSucc;
	}

	public User getUserByKey(int userKey) {
		User user = null;
		// check
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "getUserByKey Failed! No current database object found!");
			return user;
		}		
		// query
		Cursor resultCursor = this.currentDataBase.query("USER", 
				null, 
				"key = ?",
				new String[] { userKey + "" }, null, null, null);
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {
			if (resultCursor.moveToNext()) {
				user = new User();
				user.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				user.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				user.setPassword(resultCursor.getString(resultCursor.getColumnIndex("password")));
				user.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				user.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
				user.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				user.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) != 0);
				user.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
				user.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				user.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) != 0);
				user.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) != 0);
				user.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				user.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio"))!=0);
				user.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				user.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) != 0);
				user.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) != 0 ? true : false);
			}
		}
		return user;
	}

	/**
	 * Adds the new user. add a new user to DB USER table
	 * @param user the user
	 * @return the key value of the new user, -1 if failed
	 */
	public int addNewUser(User user) {
		int bSucc =  -1;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addNewUser Failed! No current database object found!");
			return bSucc;
		}
		
		// query the max key value
		int targetUserKey;
		int maxUserKey = this.getTableMaxRecordKey("USER");
		if (-1 == maxUserKey) {
			// no user yet, start from key 10000
			targetUserKey = 10000;
		} else {
			// Keys step by 10001 from the current maximum, so with a maximum key of 10000 the new
			// user gets 20001; an empty table (-1) starts at 10000 instead.
			targetUserKey = maxUserKey + 10001;
		}
		user.setKey(targetUserKey);
		// generate the content values
		ContentValues userValues = this.generateContentFromObject("USER", user);		
		// The key is written into the caller's User object before the insert, so the object
		// carries it even when the insert fails and -1 is returned.
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.insertOrThrow("USER", null, userValues);			
			bSucc = targetUserKey;		
			this.currentDataBase.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "addCurrentUserToMaster Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
		}
		
		return bSucc;

	}

	/**
	 * Update user. Keeps key, image, auto swing, default screen and login screens of the current user
	 * @param user the user
	 * @return true, if successful
	 */
	public boolean updateUser(User user) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "updateUser Failed! No current database object found!");
			return bSucc;
		}
		
		// take the fields not edited here from the current user
		user.setKey(this.cfgTool.getCurrentUser().getKey());
		user.setUserImg(this.cfgTool.getCurrentUser().getUserImg());
		user.setbAutoSwingAgain(this.cfgTool.getCurrentUser().isbAutoSwingAgain());
		user.setbDefaultScreen(this.cfgTool.getCurrentUser().isbDefaultScreen());
		user.setFirstLoginScreen(this.cfgTool.getCurrentUser().getFirstLoginScreen());
		ContentValues contentV = this.generateContentFromObject("USER", user);		
		
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.update("USER",  contentV, 
					"key = ?",  
					new String[]{ user.getKey() + "" });
			
			bSucc = true;		
			this.currentDataBase.setTransactionSuccessful();
			
			// update the global data
			this.updateUserInfoToGlobal();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "updateUser Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
		}	
		
		// update the master user table
		this.updateCurrentUserInMaster();

		return bSucc;
	}

	/**
	 * Sets the current user not first login. Stores the given login screens XML in the firstLoginScreen column
	 * @param completeScreenXML the login screens XML to store
	 */
	public void setCurUserNotFirstLogin(String completeScreenXML) {
		
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "setCurUserNotFirstLogin Failed! No current database object found!");
			return;
		}
		
		// query current user details
		User currUser = this.getUserByKey(this.cfgTool.getCurrentUser().getKey());
		if (null == currUser) {
			// database ERROR
			Log.w("DatabaseTool", "setCurUserNotFirstLogin Failed! Don't find the current user!");
			return;
		}
		// update the user first login field
		ContentValues contentV = new ContentValues();
		contentV.put("firstLoginScreen", completeScreenXML);
	
		
		// begin update transaction
		this.currentDataBase.beginTransaction();
		try {
			// update
			this.currentDataBase.update("USER",  contentV, 
					"key = ?",  
					new String[]{ currUser.getKey() + "" });
			
			// commit
			this.currentDataBase.setTransactionSuccessful();
			
			// update the global data
			this.updateUserInfoToGlobal();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "setCurUserNotFirstLogin Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
			
		}	
		
	}

	/**
	 * Gets the current user login screens xml.
	 *
	 * @return the current user login screens xml
	 */
	public String getCurUserLoginScreensXML() {
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
			// With no current user this returns an empty string. Otherwise it returns the stored
			// XML, which may itself be null.
			return "";
		} else {
			return curUser.getFirstLoginScreen();
		}
	}

	/**
	 * Gets the current user default screen.
	 *
	 * @return the current user default screen
	 */
	public String getCurUserDefaultScreen() {
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
			return "DASHBOARD";
		} else {
			// A true bDefaultScreen means "DASHBOARD" and false means "3DMODE". With no current
			// user the default is "DASHBOARD".
			return curUser.isbDefaultScreen() ? "DASHBOARD" : "3DMODE";
		}
	}

	/**
	 * Sets the current user default screen.
	 *
	 * @param defaultScreen the new current user default screen
	 */
	public void setCurUserDefaultScreen(String defaultScreen) {
		
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "setCurUserDefaultScreen Failed! No current database object found!");
			return;
		}
		
		// query current user details
		User curUser = this.getUserByKey(this.cfgTool.getCurrentUser().getKey());
		if (null == curUser) {
			// database ERROR
			Log.e("DatabaseTool", "setCurUserDefaultScreen Failed! Don't find the current user!");
			return;
		}
		// update the user default screen
		if (defaultScreen.equals("DASHBOARD")) {
			curUser.setbDefaultScreen(true);
		} else {
			curUser.setbDefaultScreen(false);
		}
		
		// update the user default screen field
		ContentValues contentV = new ContentValues();
		contentV.put("bDefaultScreen", curUser.isbDefaultScreen());
		
		// begin update transaction
		this.currentDataBase.beginTransaction();
		try {
			// update
			this.currentDataBase.update("USER",  contentV, 
					"key = ?",  
					new String[]{ curUser.getKey() + "" });
			
			// commit
			this.currentDataBase.setTransactionSuccessful();
			
			// update the global data
			this.updateUserInfoToGlobal();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "setCurUserDefaultScreen Failed! " + e.getMessage());
			
		} finally {
			this.currentDataBase.endTransaction();
		}	
				
	}

	/**
	 * Gets the current user b play audio.
	 *
	 * @return the current user b play audio
	 */
	public boolean getCurUserBPlayAudio() {
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
			// no current user
			Log.e("DatabaseTool", "getCurUserBPlayAudio Failed! Don't find the current user!");
			// With no current user, audio defaults to on.
			return true;
		} else {
			return curUser.isPlayAudio();
		}
				
	}


}
