/*
 * Maps the app's SQLite tables USER, MASTERUSER, CLUB, CLUBSET, MASTERCLUB, SWING and MASTERSWING
 * to their model objects and back. It works on the database handle and the logged-in user held by
 * the CfgUtil singleton. Readers query by key or by owner key, copy each wanted column into a new
 * object, close the cursor and return null when nothing matched or no handle is set. Writers build
 * ContentValues through generateContentFromObject or by hand and run in a transaction marked
 * successful only after the statement returns, so a throwing statement rolls back and the method
 * reports false or -1. New keys mostly come from getTableMaxRecordKey, and deletes of users,
 * masters, club sets and clubs call the narrower delete helpers first, whose transactions nest
 * inside the caller's.
 */
package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.DataUtil;
import com.welralio.itrainer.video.VideoUtil;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The Class DatabaseTool. To handle the database access
 */
public class DatabaseTool  {


	// the current database
	private SQLiteDatabase currentDataBase = null;

	private DatabaseHelper dbHelper = null;
	/**
	 * Parses the datetime text of SWING rows back into Date values with the pattern set in the
	 * constructor. Text that does not fit that pattern makes parse throw, and the readers then
	 * skip setDatetime for that row while still reading its other columns.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * Config singleton supplying the database handle, the logged-in user, the selected club, the
	 * chosen master key and the cached swing list that the swing insert and delete methods keep in
	 * step with the table.
	 */
	private CfgUtil cfgTool = null;
	
	/**
	 * Takes the database handle from the config once, at construction time. A handle the config
	 * opens or replaces afterwards reaches this instance only through setCurrentDataBase, because
	 * the field holds the reference that was current when the tool was built.
	 */
	public DatabaseTool() {
		// get the config instance
		this.cfgTool = CfgUtil.getConfigInstance();
		// init the date formatter
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.i("DBHelper", "INIT");
		// This is the same handle object the config holds, so this tool and every other user of
		// the config work on one open database and see each other's committed rows.
		this.currentDataBase = this.cfgTool.getCurrentDataBase(); 	
		Log.i("DBHelper", "AFTER GET DB FROM CONFIG");	
	}

	
	public SQLiteDatabase getCurrentDataBase() {
		return currentDataBase;
	}


	/**
	 * Every later call on this instance uses the handle given here; nothing in this class closes
	 * the previous handle, so whoever opened it stays responsible for it.
	 */
	public void setCurrentDataBase(SQLiteDatabase currentDataBase) {
		this.currentDataBase = currentDataBase;
	}	
	
	 /**
	  * Returns the current wall-clock time in milliseconds since the epoch as decimal text, after
	  * writing the same info line to the log twice. It is static and needs neither a database nor
	  * a config.
	  */
	 public static String getTime() {
		 Log.i("DBHelper","Call From C Java Static Method");
		 Log.i("DBHelper","Call From C Java Static Method");
	        return String.valueOf(System.currentTimeMillis());
	    }

	 /**
	  * Logs the given text twice and returns it with "HAHA" appended, so "x" becomes "xHAHA". Java
	  * string concatenation turns a null argument into "nullHAHA" instead of throwing.
	  */
	 public String getMsg(String msg){
		 Log.i("DBHelper","Call From C Java Not Static Method \ufffd\ufffd\ufffd"+msg);
		 Log.i("DBHelper","Call From C Java Not Static Method \ufffd\ufffd\ufffd"+msg);
		 return msg+"HAHA";
	 }

	/**
	 * Copies the logged-in user's key, name, picture, weight, height, handicap and gender into a
	 * new MASTERUSER row under the same key, so the user can also be listed as a master. Returns
	 * false without writing when no handle is set, when no user is logged in, or when the insert
	 * throws.
	 */
	public boolean addCurrentUserToMaster() {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addCurrentUserToMaster Failed! No current database object found!");
			return bSucc;
		}
		User currentLoginedUser = this.cfgTool.getCurrentUser();
		if (null == currentLoginedUser) {
			return bSucc;
		}
		
		// The insert runs inside a transaction; endTransaction in the finally block commits only
		// when setTransactionSuccessful was reached, so a throwing insert leaves MASTERUSER
		// unchanged and bSucc false.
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
			// Gender is written as 1 for true and 0 for false, which the readers turn back into a
			// boolean with getInt(...) != 0.
			paramValues.put("gender", currentLoginedUser.isGender() ? 1 : 0);
			
			// insertOrThrow raises an exception instead of returning -1 on failure, so control
			// jumps to the catch block before bSucc is set.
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
	
	/**
	 * Inserts a MASTERUSER row with only key, name and description supplied, then reports whether
	 * it committed. The free key is chosen before the transaction starts, from the row count and
	 * getMasterByKey lookups.
	 */
	public boolean addNewMaster(String masterName, String desc) {
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addNewMaster Failed! No current database object found!");
			return bSucc;
		}
		
		// query the current user count; after a deletion that key may still be taken, so the
		// next free key from there is used
		int targetUserKey = this.getTableCount("MASTERUSER");
		while (this.getMasterByKey(targetUserKey) != null) targetUserKey++;
		
		this.currentDataBase.beginTransaction();
		try {
			// prepare values
			ContentValues paramValues = new ContentValues();
			// Worked example of the key search above: rows with keys 0, 1 and 3 give a count of 3;
			// key 3 is taken, so the loop moves on to 4, which is free and becomes the new key.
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

	/**
	 * Deletes the MASTERUSER row with the given key in its own transaction and leaves that
	 * master's MASTERSWING and MASTERCLUB rows in place; deleteMasterByKey is the method that
	 * removes those too. Returns true whenever the delete statement ran, also when no row had the
	 * key.
	 */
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
		// Returns the MASTERUSER row with the given key as a MasterUser, or null when no handle is
		// set or no row matches. addNewMaster calls it in a loop to test whether a key is taken,
		// and deleteMasterByKey uses it as an existence check.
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
		// The count test keeps an empty result from creating an object; moveToNext then puts the
		// cursor on the first row, and only that row is mapped if several share the key.
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {

			if (resultCursor.moveToNext()) {

				master = new MasterUser();
				// Flags kept as integers become booleans through != 0, so any non-zero stored
				// value reads as true.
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
			}
		}	
		
		// The cursor is closed on every path that opened it before the object is returned, since
		// the mapped MasterUser no longer needs it.
		if (resultCursor != null) resultCursor.close();
		return master;
	}

	/**
	 * Delete master by key.
	 *
	 * @param masterKey the master key
	 * @return true, if successful
	 */
	public boolean deleteMasterByKey(int masterKey) {
		// Removes one master with everything attached to it: its MASTERSWING rows, then its
		// MASTERCLUB rows, then its MASTERUSER row. Returns false without writing when no handle
		// is set or no master has the key; deleteUserByKey calls it for a user's master copy.
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "deleteMasterByKey Failed! No current database object found!");
			return bSucc;
		}
		
		// first to retrieve the master data
		MasterUser masterUser = this.getMasterByKey(masterKey);
		// Running the lookup first means a missing master produces no delete statements and no
		// transaction at all.
		if (null == masterUser) {
			Log.w("DatabaseTool", "deleteMasterByKey Failed! Don't get a master object!");
			return bSucc;
		}
		
		// The two helper deletes open their own transactions on the same handle, which nest inside
		// this one, so their deletes become permanent together with the master row when this outer
		// transaction ends.
		this.currentDataBase.beginTransaction();
		try {
			// delete the swing
			this.deleteAllMasterSwingsByKey(masterKey);
			// delete the clubs
			this.deleteAllMasterClubsByKey(masterKey);
			// delete the master
			this.currentDataBase.delete("MASTERUSER", "key = ?",
					new String[] { masterKey + "" });
			// bSucc turns true once all three deletes have run without throwing, whether or not
			// any rows matched.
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
		// Returns MASTERUSER rows on one side of key 999 as a list, or null when no handle is set
		// or no row matches; an empty list is never returned.
		ArrayList<MasterUser> masters = null;

		// check
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "getAllMasterData Failed! No current database object found!");
			return masters;
		}
		
		// query
		Cursor resultCursor = null;
		// false selects keys above 999, the range of app users copied in by
		// addCurrentUserToMaster, since addNewUser hands out keys from 10000 upward; true selects
		// keys below 999, the low keys addNewMaster draws from the row count.
		if (false == bRealMaster) {
			resultCursor = this.currentDataBase.query("MASTERUSER", null, "key > 999", null, null, null, null);
		} else {
			resultCursor = this.currentDataBase.query("MASTERUSER", null, "key < 999", null, null, null, null);
		}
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
		if (resultCursor != null) resultCursor.close();
		return masters;
	}
	
	
	/**
	 * Reports whether any MASTERSWING row belongs to the given master and master club key. Only
	 * the key column is fetched because just the row count matters; false is also the answer when
	 * no handle is set.
	 */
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
		// Any positive count means at least one swing exists; a null cursor is treated as none.
		if ((null != resultCursor) && (resultCursor.getCount() > 0)) {
			bExisted = true;
		}
		
		if (resultCursor != null) resultCursor.close();
		return bExisted;
	}

	/**
	 * Same existence test for any master swing of the given master, whatever club it was recorded
	 * with.
	 */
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
		
		if (resultCursor != null) resultCursor.close();
		return bExisted;
	}
	
	/**
	 * Deletes all MASTERSWING rows whose userkey is the given master key. true means the statement
	 * ran, including when nothing matched; inside deleteMasterByKey this transaction is nested in
	 * the caller's.
	 */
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
	
	/**
	 * Deletes all MASTERCLUB rows of the given master; like the swing helper, a run that matches
	 * no row still returns true, and the master swings that point at those club keys are not
	 * touched here.
	 */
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

	/**
	 * Loads the USER row with the given key into a User with every profile and preference column,
	 * or null when no handle is set or no row matches. updateUserInfoToGlobal and the current-user
	 * setters use it to get fresh values straight from the table.
	 */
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
		// Only the first matching row is mapped; the count test keeps an empty result from
		// producing an object.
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
				// unit, isPlayAudio, bDefaultScreen and bAutoSwingAgain are stored as integers,
				// and any non-zero value reads back as true.
				user.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) != 0);
				user.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				user.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio"))!=0);
				user.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				user.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) != 0);
				user.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) != 0);
			}
		}
		if (resultCursor != null) resultCursor.close();
		return user;
	}

	/**
	 * Adds the new user. add a new user to DB USER table
	 * @param user the user
	 * @return the key value of the new user, -1 if failed
	 */
	public int addNewUser(User user) {
		// Holds -1 until the insert commits, then the new key, so callers get either a usable key
		// or -1.
		int bSucc =  -1;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "addNewUser Failed! No current database object found!");
			return bSucc;
		}
		
		// query the max key value
		int targetUserKey;
		// Worked example of the key step: an empty table reports -1, so the first user gets 10000;
		// with 10000 as the largest key the next user gets 10000 + 10001 = 20001, and after that
		// 30002.
		int maxUserKey = this.getTableMaxRecordKey("USER");
		if (-1 == maxUserKey) {
			// no user yet, start from key 10000
			targetUserKey = 10000;
		} else {
			targetUserKey = maxUserKey + 10001;
		}
		// The key is written onto the caller's object before the insert, so the User carries it
		// even when the insert later fails and -1 is returned.
		user.setKey(targetUserKey);
		// generate the content values
		ContentValues userValues = this.generateContentFromObject("USER", user);		
		// As elsewhere, the transaction commits only when insertOrThrow returned, and only then
		// does the return value become the new key.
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
		// Overwrites the logged-in user's USER row from the given object, refreshes the config's
		// user and then mirrors the profile into MASTERUSER. Returns false without writing when no
		// handle is set.
		boolean bSucc = false;
		if (null == this.currentDataBase) {
			// error
			Log.e("DatabaseTool", "updateUser Failed! No current database object found!");
			return bSucc;
		}
		
		// take the fields not edited here from the current user
		user.setKey(this.cfgTool.getCurrentUser().getKey());
		// These copies are read from the config's current user and written into the caller's
		// object, so a user must be logged in and the caller sees the kept values afterwards.
		user.setUserImg(this.cfgTool.getCurrentUser().getUserImg());
		user.setbAutoSwingAgain(this.cfgTool.getCurrentUser().isbAutoSwingAgain());
		user.setbDefaultScreen(this.cfgTool.getCurrentUser().isbDefaultScreen());
		user.setFirstLoginScreen(this.cfgTool.getCurrentUser().getFirstLoginScreen());
		// The whole row is rebuilt from the object, so every column in the USER mapping is
		// rewritten, including name, password, email and the audio flag.
		ContentValues contentV = this.generateContentFromObject("USER", user);		
		
		// updateUserInfoToGlobal runs inside the transaction after it is marked successful, so it
		// reads the updated row through the same handle before the commit.
		this.currentDataBase.beginTransaction();
		try {
			this.currentDataBase.update("USER",  contentV, 
					"key = ?",  
					new String[]{ user.getKey() + "" });
			
			// bSucc becomes true once the update statement returns, whether or not a row had that
			// key.
			bSucc = true;		
			this.currentDataBase.setTransactionSuccessful();
			
			// update the global data
			this.updateUserInfoToGlobal();
			
		} catch (Exception e) {
			Log.e("DatabaseTool", "updateUser Failed! " + e.getMessage());
			
		} finally {
			// endTransaction commits here; updateCurrentUserInMaster runs after it, also when the
			// update threw, and rewrites the MASTERUSER copy only if one with the user's key
			// exists.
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
		
		// Writes the given text into the logged-in user's firstLoginScreen column and reloads the
		// user into the config. The row is re-read by the config's key first, and nothing is
		// written when that row is missing or no handle is set.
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
		// Only this one column is in the values, so the update leaves every other column of the
		// row as it was.
		contentV.put("firstLoginScreen", completeScreenXML);
	
		
		// begin update transaction
		this.currentDataBase.beginTransaction();
		// The global refresh runs inside the transaction after it is marked successful, so the
		// config's user receives the new text.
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
		// Returns the login screens text of the config's current user from memory, with no
		// database read, or an empty string when no user is logged in.
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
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
		// Maps the current user's bDefaultScreen flag to a screen name: true gives "DASHBOARD",
		// false gives "3DMODE", and no logged-in user also gives "DASHBOARD".
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
			return "DASHBOARD";
		} else {
			return curUser.isbDefaultScreen() ? "DASHBOARD" : "3DMODE";
		}
	}

	/**
	 * Sets the current user default screen.
	 *
	 * @param defaultScreen the new current user default screen
	 */
	public void setCurUserDefaultScreen(String defaultScreen) {
		
		// Persists a default screen choice as the bDefaultScreen flag. Exactly "DASHBOARD" stores
		// true and any other string stores false, so "3DMODE" and an unknown name both read back
		// as "3DMODE" through getCurUserDefaultScreen.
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
		// The Boolean goes in as is; readers turn it back with getInt(...) != 0. The row is then
		// updated by the key of the freshly read user.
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
		// Returns the in-memory audio flag of the current user; with no user logged in it logs an
		// error and answers true.
		User curUser = this.cfgTool.getCurrentUser();
		if (null == curUser) {
			// no current user
			Log.e("DatabaseTool", "getCurUserBPlayAudio Failed! Don't find the current user!");
			return true;
		} else {
			return curUser.isPlayAudio();
		}
				
	}

	/**
	 * Stores the audio flag in the current user's isPlayAudio column and reloads the user into the
	 * config. Nothing is written when no handle is set or the user's row is missing.
	 */
	public void setCurUserBPlayAudio(boolean defaultBPlay)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! No current database object found!");
			return;
		}

		// The row is read fresh instead of trusting the config copy, which also confirms it still
		// exists before the update.
		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! Don't find the current user!");
			return;
		}

		curUser.setPlayAudio(defaultBPlay);

		ContentValues contentV = new ContentValues();
		contentV.put("isPlayAudio", curUser.isPlayAudio());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			// 更新用户的当前信息到全局信息当中
			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
	}

	/**
	 * Saves a new portrait: the bitmap is encoded as PNG into a byte array, written to the user's
	 * userImg column, reloaded into the config and then mirrored into the user's MASTERUSER copy
	 * when one exists.
	 */
	public void setCurUserPortrait(Bitmap portrait)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! No current database object found!");
			return;
		}

		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! Don't find the current user!");
			return;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so 100 does not change the bytes that
		// end up in the column.
		portrait.compress(Bitmap.CompressFormat.PNG, 100, os);
		curUser.setUserImg(os.toByteArray());

		ContentValues contentV = new ContentValues();
		contentV.put("userImg", curUser.getUserImg());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			// 更新用户的当前信息到全局信息当中
			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! "+e.getMessage());
		}
		finally {
			// The transaction ends before mirroring because updateCurrentUserInMaster opens its
			// own; it copies the config's user, which was just reloaded with the new picture.
			currentDataBase.endTransaction();
		}

		// 将用户的头像信息更新到Master表当中
		updateCurrentUserInMaster();
	}

	/**
	 * Returns the picture bytes of the USER row with the given key, or null when that row is
	 * missing or no handle is set; the bytes may also be null when the column holds none.
	 */
	public byte[] getTargetUserPortrait(int userKey)
	{
		User curUser = getUserByKey(userKey);

		if(curUser == null)
		{
			Log.e("DatabaseTool","getTargetUserPortrait Failed! Don't find the current user!");
			return null;
		}
		return curUser.getUserImg();
	}

	/**
	 * Returns the logged-in user's picture from the config copy without a database read, or null
	 * when no user is logged in.
	 */
	public byte[] getCurUserPortrait()
	{
		User curUser = cfgTool.getCurrentUser();

		if(curUser == null)
		{
			Log.e("DatabaseTool","getCurUserPortrait Failed! Don't find the current user!");
			return null;
		}
		return curUser.getUserImg();
	}

	/**
	 * Looks the key up in both USER and MASTERUSER. When both match, the master row's picture wins
	 * because it is assigned last, even if that picture is null; a user copied in by
	 * addCurrentUserToMaster shares its key, so the copy's image is returned. null means neither
	 * matched.
	 */
	public byte[] getTargetUserOrMasterPortrait(int userKey)
	{
		User curUser = getUserByKey(userKey);
		MasterUser masterUser = getMasterByKey(userKey);

		byte[] resultImg = null;

		if(curUser == null)
		{
			Log.w("DatabaseTool","getTargetUserPortrait Failed! Don't find the user!");
		}
		else
			resultImg = curUser.getUserImg();

		if(masterUser == null)
		{
			Log.e("DatabaseTool","getTargetUserPortrait Failed! Don't find the Master user!");
		}
		else
			resultImg = masterUser.getUserImg();

		return resultImg;
	}

	/**
	 * Reads the auto swing again flag from the config's user; with no user logged in it logs an
	 * error and answers true.
	 */
	public boolean getCurUserBAutoSwingAgain() {
		User curUser = cfgTool.getCurrentUser();

		if(curUser == null)
		{
			Log.e("DatabaseTool","getCurUserBAutoSwingAgain Failed! Don't find the current user!");
			return true;
		}
		return curUser.isbAutoSwingAgain();
	}

	/**
	 * Persists the flag in the current user's bAutoSwingAgain column and reloads the user,
	 * following the same read, update and refresh steps as the audio setter.
	 */
	public void setCurUserBAutoSwingAgain(boolean bAutoSwingAgain)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! No current database object found!");
			return;
		}

		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! Don't find the current user!");
			return;
		}

		curUser.setbAutoSwingAgain(bAutoSwingAgain);

		ContentValues contentV = new ContentValues();
		contentV.put("bAutoSwingAgain", curUser.isbAutoSwingAgain());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
	}

	/**
	 * Returns every USER row mapped to User objects in the order the query yields them, or null
	 * when no handle is set or the table is empty.
	 */
	public ArrayList<User> selectAllUsers()
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","selectAllUsers Failed! No current database object found!");
			return null;
		}

		ArrayList<User> resultUsers = null;

		// No selection or ordering is given, so all rows and all columns are fetched, pictures
		// included.
		Cursor resultCursor = currentDataBase.query("USER",null,null,null,null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			resultUsers = new ArrayList<User>();
			while (resultCursor.moveToNext())
			{
				User resultUser = new User();
				resultUser.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				resultUser.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				resultUser.setPassword(resultCursor.getString(resultCursor.getColumnIndex("password")));
				resultUser.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				resultUser.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
				resultUser.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				resultUser.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) != 0);
				resultUser.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
				resultUser.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				resultUser.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) != 0);
				resultUser.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) != 0);
				resultUser.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				resultUser.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio")) != 0);
				resultUser.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				resultUser.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) != 0);
				resultUser.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) != 0);

				resultUsers.add(resultUser);
			}
		}

		if (resultCursor != null) resultCursor.close();
		return resultUsers;
	}

	/**
	 * Answers whether any USER row has this email. The row count is taken before the cursor is
	 * closed, and a null cursor counts as zero rows.
	 */
	public boolean checkUserByEmail(String userEmail)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","checkUserWithEmail Failed! No current database object found!");
			return false;
		}

		Cursor resultCursor = currentDataBase.query("USER",null,"email = ?",new String[]{userEmail},null,null,null);
		int count = resultCursor != null ? resultCursor.getCount() : 0;
		if (resultCursor != null) resultCursor.close();
		if(count > 0)
			return true;
		else
			return false;
	}

	/**
	 * Finds the user whose email and password both equal the given object's values and returns a
	 * fresh User built from that row, or null when the input is null, no handle is set or nothing
	 * matches. Only the first match is mapped.
	 */
	public User getUserByInfo(User user)
	{
		if(user == null)
		{
			Log.e("DatabaseTool","getUserByInfo Failed! Input user is null!");
			return null;
		}
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","checkUserWithEmail Failed! No current database object found!");
			return null;
		}

		User result = null;
		// Both values are passed as bound arguments rather than pasted into the SQL text.
		Cursor resultCursor = currentDataBase.query("USER",null,"email = ? AND password = ?",new String[]{user.getEmail(),user.getPassword()},null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			if(resultCursor.moveToNext())
			{
				result = new User();
				result.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				result.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				result.setPassword(resultCursor.getString(resultCursor.getColumnIndex("password")));
				result.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				result.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				result.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) != 0);
				result.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
				result.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				result.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) != 0);
				result.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) != 0);
				result.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				result.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio")) != 0);
				result.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				result.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) != 0);
				result.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) != 0);
				result.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
			}
		}

		if (resultCursor != null) resultCursor.close();
		return result;
	}

	/**
	 * Deletes a user and everything stored under that key: swings, clubs, club sets, the
	 * MASTERUSER copy with its master swings and master clubs, and last the USER row. Returns
	 * false when no handle is set or no user has the key.
	 */
	public boolean deleteUserByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteUserByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;

		User user = getUserByKey(userKey);
		if(user != null)
		{
			// Each helper opens its own transaction nested in this one, so their deletes become
			// permanent only when this outer transaction ends successfully.
			currentDataBase.beginTransaction();
			try
			{
				deleteAllSwingsByKey(userKey);
				deleteAllClubsByKey(userKey);
				deleteAllClubsetsByKey(userKey);
				// For a user never copied into masters, deleteMasterByKey finds no master and
				// returns false without writing; the result isn't checked, so the user delete
				// continues.
				deleteMasterByKey(userKey);

				// The USER row goes last, after the rows that carry its key as their owner.
				currentDataBase.delete("USER","key = ?",new String[]{userKey+""});

				result = true;
				currentDataBase.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				Log.e("DatabaseTool","deleteUserByKey Failed! "+e.getMessage());
			}
			finally {
				currentDataBase.endTransaction();
			}
		}
		else
			Log.e("DatabaseTool","deleteUserByKey Failed! Don't get a user object!");

		return result;
	}

	/**
	 * Deletes every SWING row of the given user; true means the statement ran, even with no match.
	 * Unlike deleteSwingsByKey it leaves the config's cached swing list and changed flag alone.
	 */
	public boolean deleteAllSwingsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllSwingsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			// The whole delete is one statement keyed on userkey, so no per-swing lookups are
			// needed.
			currentDataBase.delete("SWING","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllSwingsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	/**
	 * Deletes every CLUB row of the given user in one statement; their swings are handled
	 * separately by deleteAllSwingsByKey when called from deleteUserByKey.
	 */
	public boolean deleteAllClubsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllClubsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.delete("CLUB","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllClubsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	/**
	 * Deletes every CLUBSET row of the given user; true means the statement ran without throwing.
	 */
	public boolean deleteAllClubsetsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllClubsetsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.delete("CLUBSET","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllClubsetsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	/**
	 * Re-reads the current user's USER row and stores it as the config's current user, returning
	 * false and keeping the old object when the row is missing. A user must be logged in, since
	 * the key is read from the config.
	 */
	public boolean updateUserInfoToGlobal()
	{
		User latestUser = getUserByKey(cfgTool.getCurrentUser().getKey());
		if(latestUser != null)
		{
			cfgTool.setCurrentUser(latestUser);
			return true;
		}
		else
			return false;
	}

	/**
	 * Copies the club's id, name and measurement fields onto the given master club and saves it;
	 * the master club keeps its own key and userkey, and its flex is not taken from the club.
	 * Returns updateMasterClub's result.
	 */
	public boolean updateTargetClubToMasters(Club userClub,MasterClub masterClub)
	{
		masterClub.setClubid(userClub.getClubid());
		masterClub.setName(userClub.getName());
		masterClub.setLength(userClub.getLength());
		masterClub.setLie(userClub.getLie());
		masterClub.setLoft(userClub.getLoft());
		masterClub.setShaft(userClub.getShaft());
		masterClub.setTorque(userClub.getTorque());
		masterClub.setHead(userClub.getHead());
		masterClub.setKick(userClub.getKick());
		masterClub.setScale(userClub.getScale());
		masterClub.setScale_chs(userClub.getScale_chs());

		return updateMasterClub(masterClub);
	}

	/**
	 * Rewrites every mapped column of the MASTERCLUB row whose key equals the object's key.
	 * Returns false only when no handle is set or the statement throws.
	 */
	public boolean updateMasterClub(MasterClub masterClub)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","updateMasterClub Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		ContentValues contentV = generateContentFromObject("MASTERCLUB",masterClub);
		currentDataBase.beginTransaction();
		try
		{
			// true follows once the update returns, also when no row had that key.
			currentDataBase.update("MASTERCLUB",contentV,"key = ?",new String[]{masterClub.getKey() + ""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","updateMasterClub Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	/**
	 * Builds a new master club from a user club, owned by the given master key, and inserts it,
	 * returning the new MASTERCLUB key or -1. Flex is not copied, so it stays whatever a new
	 * MasterClub holds.
	 */
	public int addNewUserClubToMasters(Club userClub,int userKey)
	{
		MasterClub masterClub = new MasterClub();

		masterClub.setClubid(userClub.getClubid());
		masterClub.setName(userClub.getName());
		masterClub.setLength(userClub.getLength());
		masterClub.setLie(userClub.getLie());
		masterClub.setLoft(userClub.getLoft());
		masterClub.setShaft(userClub.getShaft());
		masterClub.setTorque(userClub.getTorque());
		masterClub.setHead(userClub.getHead());
		masterClub.setUserkey(userKey);
		masterClub.setKick(userClub.getKick());
		masterClub.setScale(userClub.getScale());
		masterClub.setScale_chs(userClub.getScale_chs());

		return addNewMasterClub(masterClub);
	}

	/**
	 * Inserts the master club under the next free key and returns that key, or -1 when the insert
	 * fails. Must be called only once a handle is set, since currentDataBase is used directly.
	 */
	public int addNewMasterClub(MasterClub masterClub)
	{
		int result = -1;

		int maxMasterClubKey = getTableMaxRecordKey("MASTERCLUB");
		int curMasterClubKey;

		// An empty table reports -1, so the first key becomes 0
		if(maxMasterClubKey == -1)
			curMasterClubKey = 0;
		else
			curMasterClubKey = maxMasterClubKey + 1;

		// The key is written onto the passed object before the insert, so it stays set even if the
		// insert fails; initMasterDataToDB relies on this to number the default list.
		masterClub.setKey(curMasterClubKey);

		ContentValues contentV = generateContentFromObject("MASTERCLUB",masterClub);
		currentDataBase.beginTransaction();
		try
		{
			// The new key is returned only after insertOrThrow succeeds; on failure result stays
			// -1.
			currentDataBase.insertOrThrow("MASTERCLUB",null,contentV);
			result = curMasterClubKey;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","addNewMasterClub Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}

		return result;
	}

	/**
	 * Finds the MASTERCLUB row for the given master key and club id and maps it, or null when
	 * nothing matches or no handle is set. Only the first matching row is read.
	 */
	public MasterClub getClubInMasters(int userKey,String clubID)
	{
		MasterClub result = null;

		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","getClubInMasters Failed! No current database object found!");
			return result;
		}

		Cursor resultCursor = currentDataBase.query("MASTERCLUB",null,"userkey = ? AND clubid = ?",
				new String[]{userKey+"",clubID},null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			if(resultCursor.moveToNext())
			{
				result = new MasterClub();
				result.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				result.setLength(resultCursor.getFloat(resultCursor.getColumnIndex("length")));
				result.setHead(resultCursor.getFloat(resultCursor.getColumnIndex("head")));
				result.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				result.setClubid(resultCursor.getString(resultCursor.getColumnIndex("clubid")));
				result.setFlex(resultCursor.getString(resultCursor.getColumnIndex("flex")));
				result.setKick(resultCursor.getInt(resultCursor.getColumnIndex("kick")));
				result.setLie(resultCursor.getFloat(resultCursor.getColumnIndex("lie")));
				result.setLoft(resultCursor.getFloat(resultCursor.getColumnIndex("loft")));
				result.setScale(resultCursor.getFloat(resultCursor.getColumnIndex("scale")));
				result.setScale_chs(resultCursor.getFloat(resultCursor.getColumnIndex("scale_chs")));
				result.setShaft(resultCursor.getFloat(resultCursor.getColumnIndex("shaft")));
				result.setTorque(resultCursor.getFloat(resultCursor.getColumnIndex("torque")));
				result.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
			}
		}

		if (resultCursor != null) resultCursor.close();
		return result;
	}

	

	/**
	 * Loads the CLUB row with the given key, including its club set, owner and type, or null when
	 * no handle is set or no row matches.
	 */
	public Club getClubByKey(int clubKey) {
		
		Club result = null;
		
		// Both branches fall through to the single return at the end, so the no-database case
		// simply returns the initial null.
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getClubByKey Failed! No current database object found!");
		} else {
			
			// where key = ?
			String whereClause = "key = ?";
			// Where Conditions
			String[] whereArgs = { Integer.toString(clubKey) };
			// Execute query
			Cursor resultCursor = currentDataBase.query("CLUB",
					null, whereClause, whereArgs, null, null, null);
			
			// Only the first matching row is read
			if (resultCursor != null && resultCursor.getCount() > 0
					&& resultCursor.moveToNext()) {
					
					result = new Club();
					
					result.setName(resultCursor.getString(resultCursor
							.getColumnIndex("name")));
					result.setLength(resultCursor.getFloat(resultCursor
							.getColumnIndex("length")));
					result.setHead(resultCursor.getFloat(resultCursor
							.getColumnIndex("head")));
					result.setKey(resultCursor.getInt(resultCursor
							.getColumnIndex("key")));
					result.setClubset(resultCursor.getInt(resultCursor
							.getColumnIndex("clubset")));
					result.setClubid(resultCursor.getString(resultCursor
							.getColumnIndex("clubid")));
					result.setLie(resultCursor.getFloat(resultCursor
							.getColumnIndex("lie")));
					result.setLoft(resultCursor.getFloat(resultCursor
							.getColumnIndex("loft")));
					result.setShaft(resultCursor.getFloat(resultCursor
							.getColumnIndex("shaft")));
					result.setTorque(resultCursor.getFloat(resultCursor
							.getColumnIndex("torque")));
					result.setScale(resultCursor.getFloat(resultCursor
							.getColumnIndex("scale")));
					result.setKick(resultCursor.getInt(resultCursor
							.getColumnIndex("kick")));
					result.setFlex(resultCursor.getString(resultCursor
							.getColumnIndex("flex")));
					result.setScale_chs(resultCursor.getFloat(resultCursor
							.getColumnIndex("scale_chs")));
					result.setUserkey(resultCursor.getInt(resultCursor
							.getColumnIndex("userkey")));
					result.setType(resultCursor.getInt(resultCursor
							.getColumnIndex("type")));
					
			}
			if (resultCursor != null) resultCursor.close();
		}
		
		return result;
	}
	
	/**
	 * Adds a copy of each default club in DatabaseConstrant.ClubList to the given club set, giving
	 * each a type from its position, kick 0 and flex "2". A failed insert is only logged, so the
	 * loop always tries every entry.
	 */
	public void addDefaultClubsToTargetClubSet(Clubset tClubset) {

		Log.i("DatabaseTool", "addDefaultClubsToTargetClubSet before insert！");

		for (int clubIndex = 0; clubIndex < DatabaseConstrant.ClubList.length; clubIndex++) {

			Log.i("DatabaseTool", "addDefaultClubsToTargetClubSet ING！");

			// The entries of the shared default list are edited in place, so the type, kick, flex,
			// key, set and owner set here stay on those objects after the call.
			Club tClub = DatabaseConstrant.ClubList[clubIndex];
			// Club type is derived from the position in the default list
			if (clubIndex < 4) {
				// Worked example: indexes 0 to 3 get type 0, 4 to 6 type 1, 7 to 14 type 2, and 15
				// onward type 3, so index 5 becomes type 1.
				tClub.setType(0);
			} else if (clubIndex < 7) {
				tClub.setType(1);
			} else if (clubIndex < 15) {
				tClub.setType(2);
			} else {
				tClub.setType(3);
			}

			tClub.setKick(0);

			tClub.setFlex("2");

			// addClubToClubSet gives each club a fresh key and the set's key and owner before
			// inserting it.
			if (!addClubToClubSet(tClub, tClubset)) {
				Log.e("DatabaseTool",
						"addClubToClubSet Failed! Add club to club set failed!");
			}
		}
	}

	/*
	 * init master clubs and master data to DB
	 */
	public boolean initMasterDataToDB() {

		// Seeds the master tables: each entry of DatabaseConstrant.MasterClubList becomes a
		// MASTERCLUB row, then one sample master is added through addNewMaster. The return value
		// reflects only that master insert; failed club inserts are logged and skipped.
		boolean result = false;

		for (int i = 0; i < DatabaseConstrant.MasterClubList.length; i++) {
			MasterClub masterClub = DatabaseConstrant.MasterClubList[i];
			// Kick is forced to 0 on the shared entry before it is stored.
			masterClub.setKick(0);

			// addNewMasterClub replaces the entry's key with the next free MASTERCLUB key, so the
			// list's own key values are not kept.
			int newkey = addNewMasterClub(masterClub);
			if (newkey == -1) {
				Log.e("DatabaseTool", "addClubToClubSet Failed! Add club to club set failed!");
			}
		}

		if (addNewMaster("Alex Sample", "Master")) {
			result = true;
		}

		return result;
	}

	/**
	 * Inserts the club into CLUB under the next free key, linked to the given set's key and owner,
	 * and returns true when the insert commits.
	 */
	public boolean addClubToClubSet(Club tClub, Clubset tClubset) {
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "addClubToClubSet Failed! No current database object found!");
		} else {

			// Worked example: a largest CLUB key of 41 gives key 42; an empty table reports -1 and
			// the first club gets 0.
			int clubKey = getTableMaxRecordKey("CLUB");

			int curClubKey = 0;
			if (clubKey == -1) {
				curClubKey = 0;
			} else {
				clubKey = clubKey + 1;
				curClubKey = clubKey;
			}

			// Key, set and owner are written onto the passed object before the insert, so they
			// stay set even when the insert fails.
			tClub.setKey(curClubKey);
			tClub.setClubset(tClubset.getKey());
			tClub.setUserkey(tClubset.getUserkey());
			
			Log.i("DatabaseTool", "addClubToClubSet Before generate club data! ");
			
			ContentValues contentV = generateContentFromObject(
					"CLUB", tClub);

			Log.i("DatabaseTool", "addClubToClubSet After generate club data! ");
			
			currentDataBase.beginTransaction();
			try {
				Log.i("DatabaseTool", "addClubToClubSet Before insert club data! ");
				currentDataBase.insertOrThrow("CLUB", null,
						contentV);

				result = true;

				currentDataBase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DatabaseTool", "addClubToClubSet Failed! " + e.getMessage());
			} finally {
				currentDataBase.endTransaction();
			}
		}

		return result;
	}

	/**
	 * Inserts the club set under the next free CLUBSET key, owned by the logged-in user.
	 */
	public Clubset addClubSet(Clubset clubset) {
		// The argument object is the return value on every path; a failed insert shows only in the
		// log, and with no handle its key and owner are left as they were.
		Clubset result = clubset;

		Log.i("DatabaseTool", "addClubSet！");
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "addClubSet Failed! No current database object found!");
		} else {

			int clubsetKey = getTableMaxRecordKey("CLUBSET");

			int curClubsetKey = 0;
			if (clubsetKey == -1) {
				curClubsetKey = 0;
			} else {
				clubsetKey = clubsetKey + 1;
				curClubsetKey = clubsetKey;
			}

			clubset.setKey(curClubsetKey);
			// The owner always comes from the config, whatever userkey the object carried before.
			clubset.setUserkey(cfgTool.getCurrentUser().getKey());

			Log.i("DatabaseTool", "addClubSet newt！");
			ContentValues contentV = generateContentFromObject(
					"CLUBSET", clubset);
			currentDataBase.beginTransaction();
			try {
				Log.i("DatabaseTool", "addClubSet before insert！");
				currentDataBase.insertOrThrow("CLUBSET", null,
						contentV);

				result = clubset;

				currentDataBase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DatabaseTool", "addClubset Failed! " + e.getMessage());
			} finally {
				currentDataBase.endTransaction();
			}
		}

		return result;
	}

	/*
	 * DELETE CLUB BY KEY
	 */

	public boolean deleteClubByKey(int clubkey) {

		// Deletes a club after its swings: deleteSwingsByClubKey removes the SWING rows and their
		// cached copies first, and the CLUB row is deleted only when that step reports success.
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"deleteClubByKey Failed! No current database object found!");
		} else {
			
			if (deleteSwingsByClubKey(clubkey)) {
				currentDataBase.beginTransaction();
				try {
					// The club delete is its own transaction, separate from the swing delete
					// above.
					currentDataBase.delete("CLUB", "key = ?",
							new String[] { Integer.toString(clubkey) });

					result = true;

					currentDataBase.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("DatabaseTool", "deleteClubByKey Failed! " + e.getMessage());
				} finally {
					currentDataBase.endTransaction();
				}
			} else {
				Log.e("DatabaseTool", "deleteClubByKey Failed! Delete swings failed!");
			}
		}

		return result;
	}

	/*
	 * UPDATE CLUB
	 */
	public boolean updateClub(Club club) {

		// Rewrites the club's row by key, first forcing its owner to the logged-in user; true
		// means the update ran without throwing.
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "updateClub Failed! No current database object found!");
		} else {

			// The caller's object keeps this userkey after the call.
			club.setUserkey(cfgTool.getCurrentUser().getKey());

			ContentValues contentV = generateContentFromObject(
					"CLUB", club);
			currentDataBase.beginTransaction();
			try {
				currentDataBase.update("CLUB", contentV,
						"key = ?",
						new String[] { Integer.toString(club.getKey()) });

				result = true;

				currentDataBase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DatabaseTool", "updateMasterClub Failed! " + e.getMessage());
			} finally {
				currentDataBase.endTransaction();
			}
		}

		return result;
	}

	/**
	 * Answers true when the logged-in user owns at most one club, counting CLUB rows with that
	 * userkey; a null cursor also gives true, and a missing handle gives false.
	 */
	public boolean getIsUserClubLeftSingle() {
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getClubByKey Failed! No current database object found!");
		} else {

			// where userkey = ?
			String whereClause = "userkey = ?";
			// Where Conditions
			String[] whereArgs = { Integer.toString(cfgTool.getCurrentUser()
					.getKey()) };
			// Execute query
			Cursor resultCursor = currentDataBase.query("CLUB",
					null, whereClause, whereArgs, null, null, null);

			// Worked example: zero or one matching row gives true, two or more give false.
			result = resultCursor == null || resultCursor.getCount() <= 1;
			if (resultCursor != null) resultCursor.close();
		}

		return result;
	}

	/*
	 * GET CLUBSET BY KEY
	 */

	public Clubset getClubsetByKey(int clubsetKey) {

		// Loads the CLUBSET row with the given key as a Clubset with name, key and owner, or null
		// when nothing matches or no handle is set.
		Clubset result = null;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getClubsetByKey Failed! No current database object found!");
		} else {

			// where key = ?
			String whereClause = "key = ?";
			// Where Conditions
			String[] whereArgs = { Integer.toString(clubsetKey) };
			// Execute query
			Cursor resultCursor = currentDataBase.query(
					"CLUBSET", null, whereClause, whereArgs,
					null, null, null);

			if (resultCursor != null && resultCursor.getCount() > 0
					&& resultCursor.moveToNext()) {

					result = new Clubset();

					result.setName(resultCursor.getString(resultCursor
							.getColumnIndex("name")));
					result.setKey(resultCursor.getInt(resultCursor
							.getColumnIndex("key")));
					result.setUserkey(resultCursor.getInt(resultCursor
							.getColumnIndex("userkey")));

			}

			if (resultCursor != null) resultCursor.close();
		}

		return result;
	}

	public Clubset getDefaultClubsetByUserKey(int userKey) {

		// Treats the user's club set named "Set 1" as the default and returns it, or null when
		// there is no such set or no handle. If several sets carry that name, only the first row
		// is used.
		Clubset result = null;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getDefaultClubsetByUserKey Failed! No current database object found!");
		} else {

			// where userkey = ? AND name = ?
			String whereClause = "userkey = ? AND name = ?";
			// Where Conditions
			String[] whereArgs = { Integer.toString(userKey), "Set 1" };
			// Execute query
			Cursor resultCursor = currentDataBase.query(
					"CLUBSET", null, whereClause, whereArgs,
					null, null, null);

			if (resultCursor != null && resultCursor.getCount() > 0
					&& resultCursor.moveToNext()) {

					result = new Clubset();

					result.setName(resultCursor.getString(resultCursor
							.getColumnIndex("name")));
					result.setKey(resultCursor.getInt(resultCursor
							.getColumnIndex("key")));
					result.setUserkey(resultCursor.getInt(resultCursor
							.getColumnIndex("userkey")));

			}

			if (resultCursor != null) resultCursor.close();
		}

		return result;
	}

	/*
	 * UPDATE CLUBSET
	 */

	public boolean updateClubset(Clubset clubset) {

		// Rewrites the set's row by key with the logged-in user as owner; the passed object
		// receives that owner too.
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "updateClubset Failed! No current database object found!");
		} else {

			clubset.setUserkey(cfgTool.getCurrentUser().getKey());

			ContentValues contentV = generateContentFromObject(
					"CLUBSET", clubset);
			currentDataBase.beginTransaction();
			try {
				currentDataBase.update("CLUBSET", contentV,
						"key = ?",
						new String[] { Integer.toString(clubset.getKey()) });

				result = true;

				currentDataBase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DatabaseTool", "updateClubset Failed! " + e.getMessage());
			} finally {
				currentDataBase.endTransaction();
			}
		}

		return result;
	}

	/*
	 * DELETE CLUBSET BY KEY
	 */
	public boolean deleteClubsetByKey(int clubsetKey) {

		// Deletes a club set and the logged-in user's clubs in it: each club goes through
		// deleteClubByKey so its swings go too, then the CLUBSET row is deleted.
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"deleteClubsetByKey Failed! No current database object found!");
		} else {

			// Clubs are looked up by set key and the current user's key, so clubs of other users
			// that point at this set stay.
			ArrayList<Club> clubsInClubset = getAllClubsByClubsetKeyAndUserKey(clubsetKey, cfgTool.getCurrentUser().getKey());

			if (clubsInClubset != null && !clubsInClubset.isEmpty()) {
				// Each club delete commits on its own, and their results aren't checked before the
				// set row is removed.
				for (Club club : clubsInClubset) {
					deleteClubByKey(club.getKey());
				}
			}

			// The set row is deleted even when the set held no clubs of this user.
			currentDataBase.beginTransaction();
			try {
				currentDataBase.delete("CLUBSET", "key = ?",
						new String[] { Integer.toString(clubsetKey) });

				result = true;

				currentDataBase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DatabaseTool", "deleteClubByKey Failed! " + e.getMessage());
			} finally {
				currentDataBase.endTransaction();
			}
		}

		return result;
	}

	/*
	 * GET CLUBS BY CLUBID
	 */
	public ArrayList<Club> getAllClubsByClubIDAndUserKey(int userKey,
			String clubID) {

		// Returns all of the user's CLUB rows with the given club id, which may span several club
		// sets, or null when none match. Must be called with a handle set, since the query uses
		// currentDataBase directly.
		ArrayList<Club> clubs = null;

		// SQLite column names are case-insensitive, so clubID here names the same column as clubid
		// in the other queries.
		String whereClause = "clubID = ? AND userkey = ?";
		// Where Conditions
		String[] whereArgs = { clubID, Integer.toString(userKey) };

		Cursor resultCursor = currentDataBase.query("CLUB", null,
				whereClause, whereArgs, null, null, null);

		// WARNING LOG
		if (resultCursor == null || resultCursor.getCount() <= 0) {
			Log.w("DatabaseTool",
					"getAllClubsByClubIDAndUserKey Failed! Don't get any clubs in target clubsets!");
		} else {

			clubs = new ArrayList<Club>();

			Club result;

			// Each row becomes a new Club with every column, including set, type and owner.
			while (resultCursor.moveToNext()) {

				result = new Club();

				result.setName(resultCursor.getString(resultCursor
						.getColumnIndex("name")));
				result.setLength(resultCursor.getFloat(resultCursor
						.getColumnIndex("length")));
				result.setHead(resultCursor.getFloat(resultCursor
						.getColumnIndex("head")));
				result.setKey(resultCursor.getInt(resultCursor
						.getColumnIndex("key")));
				result.setClubset(resultCursor.getInt(resultCursor
						.getColumnIndex("clubset")));
				result.setClubid(resultCursor.getString(resultCursor
						.getColumnIndex("clubid")));
				result.setLie(resultCursor.getFloat(resultCursor
						.getColumnIndex("lie")));
				result.setLoft(resultCursor.getFloat(resultCursor
						.getColumnIndex("loft")));
				result.setShaft(resultCursor.getFloat(resultCursor
						.getColumnIndex("shaft")));
				result.setTorque(resultCursor.getFloat(resultCursor
						.getColumnIndex("torque")));
				result.setScale(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale")));
				result.setKick(resultCursor.getInt(resultCursor
						.getColumnIndex("kick")));
				result.setFlex(resultCursor.getString(resultCursor
						.getColumnIndex("flex")));
				result.setScale_chs(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale_chs")));
				result.setUserkey(resultCursor.getInt(resultCursor
						.getColumnIndex("userkey")));
				result.setType(resultCursor.getInt(resultCursor
						.getColumnIndex("type")));

				clubs.add(result);
			}
		}

		if (resultCursor != null) resultCursor.close();
		return clubs;
	}

	/*
	 * GET CLUBS BY USERKEY
	 */
	public ArrayList<Club> getAllClubsByUserKey(int userKey) {

		// Returns all CLUB rows of the user in the order the query yields them, or null when there
		// are none; needs a handle set.
		ArrayList<Club> clubs = null;

		String whereClause = "userkey = ?";
		// Where Conditions
		String[] whereArgs = { Integer.toString(userKey) };

		Cursor resultCursor = currentDataBase.query("CLUB", null,
				whereClause, whereArgs, null, null, null);

		// WARNING LOG
		if (resultCursor == null || resultCursor.getCount() <= 0) {
			Log.w("DatabaseTool",
					"getAllClubsByUserkey Failed! Don't get any clubs in target clubsets!");
		} else {

			clubs = new ArrayList<Club>();

			Club result;

			while (resultCursor.moveToNext()) {

				result = new Club();

				result.setName(resultCursor.getString(resultCursor
						.getColumnIndex("name")));
				result.setLength(resultCursor.getFloat(resultCursor
						.getColumnIndex("length")));
				result.setHead(resultCursor.getFloat(resultCursor
						.getColumnIndex("head")));
				result.setKey(resultCursor.getInt(resultCursor
						.getColumnIndex("key")));
				result.setClubset(resultCursor.getInt(resultCursor
						.getColumnIndex("clubset")));
				result.setClubid(resultCursor.getString(resultCursor
						.getColumnIndex("clubid")));
				result.setLie(resultCursor.getFloat(resultCursor
						.getColumnIndex("lie")));
				result.setLoft(resultCursor.getFloat(resultCursor
						.getColumnIndex("loft")));
				result.setShaft(resultCursor.getFloat(resultCursor
						.getColumnIndex("shaft")));
				result.setTorque(resultCursor.getFloat(resultCursor
						.getColumnIndex("torque")));
				result.setScale(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale")));
				result.setKick(resultCursor.getInt(resultCursor
						.getColumnIndex("kick")));
				result.setFlex(resultCursor.getString(resultCursor
						.getColumnIndex("flex")));
				result.setScale_chs(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale_chs")));
				result.setUserkey(resultCursor.getInt(resultCursor
						.getColumnIndex("userkey")));
				result.setType(resultCursor.getInt(resultCursor
						.getColumnIndex("type")));

				clubs.add(result);
			}
		}

		if (resultCursor != null) resultCursor.close();
		return clubs;
	}

	/*
	 * GET CLUBS BY CLUBSET
	 */
	public ArrayList<Club> getAllClubsByClubsetKeyAndUserKey(int clubsetKey,
			int userKey) {

		// Returns the clubs of one set that belong to one user, or null when there are none;
		// deleteClubsetByKey uses it to find what to delete.
		ArrayList<Club> clubs = null;

		String whereClause = "clubset = ? AND userkey = ?";
		// Where Conditions
		String[] whereArgs = { Integer.toString(clubsetKey),
				Integer.toString(userKey) };

		Cursor resultCursor = currentDataBase.query("CLUB", null,
				whereClause, whereArgs, null, null, null);

		// WARNING LOG
		if (resultCursor == null || resultCursor.getCount() <= 0) {
			Log.w("DatabaseTool",
					"getAllClubsByClubsetKeyAndUserKey Failed! Don't get any clubs in target clubsets!");
		} else {

			clubs = new ArrayList<Club>();

			Club result;

			while (resultCursor.moveToNext()) {

				result = new Club();

				result.setName(resultCursor.getString(resultCursor
						.getColumnIndex("name")));
				result.setLength(resultCursor.getFloat(resultCursor
						.getColumnIndex("length")));
				result.setHead(resultCursor.getFloat(resultCursor
						.getColumnIndex("head")));
				result.setKey(resultCursor.getInt(resultCursor
						.getColumnIndex("key")));
				result.setClubset(resultCursor.getInt(resultCursor
						.getColumnIndex("clubset")));
				result.setClubid(resultCursor.getString(resultCursor
						.getColumnIndex("clubid")));
				result.setLie(resultCursor.getFloat(resultCursor
						.getColumnIndex("lie")));
				result.setLoft(resultCursor.getFloat(resultCursor
						.getColumnIndex("loft")));
				result.setShaft(resultCursor.getFloat(resultCursor
						.getColumnIndex("shaft")));
				result.setTorque(resultCursor.getFloat(resultCursor
						.getColumnIndex("torque")));
				result.setScale(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale")));
				result.setKick(resultCursor.getInt(resultCursor
						.getColumnIndex("kick")));
				result.setFlex(resultCursor.getString(resultCursor
						.getColumnIndex("flex")));
				result.setScale_chs(resultCursor.getFloat(resultCursor
						.getColumnIndex("scale_chs")));
				result.setUserkey(resultCursor.getInt(resultCursor
						.getColumnIndex("userkey")));
				result.setType(resultCursor.getInt(resultCursor
						.getColumnIndex("type")));

				clubs.add(result);
			}
		}

		if (resultCursor != null) resultCursor.close();
		return clubs;
	}

	/*
	 * GET CLUBSET BY USERKEY
	 */

	public ArrayList<Clubset> getAllClubsetByUserKey(int userKey) {

		// Returns all CLUBSET rows of the user, or null when there are none; an empty list is
		// never returned.
		ArrayList<Clubset> clubsets = null;

		String whereClause = "userkey = ?";
		// Where Conditions
		String[] whereArgs = { Integer.toString(userKey) };

		Cursor resultCursor = currentDataBase.query(
				"CLUBSET", null, whereClause, whereArgs,
				null, null, null);

		// WARNING LOG
		if (resultCursor == null || resultCursor.getCount() <= 0) {
			Log.w("DatabaseTool",
					"getAllClubsetByUserKey Failed! Don't get any clubset in target user!");
		} else {

			clubsets = new ArrayList<Clubset>();

			Clubset result;

			while (resultCursor.moveToNext()) {

				result = new Clubset();

				result.setName(resultCursor.getString(resultCursor
						.getColumnIndex("name")));
				result.setKey(resultCursor.getInt(resultCursor
						.getColumnIndex("key")));
				result.setUserkey(resultCursor.getInt(resultCursor
						.getColumnIndex("userkey")));

				clubsets.add(result);
			}
		}

		if (resultCursor != null) resultCursor.close();
		return clubsets;
	}

	/**
	 * Counts the user's clubs by loading them all; a null result counts as 0.
	 */
	public int getClubCountByUserKey(int userKey) {
		int count = 0;

		ArrayList<Club> clubs = getAllClubsByUserKey(userKey);

		if (clubs == null) {
			count = 0;
		} else {
			count = clubs.size();
		}

		return count;
	}
	

	/**
	 * Get all masterclub records under target master in database
	 * 
	 * @param userKey
	 *            the key of master to be queried
	 * @return null for failed or none
	 */
	public ArrayList<MasterClub> getAllMasterClubsByUserKey(int userKey) {
		// allClubs stays null when no row matches, so callers get null instead of an empty list.
		ArrayList<MasterClub> allClubs = null;
		Cursor queryCursor = null;
		queryCursor = currentDataBase.query("MASTERCLUB", null, "userkey = ?",
				new String[] { String.valueOf(userKey) }, null, null, null);

		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {
			allClubs = new ArrayList<MasterClub>();

			while (queryCursor.moveToNext()) {
				MasterClub mastClub = new MasterClub();
                mastClub.setName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                mastClub.setLength(queryCursor.getFloat(queryCursor.getColumnIndex("length")));
                mastClub.setHead(queryCursor.getFloat(queryCursor.getColumnIndex("head")));
                mastClub.setKey(queryCursor.getInt(queryCursor.getColumnIndex("key")));
                mastClub.setClubid(queryCursor.getString(queryCursor.getColumnIndex("clubid")));
                mastClub.setFlex(queryCursor.getString(queryCursor.getColumnIndex("flex")));
                mastClub.setKick(queryCursor.getInt(queryCursor.getColumnIndex("kick")));
                mastClub.setLie(queryCursor.getFloat(queryCursor.getColumnIndex("lie")));
                mastClub.setLoft(queryCursor.getFloat(queryCursor.getColumnIndex("loft")));
                mastClub.setScale(queryCursor.getFloat(queryCursor.getColumnIndex("scale")));
                mastClub.setScale_chs(queryCursor.getFloat(queryCursor.getColumnIndex("scale_chs")));
                mastClub.setShaft(queryCursor.getFloat(queryCursor.getColumnIndex("shaft")));
                mastClub.setTorque(queryCursor.getFloat(queryCursor.getColumnIndex("torque")));
                mastClub.setUserkey(queryCursor.getInt(queryCursor.getColumnIndex("userkey")));
				
				allClubs.add(mastClub);
			}

		} else {
			Log.w("DatabaseTool" ,
					"getAllMasterClubsByUserKey Failed! Don't get any masterclubs in target user !");
		}

		if (queryCursor != null) queryCursor.close();
		return allClubs;
	}
	
	/**
	 * Returns how many master clubs the master owns, 0 when there are none.
	 */
	public int getMasterClubCountByUserKey(int userKey) {
		ArrayList<MasterClub> mastClubs = getAllMasterClubsByUserKey(userKey);
		
		return mastClubs == null ? 0 : mastClubs.size();
	}
	
	/**
	 * Looks up the master club with this club id for the master currently chosen in the config
	 * through cfgTool.getMasterKey, reading only the first match.
	 */
	public MasterClub getMasterClubByClubID(String clubID) {
		MasterClub mastClub = null;
		Cursor queryCursor = null;
		queryCursor = currentDataBase.query("MASTERCLUB", null, "clubid = ? AND userkey = ?",
				new String[] { clubID, String.valueOf(cfgTool.getMasterKey()) }, null, null, null);

		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {

			if (queryCursor.moveToNext()) {
				mastClub = new MasterClub();
                mastClub.setName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                mastClub.setLength(queryCursor.getFloat(queryCursor.getColumnIndex("length")));
                mastClub.setHead(queryCursor.getFloat(queryCursor.getColumnIndex("head")));
                mastClub.setKey(queryCursor.getInt(queryCursor.getColumnIndex("key")));
                mastClub.setClubid(queryCursor.getString(queryCursor.getColumnIndex("clubid")));
                mastClub.setFlex(queryCursor.getString(queryCursor.getColumnIndex("flex")));
                mastClub.setKick(queryCursor.getInt(queryCursor.getColumnIndex("kick")));
                mastClub.setLie(queryCursor.getFloat(queryCursor.getColumnIndex("lie")));
                mastClub.setLoft(queryCursor.getFloat(queryCursor.getColumnIndex("loft")));
                mastClub.setScale(queryCursor.getFloat(queryCursor.getColumnIndex("scale")));
                mastClub.setScale_chs(queryCursor.getFloat(queryCursor.getColumnIndex("scale_chs")));
                mastClub.setShaft(queryCursor.getFloat(queryCursor.getColumnIndex("shaft")));
                mastClub.setTorque(queryCursor.getFloat(queryCursor.getColumnIndex("torque")));
                mastClub.setUserkey(queryCursor.getInt(queryCursor.getColumnIndex("userkey")));
			}

		} else {
			Log.w("DatabaseTool" ,
					"getMasterClubByClubID Failed! Don't get any masterclub !");
		}

		if (queryCursor != null) queryCursor.close();
		return mastClub;
	}
	
	/**
	 * Same lookup with an explicit master key; getCurMasterSwingData uses it to turn the selected
	 * club's id into a master club key.
	 */
	public MasterClub getMasterClubByClubIDAndMasterKey(String clubID, int masterKey) {
		MasterClub mastClub = null;
		Cursor queryCursor = null;
		queryCursor = currentDataBase.query("MASTERCLUB", null, "clubid = ? AND userkey = ?",
				new String[] { clubID, String.valueOf(masterKey) }, null, null, null);

		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {

			if (queryCursor.moveToNext()) {
				mastClub = new MasterClub();
                mastClub.setName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                mastClub.setLength(queryCursor.getFloat(queryCursor.getColumnIndex("length")));
                mastClub.setHead(queryCursor.getFloat(queryCursor.getColumnIndex("head")));
                mastClub.setKey(queryCursor.getInt(queryCursor.getColumnIndex("key")));
                mastClub.setClubid(queryCursor.getString(queryCursor.getColumnIndex("clubid")));
                mastClub.setFlex(queryCursor.getString(queryCursor.getColumnIndex("flex")));
                mastClub.setKick(queryCursor.getInt(queryCursor.getColumnIndex("kick")));
                mastClub.setLie(queryCursor.getFloat(queryCursor.getColumnIndex("lie")));
                mastClub.setLoft(queryCursor.getFloat(queryCursor.getColumnIndex("loft")));
                mastClub.setScale(queryCursor.getFloat(queryCursor.getColumnIndex("scale")));
                mastClub.setScale_chs(queryCursor.getFloat(queryCursor.getColumnIndex("scale_chs")));
                mastClub.setShaft(queryCursor.getFloat(queryCursor.getColumnIndex("shaft")));
                mastClub.setTorque(queryCursor.getFloat(queryCursor.getColumnIndex("torque")));
                mastClub.setUserkey(queryCursor.getInt(queryCursor.getColumnIndex("userkey")));
			}

		} else {
			Log.w("DatabaseTool" ,
					"getMasterClubByClubID Failed! Don't get any masterclub !");
		}

		if (queryCursor != null) queryCursor.close();
		return mastClub;
	}
	
	/**
	 * 删除用户clubid对应的master club
	 * 
	 */
	public boolean removeClubFromMasters(int userKey, String clubID) {
		// true means OK
		boolean isSuccess = false;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"removeUserClubFromMasters Failed! No current database object found!");

			return isSuccess;
		}

		// Deletes MASTERCLUB rows of the given master and club id without touching master swings
		// that point at them; true means the statement ran.
		currentDataBase.beginTransaction();
		try {
			// delete transaction
			currentDataBase.delete("MASTERCLUB", "userkey = ? AND clubid = ?",
							new String[] { String.valueOf(userKey), clubID });
			isSuccess = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool" ,
					"removeUserClubFromMasters Failed! " + e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}

		return isSuccess;
	}
	
	/**
	 * 把用户的一个swing参数结果和该swing对应的原始sensor数据插入到mastes table
	 */
	public boolean insertUserSwingToMasters(Swing targetSwing, int targetClubKey) {
		// Copies a user swing into a new MASTERSWING row tied to the given master club and returns
		// whether the insert committed. The source key is copied so addNewMasterSwing can move
		// that swing's video before giving the row a new key.
		boolean isSuccess = false;

		if (targetSwing == null) {
			Log.e("DatabaseTool" ,
					"insertUserSwingToMasters Failed! Null targetSwing input!");

			return isSuccess;
		}

		MasterSwing masterSwing = new MasterSwing();
        // addNewMasterSwing reads this as the source swing key and then overwrites it with the new
        // record key.
        masterSwing.setKey(targetSwing.getKey());
        masterSwing.setAddrLie(targetSwing.getAddrLie());
        masterSwing.setAddrm11(targetSwing.getAddrm11());
        masterSwing.setAddrm12(targetSwing.getAddrm12());
        masterSwing.setAddrm13(targetSwing.getAddrm13());
        masterSwing.setAddrm21(targetSwing.getAddrm21());
        masterSwing.setAddrm22(targetSwing.getAddrm22());
        masterSwing.setAddrm23(targetSwing.getAddrm23());
        masterSwing.setAddrm31(targetSwing.getAddrm31());
        masterSwing.setAddrm32(targetSwing.getAddrm32());
        masterSwing.setAddrm33(targetSwing.getAddrm33());
        masterSwing.setAddrpress(targetSwing.getAddrpress());
        masterSwing.setAttack(targetSwing.getAttack());
        masterSwing.setBackms(targetSwing.getBackms());
        masterSwing.setBallmph(targetSwing.getBallmph());
        masterSwing.setBearing(targetSwing.getBearing());
        masterSwing.setCarry(targetSwing.getCarry());
        masterSwing.setClubkey(targetClubKey); // 非用户targetSwing.getClubkey()，这里插入targetSwing属于的master club
        masterSwing.setCorrtwist(targetSwing.getCorrtwist());
        masterSwing.setDeviation(targetSwing.getDeviation());
        masterSwing.setDownms(targetSwing.getDownms());
        masterSwing.setImp(targetSwing.getImp());
        masterSwing.setImpface(targetSwing.getImpface());
        masterSwing.setImplie(targetSwing.getImplie());
        masterSwing.setImpmph(targetSwing.getImpmph());
        masterSwing.setImppath(targetSwing.getImppath());
        masterSwing.setImpshaft(targetSwing.getImpshaft());
        masterSwing.setImptype(targetSwing.getImptype());
        masterSwing.setLaunchh(targetSwing.getLaunchh());
        masterSwing.setLaunchv(targetSwing.getLaunchv());
        masterSwing.setMaxarc(targetSwing.getMaxarc());
        masterSwing.setMaxmph(targetSwing.getMaxmph());
        masterSwing.setSensordata(targetSwing.getSensordata());
        masterSwing.setSos(targetSwing.getSos());
        masterSwing.setSpinh(targetSwing.getSpinh());
        masterSwing.setSpinv(targetSwing.getSpinv());
        masterSwing.setTos(targetSwing.getTos());
        // The owner key is copied from the swing unchanged.
        masterSwing.setUserkey(targetSwing.getUserkey());
        
		// Fields with no MASTERSWING column, such as masterswingkey, datetime, scores and implean,
		// are not carried over.
		isSuccess = addNewMasterSwing(masterSwing);
		
		if(!isSuccess)
			Log.e("DatabaseTool", "insertUserSwingToMasters Failed! " +
					"Insert a new master swing failed");

		return isSuccess;
	}
	
	/**
	 * 插入一行数据到MASTERSWING表
	 */
	public boolean addNewMasterSwing(MasterSwing masterSwing) {
		// true means OK
		int sourceSwingKey = masterSwing.getKey();
		// sourceSwingKey, captured above before the key is replaced, names the swing whose video
		// VideoUtil moves to the new master swing.
		boolean isSuccess = false;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"addNewMasterSwing Failed! No current database object found!");

			return isSuccess;
		}

		// get max master swing record key
		int maxRecordKey = getTableMaxRecordKey("MASTERSWING");
		// Worked example: a largest MASTERSWING key of 7 gives 8; an empty table gives 0.
		int newRecordKey = (maxRecordKey == -1 ? 0 : (maxRecordKey + 1));
		// This overwrites the key on the caller's object, so after the call it holds the new
		// record key.
		masterSwing.setKey(newRecordKey);

		// generate content from the new master swing
		ContentValues contentV = generateContentFromObject("MASTERSWING", masterSwing);

		// insert transaction
		currentDataBase.beginTransaction();
		try {
			// On failure isSuccess stays false, and the video move below is skipped.
			currentDataBase.insertOrThrow("MASTERSWING", null, contentV);
			isSuccess = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool" ,
					"addNewMasterSwing Failed! " + e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}

		// transform the video from swing to master, once the master swing is stored
		if (isSuccess) VideoUtil.toMaster(sourceSwingKey, newRecordKey);
		
		return isSuccess;
	}
	
	/**
	 * 通过其sensor的原始数据查找master swing数据
	 */
	public MasterSwing getMasterSwingBySensorData(byte[] targetSensorData) {
		// Returns the master swing whose stored sensor blob holds the same bytes, or null when no
		// handle is set or none matches.
		MasterSwing result = null;
		Cursor queryCursor = null;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getMasterSwingBySensorData Failed! No current database object found!");

			return result;
		}

		// The sensor data is bound as its hex text, compared with the blob's. When several rows
		// match, only the first is mapped.
		queryCursor = currentDataBase.query("MASTERSWING", null,
				"hex(sensordata) = ?", new String[] {DataUtil.getStringFromBytes(targetSensorData).replace(" ", "")}, null, null,
				null);
		
		// SQLite's hex() gives separator-free text, which is why spaces are stripped from the
		// bound value; equal text means equal bytes of equal length. The break keeps only the
		// first row.
		if ((queryCursor != null) && (queryCursor.getCount() > 0))
			while (queryCursor.moveToNext()) {
				result = new MasterSwing();
                result.setKey(queryCursor.getInt(queryCursor.getColumnIndex("key")));
                result.setAddrLie(queryCursor.getFloat(queryCursor.getColumnIndex("addrLie")));
                result.setAddrm11(queryCursor.getFloat(queryCursor.getColumnIndex("addrm11")));
                result.setAddrm12(queryCursor.getFloat(queryCursor.getColumnIndex("addrm12")));
                result.setAddrm13(queryCursor.getFloat(queryCursor.getColumnIndex("addrm13")));
                result.setAddrm21(queryCursor.getFloat(queryCursor.getColumnIndex("addrm21")));
                result.setAddrm22(queryCursor.getFloat(queryCursor.getColumnIndex("addrm22")));
                result.setAddrm23(queryCursor.getFloat(queryCursor.getColumnIndex("addrm23")));
                result.setAddrm31(queryCursor.getFloat(queryCursor.getColumnIndex("addrm31")));
                result.setAddrm32(queryCursor.getFloat(queryCursor.getColumnIndex("addrm32")));
                result.setAddrm33(queryCursor.getFloat(queryCursor.getColumnIndex("addrm33")));
                result.setAddrpress(queryCursor.getFloat(queryCursor.getColumnIndex("addrpress")));
                result.setAttack(queryCursor.getFloat(queryCursor.getColumnIndex("attack")));
                result.setBackms(queryCursor.getInt(queryCursor.getColumnIndex("backms")));
                result.setBallmph(queryCursor.getFloat(queryCursor.getColumnIndex("ballmph")));
                result.setBearing(queryCursor.getFloat(queryCursor.getColumnIndex("bearing")));
                result.setCarry(queryCursor.getFloat(queryCursor.getColumnIndex("carry")));
                result.setClubkey(queryCursor.getInt(queryCursor.getColumnIndex("clubkey")));
                result.setCorrtwist(queryCursor.getFloat(queryCursor.getColumnIndex("corrtwist")));
                result.setDeviation(queryCursor.getFloat(queryCursor.getColumnIndex("deviation")));
                result.setDownms(queryCursor.getInt(queryCursor.getColumnIndex("downms")));
                result.setImp(queryCursor.getInt(queryCursor.getColumnIndex("imp")));
                result.setImpface(queryCursor.getFloat(queryCursor.getColumnIndex("impface")));
                result.setImplie(queryCursor.getFloat(queryCursor.getColumnIndex("implie")));
                result.setImpmph(queryCursor.getFloat(queryCursor.getColumnIndex("impmph")));
                result.setImppath(queryCursor.getFloat(queryCursor.getColumnIndex("imppath")));
                result.setImpshaft(queryCursor.getFloat(queryCursor.getColumnIndex("impshaft")));
                result.setImptype(queryCursor.getFloat(queryCursor.getColumnIndex("imptype")));
                result.setLaunchh(queryCursor.getFloat(queryCursor.getColumnIndex("launchh")));
                result.setLaunchv(queryCursor.getFloat(queryCursor.getColumnIndex("launchv")));
                result.setMaxarc(queryCursor.getFloat(queryCursor.getColumnIndex("maxarc")));
                result.setMaxmph(queryCursor.getFloat(queryCursor.getColumnIndex("maxmph")));
                result.setSos(queryCursor.getInt(queryCursor.getColumnIndex("sos")));
                result.setSpinh(queryCursor.getFloat(queryCursor.getColumnIndex("spinh")));
                result.setSpinv(queryCursor.getFloat(queryCursor.getColumnIndex("spinv")));
                result.setTos(queryCursor.getInt(queryCursor.getColumnIndex("tos")));
                result.setUserkey(queryCursor.getInt(queryCursor.getColumnIndex("userkey")));
                result.setSensordata(queryCursor.getBlob(queryCursor.getColumnIndex("sensordata")));
				
				break;
			}

		if (queryCursor != null) queryCursor.close();
		return result;
	}
	
	/**
	 * 通过比对其swing的区间时间来检测对应的master swing中是否有重复
	 * 
	 * @param userSwing
	 * @return null means no duplicated data
	 */
	public MasterSwing getMasterSwingByUserSwing(Swing userSwing) {
		// Looks for a master swing of the same owner whose backms, downms, sos, tos and imp all
		// equal the user swing's; a match means the swing was already copied. Only the first match
		// is mapped.
		MasterSwing result = null;
		Cursor queryCursor = null;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getMasterSwingBySensorData Failed! No current database object found!");

			return result;
		}

		// All six values are bound as text; a stored value that differs in any one of them makes
		// the row not match.
		queryCursor = currentDataBase.query("MASTERSWING", null,
				"userkey = ? AND backms = ? AND downms = ? AND sos = ? AND tos = ? AND imp = ?",
				new String[] { String.valueOf(userSwing.getUserkey()), String.valueOf(userSwing.getBackms()),
						String.valueOf(userSwing.getDownms()), String.valueOf(userSwing.getSos()),
						String.valueOf(userSwing.getTos()), String.valueOf(userSwing.getImp()) },
				null, null, null);
		
		if ((queryCursor != null) && (queryCursor.getCount() > 0))
			while (queryCursor.moveToNext()) {
				result = new MasterSwing();
                result.setKey(queryCursor.getInt(queryCursor.getColumnIndex("key")));
                result.setAddrLie(queryCursor.getFloat(queryCursor.getColumnIndex("addrLie")));
                result.setAddrm11(queryCursor.getFloat(queryCursor.getColumnIndex("addrm11")));
                result.setAddrm12(queryCursor.getFloat(queryCursor.getColumnIndex("addrm12")));
                result.setAddrm13(queryCursor.getFloat(queryCursor.getColumnIndex("addrm13")));
                result.setAddrm21(queryCursor.getFloat(queryCursor.getColumnIndex("addrm21")));
                result.setAddrm22(queryCursor.getFloat(queryCursor.getColumnIndex("addrm22")));
                result.setAddrm23(queryCursor.getFloat(queryCursor.getColumnIndex("addrm23")));
                result.setAddrm31(queryCursor.getFloat(queryCursor.getColumnIndex("addrm31")));
                result.setAddrm32(queryCursor.getFloat(queryCursor.getColumnIndex("addrm32")));
                result.setAddrm33(queryCursor.getFloat(queryCursor.getColumnIndex("addrm33")));
                result.setAddrpress(queryCursor.getFloat(queryCursor.getColumnIndex("addrpress")));
                result.setAttack(queryCursor.getFloat(queryCursor.getColumnIndex("attack")));
                result.setBackms(queryCursor.getInt(queryCursor.getColumnIndex("backms")));
                result.setBallmph(queryCursor.getFloat(queryCursor.getColumnIndex("ballmph")));
                result.setBearing(queryCursor.getFloat(queryCursor.getColumnIndex("bearing")));
                result.setCarry(queryCursor.getFloat(queryCursor.getColumnIndex("carry")));
                result.setClubkey(queryCursor.getInt(queryCursor.getColumnIndex("clubkey")));
                result.setCorrtwist(queryCursor.getFloat(queryCursor.getColumnIndex("corrtwist")));
                result.setDeviation(queryCursor.getFloat(queryCursor.getColumnIndex("deviation")));
                result.setDownms(queryCursor.getInt(queryCursor.getColumnIndex("downms")));
                result.setImp(queryCursor.getInt(queryCursor.getColumnIndex("imp")));
                result.setImpface(queryCursor.getFloat(queryCursor.getColumnIndex("impface")));
                result.setImplie(queryCursor.getFloat(queryCursor.getColumnIndex("implie")));
                result.setImpmph(queryCursor.getFloat(queryCursor.getColumnIndex("impmph")));
                result.setImppath(queryCursor.getFloat(queryCursor.getColumnIndex("imppath")));
                result.setImpshaft(queryCursor.getFloat(queryCursor.getColumnIndex("impshaft")));
                result.setImptype(queryCursor.getFloat(queryCursor.getColumnIndex("imptype")));
                result.setLaunchh(queryCursor.getFloat(queryCursor.getColumnIndex("launchh")));
                result.setLaunchv(queryCursor.getFloat(queryCursor.getColumnIndex("launchv")));
                result.setMaxarc(queryCursor.getFloat(queryCursor.getColumnIndex("maxarc")));
                result.setMaxmph(queryCursor.getFloat(queryCursor.getColumnIndex("maxmph")));
                result.setSos(queryCursor.getInt(queryCursor.getColumnIndex("sos")));
                result.setSpinh(queryCursor.getFloat(queryCursor.getColumnIndex("spinh")));
                result.setSpinv(queryCursor.getFloat(queryCursor.getColumnIndex("spinv")));
                result.setTos(queryCursor.getInt(queryCursor.getColumnIndex("tos")));
                result.setUserkey(queryCursor.getInt(queryCursor.getColumnIndex("userkey")));
                result.setSensordata(queryCursor.getBlob(queryCursor.getColumnIndex("sensordata")));
				
				break;
			}

		if (queryCursor != null) queryCursor.close();
		return result;
	}

	
	
	/**
	 * <p> Method: getCurMasterSwingData;
	 * <p> Loads the current master swing data record from the database. 
	 * 
	 * @return Pointer to a MasterSwing instance
	 */
	public MasterSwing getCurMasterSwingData() {
		// Resolves the master swing for the current selection: master key from the config,
		// selected club id to that master's MASTERCLUB key, then the first MASTERSWING row for
		// that master and club key. null when any step finds nothing.
		MasterSwing masterSwingData = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getCurMasterSwingData Failed! No current database object found!");
			
		} else {
			int curMasterKey = cfgTool.getMasterKey();
		
			if (cfgTool.getSelectedClub() == null) {
				Log.e("DatabaseTool", "getCurMasterSwingData Failed! No current select club object found!");
				return masterSwingData;
			}
			
			
			// The club id of the user's selected club links it to a master club; user club keys
			// and master club keys are separate numbers.
			MasterClub curClubData = getMasterClubByClubIDAndMasterKey(cfgTool.getSelectedClub().getClubid(), curMasterKey);
			if (curClubData == null) {
				Log.e("DatabaseTool", "getCurMasterSwingData Failed! Don't find the master club object!");
				return masterSwingData;
			}
			
			// MASTERSWING rows store the master club key, so this key is what the query needs.
			int curMasterClubKey = curClubData.getKey();
			
		    Cursor cursor = currentDataBase.query("MASTERSWING", null,
		            "userkey = ? AND clubkey = ?",
		            new String[] { Integer.toString(curMasterKey), Integer.toString(curMasterClubKey) },
		            null, null, null);
		    
		    // When a master has several swings for the club, only the first row is used.
		    if((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
		    	masterSwingData = new MasterSwing();
		    	masterSwingData.setKey(cursor.getInt(cursor.getColumnIndex("key")));
		    	masterSwingData.setAddrLie(cursor.getFloat(cursor.getColumnIndex("addrLie")));
		    	masterSwingData.setAddrm11(cursor.getFloat(cursor.getColumnIndex("addrm11")));
		    	masterSwingData.setAddrm12(cursor.getFloat(cursor.getColumnIndex("addrm12")));
		    	masterSwingData.setAddrm13(cursor.getFloat(cursor.getColumnIndex("addrm13")));
		    	masterSwingData.setAddrm21(cursor.getFloat(cursor.getColumnIndex("addrm21")));
		    	masterSwingData.setAddrm22(cursor.getFloat(cursor.getColumnIndex("addrm22")));
		    	masterSwingData.setAddrm23(cursor.getFloat(cursor.getColumnIndex("addrm23")));
		    	masterSwingData.setAddrm31(cursor.getFloat(cursor.getColumnIndex("addrm31")));
		    	masterSwingData.setAddrm32(cursor.getFloat(cursor.getColumnIndex("addrm32")));
		    	masterSwingData.setAddrm33(cursor.getFloat(cursor.getColumnIndex("addrm33")));	
		    	masterSwingData.setAddrpress(cursor.getFloat(cursor.getColumnIndex("addrpress")));
		    	masterSwingData.setAttack(cursor.getFloat(cursor.getColumnIndex("attack")));
		    	masterSwingData.setBackms(cursor.getInt(cursor.getColumnIndex("backms")));
		    	masterSwingData.setBallmph(cursor.getFloat(cursor.getColumnIndex("ballmph")));
		    	masterSwingData.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
		    	masterSwingData.setCarry(cursor.getFloat(cursor.getColumnIndex("carry")));
		    	masterSwingData.setClubkey(cursor.getInt(cursor.getColumnIndex("clubkey")));
		    	masterSwingData.setCorrtwist(cursor.getFloat(cursor.getColumnIndex("corrtwist")));
		    	masterSwingData.setDeviation(cursor.getFloat(cursor.getColumnIndex("deviation")));
		    	masterSwingData.setDownms(cursor.getInt(cursor.getColumnIndex("downms")));
		    	masterSwingData.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
		    	masterSwingData.setImpface(cursor.getFloat(cursor.getColumnIndex("impface")));
		    	masterSwingData.setImplie(cursor.getFloat(cursor.getColumnIndex("implie")));
		    	masterSwingData.setImpmph(cursor.getFloat(cursor.getColumnIndex("impmph")));
		    	masterSwingData.setImppath(cursor.getFloat(cursor.getColumnIndex("imppath")));
		    	masterSwingData.setImpshaft(cursor.getFloat(cursor.getColumnIndex("impshaft")));
		    	masterSwingData.setImptype(cursor.getFloat(cursor.getColumnIndex("imptype")));
		    	masterSwingData.setLaunchh(cursor.getFloat(cursor.getColumnIndex("launchh")));
		    	masterSwingData.setLaunchv(cursor.getFloat(cursor.getColumnIndex("launchv")));
		    	masterSwingData.setMaxarc(cursor.getFloat(cursor.getColumnIndex("maxarc")));
		    	masterSwingData.setMaxmph(cursor.getFloat(cursor.getColumnIndex("maxmph")));
		    	masterSwingData.setSos(cursor.getInt(cursor.getColumnIndex("sos")));
		    	masterSwingData.setSpinh(cursor.getFloat(cursor.getColumnIndex("spinh")));
		    	masterSwingData.setSpinv(cursor.getFloat(cursor.getColumnIndex("spinv")));
		    	masterSwingData.setTos(cursor.getInt(cursor.getColumnIndex("tos")));
		    	masterSwingData.setUserkey(cursor.getInt(cursor.getColumnIndex("userkey")));
		    	masterSwingData.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    }	    
		    if (cursor != null) cursor.close();
		}

	    return masterSwingData;
	}
	
	/**
	 * <p> Method: getMasterSwingByKey;
	 * <p> Loads the master swing data record from the database through a given master swing key.
	 * 
	 * @return Pointer to a MasterSwing instance
	 */
	public MasterSwing getMasterSwingByKey(int key) {
		// Same mapping as above, but selected by master swing key instead of the current
		// selection.
		MasterSwing masterSwingData = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getMasterSwingByKey Failed! No current database object found!");
			
		} else {
			
		    // The extra clubkey >= 0 condition makes rows with a negative club key count as not
		    // found.
		    Cursor cursor = currentDataBase.query("MASTERSWING", null,
		            "key = ? AND clubkey >= 0",
		            new String[] { Integer.toString(key) },
		            null, null, null);
		    
		    if((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
		    	masterSwingData = new MasterSwing();
		    	masterSwingData.setKey(cursor.getInt(cursor.getColumnIndex("key")));
		    	masterSwingData.setAddrLie(cursor.getFloat(cursor.getColumnIndex("addrLie")));
		    	masterSwingData.setAddrm11(cursor.getFloat(cursor.getColumnIndex("addrm11")));
		    	masterSwingData.setAddrm12(cursor.getFloat(cursor.getColumnIndex("addrm12")));
		    	masterSwingData.setAddrm13(cursor.getFloat(cursor.getColumnIndex("addrm13")));
		    	masterSwingData.setAddrm21(cursor.getFloat(cursor.getColumnIndex("addrm21")));
		    	masterSwingData.setAddrm22(cursor.getFloat(cursor.getColumnIndex("addrm22")));
		    	masterSwingData.setAddrm23(cursor.getFloat(cursor.getColumnIndex("addrm23")));
		    	masterSwingData.setAddrm31(cursor.getFloat(cursor.getColumnIndex("addrm31")));
		    	masterSwingData.setAddrm32(cursor.getFloat(cursor.getColumnIndex("addrm32")));
		    	masterSwingData.setAddrm33(cursor.getFloat(cursor.getColumnIndex("addrm33")));	
		    	masterSwingData.setAddrpress(cursor.getFloat(cursor.getColumnIndex("addrpress")));
		    	masterSwingData.setAttack(cursor.getFloat(cursor.getColumnIndex("attack")));
		    	masterSwingData.setBackms(cursor.getInt(cursor.getColumnIndex("backms")));
		    	masterSwingData.setBallmph(cursor.getFloat(cursor.getColumnIndex("ballmph")));
		    	masterSwingData.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
		    	masterSwingData.setCarry(cursor.getFloat(cursor.getColumnIndex("carry")));
		    	masterSwingData.setClubkey(cursor.getInt(cursor.getColumnIndex("clubkey")));
		    	masterSwingData.setCorrtwist(cursor.getFloat(cursor.getColumnIndex("corrtwist")));
		    	masterSwingData.setDeviation(cursor.getFloat(cursor.getColumnIndex("deviation")));
		    	masterSwingData.setDownms(cursor.getInt(cursor.getColumnIndex("downms")));
		    	masterSwingData.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
		    	masterSwingData.setImpface(cursor.getFloat(cursor.getColumnIndex("impface")));
		    	masterSwingData.setImplie(cursor.getFloat(cursor.getColumnIndex("implie")));
		    	masterSwingData.setImpmph(cursor.getFloat(cursor.getColumnIndex("impmph")));
		    	masterSwingData.setImppath(cursor.getFloat(cursor.getColumnIndex("imppath")));
		    	masterSwingData.setImpshaft(cursor.getFloat(cursor.getColumnIndex("impshaft")));
		    	masterSwingData.setImptype(cursor.getFloat(cursor.getColumnIndex("imptype")));
		    	masterSwingData.setLaunchh(cursor.getFloat(cursor.getColumnIndex("launchh")));
		    	masterSwingData.setLaunchv(cursor.getFloat(cursor.getColumnIndex("launchv")));
		    	masterSwingData.setMaxarc(cursor.getFloat(cursor.getColumnIndex("maxarc")));
		    	masterSwingData.setMaxmph(cursor.getFloat(cursor.getColumnIndex("maxmph")));
		    	masterSwingData.setSos(cursor.getInt(cursor.getColumnIndex("sos")));
		    	masterSwingData.setSpinh(cursor.getFloat(cursor.getColumnIndex("spinh")));
		    	masterSwingData.setSpinv(cursor.getFloat(cursor.getColumnIndex("spinv")));
		    	masterSwingData.setTos(cursor.getInt(cursor.getColumnIndex("tos")));
		    	masterSwingData.setUserkey(cursor.getInt(cursor.getColumnIndex("userkey")));
		    	masterSwingData.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    }	    
		    if (cursor != null) cursor.close();
		}

	    return masterSwingData;
	}

	/**
	 * <p> Method: removeSwingDataFromMasters;
	 * <p> Delete a master swing data record from database through a given master swing key.
	 * 
	 * @return true if the delete statement ran without an error
	 */
	public boolean removeSwingDataFromMasters(int master_key){
		// Deletes one MASTERSWING row by key; true means the statement ran. deleteMasterSwing runs
		// the same statement.
		boolean result = false;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "removeSwingDataFromMasters Failed! No current database object found!");
			return result;
		}
		
		currentDataBase.beginTransaction();
		
		try {
			currentDataBase.delete("MASTERSWING", "key = ?", new String [] {Integer.toString(master_key)});
			result = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "removeSwingDataFromMasters Failed! "+e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}
		
		return result;
	}

	/**
	 * <p> Method: insertSwingData;
	 * <p> Saves a swing data record to the database.
	 * 
	 * @param bSwingTest true: the swing is linked to the current master swing, false: it is not linked
	 * 
	 * @return The key of the inserted swing record, or -1 on failure
	 */
	public int insertSwingData(Swing swing, boolean bSwingTest){

		// Stays -1 unless the insert commits, and then becomes the new key.
		int insertedKey = -1;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "insertSwingData Failed! No current database object found!");
			return insertedKey;
		}
		
		// Worked example: a largest SWING key of 99 gives 100; an empty table gives 0.
		int maxRecordKey = getTableMaxRecordKey("SWING");
		int targetKey;
		
		if (maxRecordKey == -1) {
			targetKey = 0;
		} else {
			targetKey = maxRecordKey + 1;
		}
		
		// The key is set on the caller's object, so after a successful call the swing carries its
		// stored key.
		swing.setKey(targetKey);
		// The date is cleared and the SWING mapping has no datetime column, so the object's date
		// is never written here.
		swing.setDatetime(null);
		MasterSwing curMasterSwing = getCurMasterSwingData();
		// A test swing with a current master swing records that swing's key; otherwise -1 marks no
		// link in masterswingkey.
		if ((curMasterSwing!=null)&&(bSwingTest==true))
		{
			swing.setMasterswingkey(curMasterSwing.getKey());
		}
		else
		{
			swing.setMasterswingkey(-1);
		}
		currentDataBase.beginTransaction();
		
		try {
			// Building the values inside try means an exception while mapping also rolls back and
			// leaves -1.
			ContentValues swingValues = generateContentFromObject("SWING", swing);
			currentDataBase.insertOrThrow("SWING", null, swingValues);
			insertedKey = swing.getKey();
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "insertSwingData Failed! "+e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}
		
		// Reads the stored row back, so the cached copy holds what the table stored, including its
		// datetime; after a failed insert the lookup uses -1.
		Swing tmpswing=getSwingByKey(insertedKey);
		if (tmpswing != null) cfgTool.getAllSwingRecord().add(tmpswing);
		//Clear the cached data in cfgTool and set new flag of swing data changed
		cfgTool.clearDataCache();
		// The cache clear and the changed flag run even when the insert failed.
		cfgTool.setbSwingDBChanged(true);
            
		return insertedKey;
	}

	
	/**
	 * <p> Method: getSwingByKey;
	 * <p> Loads a swing data record from the database through a given swing data key.
	 * 
	 * @return Pointer to a Swing instance
	 */
	public Swing getSwingByKey(int key) {
		// Loads one SWING row with all measures, club and master swing links, date, score and
		// sensor bytes, or null when no handle is set or no row has the key.
		Swing swing = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getSwingByKey Failed! No current database object found!");
			
		} else {
			
		    Cursor cursor = currentDataBase.query("SWING", null,
		            "key = ?",
		            new String[] { Integer.toString(key) },
		            null, null, null);
		    
		    // An empty result logs a warning and leaves swing null.
		    if((cursor != null) && (cursor.getCount() > 0)) {
		    	if(cursor.moveToNext()) {
			    	swing = new Swing();
			    	swing.setKey(cursor.getInt(cursor.getColumnIndex("key")));
			    	swing.setAddrLie(cursor.getFloat(cursor.getColumnIndex("addrLie")));
			    	swing.setAddrm11(cursor.getFloat(cursor.getColumnIndex("addrm11")));
			    	swing.setAddrm12(cursor.getFloat(cursor.getColumnIndex("addrm12")));
			    	swing.setAddrm13(cursor.getFloat(cursor.getColumnIndex("addrm13")));
			    	swing.setAddrm21(cursor.getFloat(cursor.getColumnIndex("addrm21")));
			    	swing.setAddrm22(cursor.getFloat(cursor.getColumnIndex("addrm22")));
			    	swing.setAddrm23(cursor.getFloat(cursor.getColumnIndex("addrm23")));
			    	swing.setAddrm31(cursor.getFloat(cursor.getColumnIndex("addrm31")));
			    	swing.setAddrm32(cursor.getFloat(cursor.getColumnIndex("addrm32")));
			    	swing.setAddrm33(cursor.getFloat(cursor.getColumnIndex("addrm33")));	
			    	swing.setAddrpress(cursor.getFloat(cursor.getColumnIndex("addrpress")));
			    	swing.setAttack(cursor.getFloat(cursor.getColumnIndex("attack")));
			    	swing.setBackms(cursor.getInt(cursor.getColumnIndex("backms")));
			    	swing.setBallmph(cursor.getFloat(cursor.getColumnIndex("ballmph")));
			    	swing.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
			    	swing.setCarry(cursor.getFloat(cursor.getColumnIndex("carry")));
			    	swing.setClubkey(cursor.getInt(cursor.getColumnIndex("clubkey")));
			    	swing.setMasterswingkey(cursor.getInt(cursor.getColumnIndex("masterswingkey")));
			    	swing.setCorrtwist(cursor.getFloat(cursor.getColumnIndex("corrtwist")));
			    	swing.setDeviation(cursor.getFloat(cursor.getColumnIndex("deviation")));
			    	swing.setDownms(cursor.getInt(cursor.getColumnIndex("downms")));
			    	swing.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
			    	swing.setImpface(cursor.getFloat(cursor.getColumnIndex("impface")));
			    	swing.setImplie(cursor.getFloat(cursor.getColumnIndex("implie")));
			    	swing.setImpmph(cursor.getFloat(cursor.getColumnIndex("impmph")));
			    	swing.setImppath(cursor.getFloat(cursor.getColumnIndex("imppath")));
			    	swing.setImpshaft(cursor.getFloat(cursor.getColumnIndex("impshaft")));
			    	swing.setImptype(cursor.getFloat(cursor.getColumnIndex("imptype")));
			    	swing.setLaunchh(cursor.getFloat(cursor.getColumnIndex("launchh")));
			    	swing.setLaunchv(cursor.getFloat(cursor.getColumnIndex("launchv")));
			    	swing.setMaxarc(cursor.getFloat(cursor.getColumnIndex("maxarc")));
			    	swing.setMaxmph(cursor.getFloat(cursor.getColumnIndex("maxmph")));
			    	swing.setSos(cursor.getInt(cursor.getColumnIndex("sos")));
			    	swing.setSpinh(cursor.getFloat(cursor.getColumnIndex("spinh")));
			    	swing.setSpinv(cursor.getFloat(cursor.getColumnIndex("spinv")));
			    	swing.setTos(cursor.getInt(cursor.getColumnIndex("tos")));
			    	swing.setUserkey(cursor.getInt(cursor.getColumnIndex("userkey")));
			    	try {
						String myDate = cursor.getString(cursor.getColumnIndex("datetime"));
						// Text that doesn't fit the pattern throws ParseException, which is
						// printed and leaves the date unset; the remaining columns are still read.
						swing.setDatetime(dateFormat.parse(myDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
			    	swing.setScores(cursor.getInt(cursor.getColumnIndex("scores")));
			    	swing.setImplean(cursor.getFloat(cursor.getColumnIndex("implean")));
			    	swing.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    	}
		    	
		    } else {
		    	Log.w("DatabaseTool", "getSwingByKey Failed! Don't get any swing record");
		    }	    
		    if (cursor != null) cursor.close();
		}

	    return swing;
	} 

	/**
	 * <p> Method: updateSwing;
	 * <p> Update a swing  record from database.
	 * 
	 * @return true if the update statement ran without an error
	 */
	public boolean  updateSwing(Swing swingData) {

		// Rewrites the SWING row with the object's key from every mapped column; datetime is not
		// in the mapping and keeps its stored value.
		boolean result = false;
		
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "updateSwing Failed! No current database object found!");
			return result;
		}
		
		ContentValues swingValues = generateContentFromObject("SWING", swingData);
		
		currentDataBase.beginTransaction();
		try {
			// true follows once the statement returns, whether or not a row matched.
			currentDataBase.update("SWING", swingValues, "key = ?", 
							new String [] {Integer.toString(swingData.getKey())});
			result = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "updateSwing Failed! "+e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}		
		
		return result;
	}
	

	
	

	
	
	/**
	 * Lists the current user's swings made with any club sharing the selected club's id, newest
	 * first, or null when none match or no handle is set. Needs a logged-in user and a selected
	 * club in the config.
	 */
	public ArrayList<Swing> getRecentSwingRecordsByCurrentClub()
	{
		ArrayList<Swing> resultSwings=null;
		
		if (null != currentDataBase)
		{
			ArrayList<Integer> clubKeys=new ArrayList<Integer>();
			
			// One club id can sit on several CLUB rows of the same user, so all their keys are
			// collected.
			ArrayList<Club> clubsArray=this.getAllClubsByClubIDAndUserKey(cfgTool.getCurrentUser().getKey(),
					cfgTool.getSelectedClub().getClubid());
			for (Club club:clubsArray)
			{
				clubKeys.add(club.getKey());
				Log.i("TEMPPOINTS", "Current club key is:"+club.getKey()+", club ID is:"+club.getClubid());
			}
			
			// This comma list is built only for the log line below; the query uses bound
			// placeholders.
			StringBuffer clubKeysSqlStr=new StringBuffer();
			
			for (Integer clubkey:clubKeys)
			{
				
				clubKeysSqlStr.append(clubkey);
				
				// indexOf finds the key's first position, so no comma follows the last key.
				if (clubKeys.indexOf(clubkey)!=clubKeys.size()-1)
				{
					clubKeysSqlStr.append(",");
				}
			}
			
			
			Log.i("TEMPPOINTS", "Club keys set is:"+clubKeysSqlStr.toString());
			
			
			// One bound placeholder per club key, so every key is matched on its own
			StringBuffer clubKeyPlaceholders=new StringBuffer();
			// Worked example: club keys 3 and 7 give "IN (?,?)" with arguments {user key, "3",
			// "7"}; slot 0 always holds the user key for the first placeholder.
			String[] queryArgs=new String[clubKeys.size()+1];
			queryArgs[0]=String.valueOf(cfgTool.getCurrentUser().getKey());
			for (int i=0; i<clubKeys.size(); i++)
			{
				clubKeyPlaceholders.append(i>0?",?":"?");
				queryArgs[i+1]=String.valueOf(clubKeys.get(i));
			}
			
			// ORDER BY datetime DESC sorts the stored values, putting later times first when they
			// follow the pattern dateFormat parses.
			String sqlStr="SELECT * FROM SWING WHERE userkey = ? AND clubkey IN ("+clubKeyPlaceholders.toString()+") ORDER BY datetime DESC";
			Cursor resultCursor=currentDataBase.rawQuery(sqlStr, queryArgs);
			
			// An empty result is logged and returns null, never an empty list.
			if (resultCursor!= null &&resultCursor.getCount()>0)
			{
				resultSwings=new ArrayList<Swing>();
				
				while (resultCursor.moveToNext())
				{
					Swing swing=new Swing();
					
					swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
					swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
					swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
					swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
					swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
					swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
					swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
					swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
					swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
					swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
					swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
					swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
					swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
					swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
					swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
					swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
					swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
					swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
					swing.setMasterswingkey(resultCursor.getInt(resultCursor.getColumnIndex("masterswingkey")));
					swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
					swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
					swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
					swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
					swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
					swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
					swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
					swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
					swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
					swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
					swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
					swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
					swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
					swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
					swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
					swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
					swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
					swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
					swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
					try
					{
						String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
						swing.setDatetime(dateFormat.parse(myDate));
					} 
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
					swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));
					swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));
					
					resultSwings.add(swing);
				}
			}
			else
			{
				Log.w("DatabaseTool", "getRecentSwingRecordsByCurrentClub Failed! Don't get any swing record");
			}
			if (resultCursor != null) resultCursor.close();
		}
		else
		{
			Log.e("DatabaseTool", "getRecentSwingRecordsByCurrentClub Failed! No current database object found!");
		}
		
		return resultSwings;
	}
	
	/**
	 * Returns all SWING rows of a user, oldest first by datetime, or null when there are none or
	 * no handle is set.
	 */
	public ArrayList<Swing> getAllSwingRecordByUserKey(int userKey)
	{
		
		ArrayList<Swing> resultSwings=null;
		
		if (null==currentDataBase)
		{
			Log.e("DatabaseTool", "getAllSwingRecordByUserKey Failed! No current database object found!");
		}
		else
		{
			Cursor resultCursor=currentDataBase.query("SWING", null, "userkey = ?",
					new String[]
					{
						String.valueOf(userKey)
					}, null, null, "datetime asc");
			
			if (resultCursor!=null && resultCursor.getCount()>0)
			{
				resultSwings=new ArrayList<Swing>();
				
				while (resultCursor.moveToNext())
				{
					Swing swing=new Swing();
					
					swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
					swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
					swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
					swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
					swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
					swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
					swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
					swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
					swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
					swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
					swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
					swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
					swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
					swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
					swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
					swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
					swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
					swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
					swing.setMasterswingkey(resultCursor.getInt(resultCursor.getColumnIndex("masterswingkey")));
					swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
					swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
					swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
					swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
					swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
					swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
					swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
					swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
					swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
					swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
					swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
					swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
					swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
					swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
					swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
					swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
					swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
					swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
					swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
					try
					{
						String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
						swing.setDatetime(dateFormat.parse(myDate));
					} 
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
					swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));
					swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

					resultSwings.add(swing);
				}
			}
			else
			{
				Log.w("DatabaseTool", "getAllSwingRecordByUserKey Failed! Don't get any swing record");
			}
			if (resultCursor != null) resultCursor.close();
		}
		
		return resultSwings;
	}
	
	/**
	 * Returns all SWING rows recorded with one club key, newest first, or null when none;
	 * deleteSwingsByClubKey uses it to find cached copies.
	 */
	public ArrayList<Swing> getAllSwingRecordByClubKey(int clubKey)
	{
		
		ArrayList<Swing> resultSwings=null;
		
		if (null==currentDataBase)
		{
			Log.e("DatabaseTool", "getAllSwingRecordByClubKey Failed! No current database object found!");
		}
		else
		{
			Cursor resultCursor=currentDataBase.query("SWING", null, "clubkey = ?",
					new String[]
					{
						String.valueOf(clubKey)
					}, null, null, "datetime desc");
			
			if (resultCursor!=null && resultCursor.getCount()>0)
			{
				resultSwings=new ArrayList<Swing>();
				
				while (resultCursor.moveToNext())
				{
					Swing swing=new Swing();
					
					swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
					swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
					swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
					swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
					swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
					swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
					swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
					swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
					swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
					swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
					swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
					swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
					swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
					swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
					swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
					swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
					swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
					swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
					swing.setMasterswingkey(resultCursor.getInt(resultCursor.getColumnIndex("masterswingkey")));
					swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
					swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
					swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
					swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
					swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
					swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
					swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
					swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
					swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
					swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
					swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
					swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
					swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
					swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
					swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
					swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
					swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
					swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
					swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
					try
					{
						String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
						swing.setDatetime(dateFormat.parse(myDate));
					} 
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
					swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));
					swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

					resultSwings.add(swing);
				}
			}
			else
			{
				Log.w("DatabaseTool", "getAllSwingRecordByClubKey Failed! Don't get any swing record");
			}
			if (resultCursor != null) resultCursor.close();
		}
		
		return resultSwings;
	}

    /**
     * Returns the logged-in user's swings from one day, where the argument is the day part in
     * yyyy-MM-dd form, or null when none match or no handle is set.
     */
    public ArrayList<Swing> getAllSwingRecordByDay(String swingRecordDate) {

        ArrayList<Swing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getAllSwingRecordByDay Failed! No current database object found!");
            return resultSwings;
        } else {
            // Whole-day range for the current user, newest first
            Cursor resultCursor = currentDataBase.query("SWING", null, "datetime between ? and ? and userkey = ?", new String[]{swingRecordDate + " 00:00:00", swingRecordDate+" 23:59:59",cfgTool.getCurrentUser().getKey()+""}, null, null, "datetime desc");
            // Worked example: a day string D becomes the inclusive range "D 00:00:00" to "D
            // 23:59:59"; the bounds use the pattern dateFormat parses.
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getAllSwingRecordByDay Failed! Don't get any swing record");
                // The cursor is also closed on this early return.
                if (resultCursor != null) resultCursor.close();
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    Swing swing = new Swing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setMasterswingkey(resultCursor.getInt(resultCursor.getColumnIndex("masterswingkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    try {
                        String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
                        swing.setDatetime(dateFormat.parse(myDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
                    swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));

                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

            if (resultCursor != null) resultCursor.close();
        }
        return resultSwings;
    }

    /**
     * Removes one swing: its entry leaves the config's cached list, the SWING row is deleted, the
     * data cache is cleared and the changed flag set. Returns true when nothing threw, also when
     * no swing had the key.
     */
    public boolean deleteSwingsByKey(int swingKey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteSwingsByKey Failed! No current database object found!");
            return result;
        }
        currentDataBase.beginTransaction();
        try {
            // The row is loaded first so the cached entry can be matched by its key before the row
            // is gone.
            Swing targetSwing = getSwingByKey(swingKey);
            if (null != targetSwing) {
                ArrayList<Swing> allSwingsInCache = cfgTool.getAllSwingRecord();
                for (Swing swingInCache : allSwingsInCache) {
                    if (targetSwing.getKey() == swingInCache.getKey()) {
                        // Breaking right after the remove stops the for-each loop from continuing
                        // over the list it just changed.
                        cfgTool.getAllSwingRecord().remove(swingInCache);
                        break;
                    }
                }
                // The row is deleted only when the lookup found it; a missing key just logs a
                // warning.
                currentDataBase.delete("SWING", "key = ?", new String[]{"" + swingKey});
            } else {
                Log.w("DatabaseTool", "deleteSwingsByKey Failed! Don't find any swing with given key");
            }
            // The cache clear and changed flag run whether or not the swing was found.
            cfgTool.clearDataCache();
            cfgTool.setbSwingDBChanged(true);
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Deletes one MASTERSWING row by key; the master's user and club rows stay.
     */
    public boolean deleteMasterSwing(int masterSwingKey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteMasterSwing Failed! No current database object found!");
            return result;
        }

        currentDataBase.beginTransaction();
        try {
            currentDataBase.delete("MASTERSWING", "key = ?", new String[]{"" + masterSwingKey});
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DatabaseTool", "deleteMasterSwing Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Stores each entry of DatabaseConstrant.MasterSwingList as a new master swing under fresh
     * keys; returns false if any insert failed, but still tries the rest.
     */
    public boolean initAllMasterSwingToDB() {
        boolean bResult = true;
        for (int i = 0; i < DatabaseConstrant.MasterSwingList.length; i++) {
            // addNewMasterSwing also calls VideoUtil.toMaster with the entry's original key once
            // the row is stored.
            if (false == addNewMasterSwing(DatabaseConstrant.MasterSwingList[i])) {
                bResult = false;
            }
        }
        return bResult;
    }

    /**
     * Returns all MASTERSWING rows of one master in query order, or null when there are none or no
     * handle is set.
     */
    public ArrayList<MasterSwing> getMasterSwingsByMasterKey(int masterkey) {
        ArrayList<MasterSwing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getMasterSwingsByMasterkey Failed! No current database object found!");
            return resultSwings;
        } else {
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "userkey = ?", new String[]{masterkey + ""}, null, null, null);
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getMasterSwingsByMasterkey Failed! Don't get any swing record");
                if (resultCursor != null) resultCursor.close();
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    MasterSwing swing = new MasterSwing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

            if (resultCursor != null) resultCursor.close();
        }
        return resultSwings;
    }

    /**
     * Returns all MASTERSWING rows pointing at one master club key, of any master, or null when
     * none.
     */
    public ArrayList<MasterSwing> getMasterSwingsByClubKey(int clubKey) {
        ArrayList<MasterSwing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getMasterSwingsByClubKey Failed! No current database object found!");
            return resultSwings;
        } else {
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "clubkey = ?", new String[]{clubKey + ""}, null, null, null);
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getMasterSwingsByClubKey Failed! Don't get any swing record");
                if (resultCursor != null) resultCursor.close();
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    MasterSwing swing = new MasterSwing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

            if (resultCursor != null) resultCursor.close();
        }
        return resultSwings;
    }

    /**
     * Reports whether a master has at least one swing for the given master club key; all columns
     * are fetched but only the count is used.
     */
    public boolean checkMasterSwingsExist(int clubKey, int masterKey) {
        boolean result = false;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "checkMasterSwingsExist Failed! No current database object found!");
            return result;
        } else {
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "clubkey = ? AND userkey = ?", new String[]{clubKey + "", masterKey+""}, null, null, null);
            if (resultCursor != null && resultCursor.getCount() > 0) {
                result = true;
            }
            if (resultCursor != null) resultCursor.close();
        }
        return result;
    }

    /**
     * Deletes every swing of a club from the table and from the config's cached list, then clears
     * the data cache. Returns true when nothing threw, also for a club with no swings.
     */
    public boolean deleteSwingsByClubKey(int clubkey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! No current database object found!");
            return result;
        }
        currentDataBase.beginTransaction();
        try {
            // The swings are read first so their cached copies can be matched by key before the
            // rows are gone.
            ArrayList<Swing> swings= getAllSwingRecordByClubKey(clubkey);
            if (null != swings && !swings.isEmpty()){
                // Iterate over a copy so removing from the cached list is safe
                @SuppressWarnings("unchecked")
                ArrayList<Swing> allSwingsInCache = (ArrayList<Swing>) cfgTool.getAllSwingRecord().clone();
                for (Swing swing : swings) {
                	for (Swing swingInCache : allSwingsInCache) {
                        if (swing.getKey() == swingInCache.getKey()) {
                            // Every cached entry with a matching key is removed, not only the
                            // first.
                            cfgTool.getAllSwingRecord().remove(swingInCache);
                            Log.i("DatabaseTool", "Remove one in CACHE!");
                        }
                    }
                }
                // Here the cache is cleared only when swings were found, and no changed flag is
                // set.
                cfgTool.clearDataCache();
                currentDataBase.delete("SWING", "clubkey = ?", new String[]{"" + clubkey});
            }
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Counts a table's rows by fetching only its key column; 0 when no handle is set. addNewMaster
     * starts its key search from this count.
     */
    public int getTableCount(String tableName) {
        int result = 0;

        if (currentDataBase == null) {
            Log.e("DatabaseTool", "getTableCount Failed! No current database object found!");
            return result;
        } else {
            Cursor resultCursor = currentDataBase.query(tableName, new String[]{"key"}, null, null, null, null, null);
            if (resultCursor != null) {
                result = resultCursor.getCount();
            }
            if (resultCursor != null) resultCursor.close();
        }
        return result;
    }

	/**
	 * Returns an open cursor on the row or rows holding the table's largest key, or null with no
	 * handle; the caller owns the cursor and must close it. The table name is concatenated into
	 * the SQL text.
	 */
	public Cursor getTableMaxRecord(String tableName) {
		Cursor resultCursor = null;
		if(currentDataBase==null){
			Log.e("DatabaseTool", "getTableMaxRecord Failed! No current database object found!");
		}else{
			// an aggregate can't be used directly in WHERE, so the max key comes from a subquery
			resultCursor = currentDataBase.query(tableName, null, "key == (select max(key) from "+tableName+")", null, null, null, null);
		}
		return resultCursor;
	}

	/**
	 * Returns the table's largest key, or -1 when it is empty or no handle is set. Worked example:
	 * keys 0, 1 and 4 give 4, so the next max-plus-one insert uses 5 while 2 and 3 stay free.
	 */
	public int getTableMaxRecordKey(String tableName) {
		int result = -1;
		if(currentDataBase==null){
			Log.e("DatabaseTool", "getTableMaxRecord Failed! No current database object found!");
		}else {
			String sql = "select max(key) from "+tableName;
			// On an empty table max(key) is NULL, and key == NULL matches no row, which is how -1
			// comes back.
			Cursor resultCursor = currentDataBase.query(tableName, null, "key == ("+sql+")", null, null, null, null);
			if(resultCursor!=null&&resultCursor.getCount()>0){
				// Only the first row is read; break ends the loop after it.
				while(resultCursor.moveToNext()){
					int columnIndex = resultCursor.getColumnIndex("key");
					result = resultCursor.getInt(columnIndex);
					break;
				}
			}else{
				Log.w("DatabaseTool", "getTableMaxRecordKey Failed! Don't get any max key record");
			}
			if (resultCursor != null) resultCursor.close();
		}
		return result;
	}

	/**
	 * Builds the column values of the given table from a database object.
	 * Returns null for a null object or an unknown table name.
	 */
	public ContentValues generateContentFromObject(String tableName,Object databaseObj){
		// Each branch creates the values and copies the object's getters into the column names the
		// readers above use; the object must be of the class matching the table name, or the cast
		// throws ClassCastException.
		ContentValues returnContent = null;
		if(databaseObj==null){
			return returnContent;
		}
		
		
		if(tableName == "USER"){
			User object = (User)databaseObj;
			returnContent = new ContentValues();	
			returnContent.put("name", object.getName());
			returnContent.put("key", object.getKey());
			// Flags such as isPlayAudio, gender and the screen flags go in as Boolean values and
			// are read back with getInt(...) != 0.
			returnContent.put("isPlayAudio", object.isPlayAudio());
			returnContent.put("password", object.getPassword());
			returnContent.put("email", object.getEmail());
			returnContent.put("userImg", object.getUserImg());
			returnContent.put("age", object.getAge());
			returnContent.put("gender", object.isGender());
			returnContent.put("weight", object.getWeight());
			returnContent.put("height", object.getHeight());
			returnContent.put("bDominantHand", object.isbDominantHand());
			returnContent.put("unit", object.isUnit());
			returnContent.put("firstLoginScreen", object.getFirstLoginScreen());
			returnContent.put("handicap", object.getHandicap());
			returnContent.put("bDefaultScreen", object.isbDefaultScreen());
			returnContent.put("bAutoSwingAgain", object.isbAutoSwingAgain());
		}else if (tableName == "CLUB") {
			Club object = (Club)databaseObj;
			returnContent = new ContentValues();	
			returnContent.put("length",object.getLength());
			returnContent.put("name",object.getName());
			returnContent.put("key",object.getKey());
			returnContent.put("type",object.getType());
			returnContent.put("clubset",object.getClubset());
			returnContent.put("clubid",object.getClubid());
			returnContent.put("lie",object.getLie());
			returnContent.put("loft",object.getLoft());
			returnContent.put("head",object.getHead());
			returnContent.put("shaft",object.getShaft());
			returnContent.put("torque",object.getTorque());
			returnContent.put("scale",object.getScale());
			returnContent.put("kick",object.getKick());
			returnContent.put("flex",object.getFlex());
			returnContent.put("scale_chs",object.getScale_chs());
			returnContent.put("userkey",object.getUserkey());
		}else if (tableName == "CLUBSET") {
			Clubset object = (Clubset)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("name",object.getName());
			returnContent.put("key", object.getKey());
			returnContent.put("userkey", object.getUserkey());
		}else if (tableName == "MASTERCLUB") {
			MasterClub object = (MasterClub)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("length",object.getLength());
			returnContent.put("name",object.getName());
			returnContent.put("key",object.getKey());
			returnContent.put("clubid",object.getClubid());
			returnContent.put("flex",object.getFlex());
			returnContent.put("head",object.getHead());
			returnContent.put("kick",object.getKick());
			returnContent.put("lie",object.getLie());
			returnContent.put("loft",object.getLoft());
			returnContent.put("scale",object.getScale());
			returnContent.put("scale_chs",object.getScale_chs());
			returnContent.put("shaft",object.getShaft());
			returnContent.put("torque",object.getTorque());
			returnContent.put("userkey",object.getUserkey());
		}else if (tableName == "MASTERSWING") {
			MasterSwing object = (MasterSwing)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("key",object.getKey());
			returnContent.put("addrLie",object.getAddrLie());
			returnContent.put("addrm11",object.getAddrm11());
			returnContent.put("addrm12",object.getAddrm12());
			returnContent.put("addrm13",object.getAddrm13());
			returnContent.put("addrm21",object.getAddrm21());
			returnContent.put("addrm22",object.getAddrm22());
			returnContent.put("addrm23",object.getAddrm23());
			returnContent.put("addrm31",object.getAddrm31());
			returnContent.put("addrm32",object.getAddrm32());
			returnContent.put("addrm33",object.getAddrm33());
			returnContent.put("addrpress",object.getAddrpress());
			returnContent.put("attack",object.getAttack());
			returnContent.put("backms",object.getBackms());
			returnContent.put("ballmph",object.getBallmph());
			returnContent.put("bearing",object.getBearing());
			returnContent.put("carry",object.getCarry());
			returnContent.put("clubkey",object.getClubkey());
			returnContent.put("corrtwist",object.getCorrtwist());
			returnContent.put("deviation",object.getDeviation());
			returnContent.put("downms",object.getDownms());
			returnContent.put("imp",object.getImp());
			returnContent.put("impface",object.getImpface());
			returnContent.put("implie",object.getImplie());
			returnContent.put("impmph",object.getImpmph());
			returnContent.put("imppath",object.getImppath());
			returnContent.put("impshaft",object.getImpshaft());
			returnContent.put("imptype",object.getImptype());
			returnContent.put("launchh",object.getLaunchh());
			returnContent.put("launchv",object.getLaunchv());
			returnContent.put("maxarc",object.getMaxarc());
			returnContent.put("maxmph",object.getMaxmph());
			// The sensor bytes are stored as a blob, which getMasterSwingBySensorData matches
			// through its hex text.
			returnContent.put("sensordata",object.getSensordata());
			returnContent.put("sos",object.getSos());
			returnContent.put("spinh",object.getSpinh());
			returnContent.put("spinv",object.getSpinv());
			returnContent.put("tos",object.getTos());
			returnContent.put("userkey",object.getUserkey());
		}else if (tableName == "MASTERUSER") {
			MasterUser object = (MasterUser)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("name", object.getName());
			returnContent.put("key", object.getKey());
			returnContent.put("bDominantHand", object.isbDominantHand());
			returnContent.put("desc", object.getDesc());
			returnContent.put("gender", object.isGender());
			returnContent.put("age", object.getAge());
			returnContent.put("email", object.getEmail());
			returnContent.put("handicap", object.getHandicap());
			returnContent.put("height", object.getHeight());
			returnContent.put("userImg", object.getUserImg());
			returnContent.put("weight", object.getWeight());
		}else if (tableName == "SESSION") {
			Session object = (Session)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("key", object.getKey());
			returnContent.put("brief", object.getBrief());
			returnContent.put("userkey", object.getUserkey());
		}else if (tableName == "SWING") {
			Swing object = (Swing)databaseObj;	
			returnContent = new ContentValues();	
			returnContent.put("key",object.getKey());
			returnContent.put("addrLie",object.getAddrLie());
			returnContent.put("addrm11",object.getAddrm11());
			returnContent.put("addrm12",object.getAddrm12());
			returnContent.put("addrm13",object.getAddrm13());
			returnContent.put("addrm21",object.getAddrm21());
			returnContent.put("addrm22",object.getAddrm22());
			returnContent.put("addrm23",object.getAddrm23());
			returnContent.put("addrm31",object.getAddrm31());
			returnContent.put("addrm32",object.getAddrm32());
			returnContent.put("addrm33",object.getAddrm33());
			returnContent.put("addrpress",object.getAddrpress());
			returnContent.put("attack",object.getAttack());
			returnContent.put("backms",object.getBackms());
			returnContent.put("ballmph",object.getBallmph());
			returnContent.put("bearing",object.getBearing());
			returnContent.put("carry",object.getCarry());
			returnContent.put("clubkey",object.getClubkey());
			// masterswingkey holds -1 when the swing has no link to a master swing.
			returnContent.put("masterswingkey",object.getMasterswingkey());
			returnContent.put("corrtwist",object.getCorrtwist());
			returnContent.put("deviation",object.getDeviation());
			returnContent.put("downms",object.getDownms());
			returnContent.put("imp",object.getImp());
			returnContent.put("impface",object.getImpface());
			returnContent.put("implie",object.getImplie());
			returnContent.put("impmph",object.getImpmph());
			returnContent.put("imppath",object.getImppath());
			returnContent.put("impshaft",object.getImpshaft());
			returnContent.put("imptype",object.getImptype());
			returnContent.put("launchh",object.getLaunchh());
			returnContent.put("launchv",object.getLaunchv());
			returnContent.put("maxarc",object.getMaxarc());
			returnContent.put("maxmph",object.getMaxmph());
			returnContent.put("sensordata",object.getSensordata());
			returnContent.put("sos",object.getSos());
			returnContent.put("spinh",object.getSpinh());
			returnContent.put("spinv",object.getSpinv());
			returnContent.put("tos",object.getTos());
			returnContent.put("userkey",object.getUserkey());
			// No datetime column is put, so inserts and updates through this mapping never write
			// it.
			returnContent.put("scores", object.getScores());
			returnContent.put("implean", object.getImplean());
		}
		return returnContent;
	}
	  /**
	   * Refreshes the logged-in user's MASTERUSER copy from the config's user, only when a row
	   * with that key already exists; it never creates one. updateUser and setCurUserPortrait call
	   * it after their own transaction ends.
	   */
	  private void updateCurrentUserInMaster(){
		  if(currentDataBase==null){
			  Log.e("DatabaseTool", "updateCurrentUserInMaster Failed! No current database object found!");
		  }else {
			  User userInApp = cfgTool.getCurrentUser();
			  MasterUser userInMaster = getMasterByKey(userInApp.getKey());
			  // A user never copied into masters gets no write here.
			  if(userInMaster!=null){
				  currentDataBase.beginTransaction();
				  try {
					  ContentValues contentValues = new ContentValues();
						contentValues.put("name", userInApp.getName());
						contentValues.put("key", userInApp.getKey());
						contentValues.put("bDominantHand", userInApp.isbDominantHand());
						// The description is reset to this text on every refresh, and age, email
						// and dominant hand are copied too.
						contentValues.put("desc", "User in App");
						contentValues.put("gender", userInApp.isGender());
						contentValues.put("age", userInApp.getAge());
						contentValues.put("email", userInApp.getEmail());
						contentValues.put("handicap", userInApp.getHandicap());
						contentValues.put("height", userInApp.getHeight());
						contentValues.put("userImg", userInApp.getUserImg());
						contentValues.put("weight", userInApp.getWeight());
						
						// key is both in the values and in the where clause, so it is rewritten
						// with the value it already has.
						currentDataBase.update("MASTERUSER", contentValues, "key = ?", new String[]{userInApp.getKey()+""});
						currentDataBase.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("DatabaseTool", "updateCurrentUserInMaster Failed! "+e.getMessage());
				}finally {
					currentDataBase.endTransaction();
				}
			  }
		  }
	  }
}
