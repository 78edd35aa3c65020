package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * <P> Description:     DatabaseTool provides the operations to read, insert, update and
 *                      delete the DB records.
 */

public class DatabaseTool {
	
	//Used for storing the current connected database object
	private SQLiteDatabase currentDataBase = null;
	//Format used to parse the stored swing date-time values
	private SimpleDateFormat dateFormat = null;
	//Used for storing to application setting
	private CfgUtil cfgTool = null;
	
	/**
	 * <p> Method: getCurMasterSwingData;
	 * <p> Loads the current master swing data record from the database. 
	 * 
	 * @return Pointer to a MasterSwing instance
	 */
	public MasterSwing getCurMasterSwingData() {
		// This stays null when there is no database, no selected club, no matching club record or
		// no matching row.
		MasterSwing masterSwingData = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getCurMasterSwingData Failed! No current database object found!");
			
		} else {
			// The master key is used twice: once to find the club record and once as the userkey
			// in the swing query.
			int curMasterKey = cfgTool.getMasterKey();
		
			// With no selected club there is nothing to look up, so null is returned before any
			// query runs.
			if (cfgTool.getSelectedClub() == null) {
				Log.e("DatabaseTool", "getCurMasterSwingData Failed! No current select club object found!");
				return masterSwingData;
			}
			
			
			// The club record is found by the selected club's id together with the master key. Its
			// own key, not the club id, is what the clubkey column holds.
			MasterClub curClubData = getMasterClubByClubIDAndMasterKey(cfgTool.getSelectedClub().getClubid(), curMasterKey);
			if (curClubData == null) {
				Log.e("DatabaseTool", "getCurMasterSwingData Failed! Don't find the master club object!");
				return masterSwingData;
			}
			
			// This club record key is the value matched against MASTERSWING.clubkey.
			int curMasterClubKey = curClubData.getKey();
			
		    Cursor cursor = currentDataBase.query("MASTERSWING", null,
		            "userkey = ? AND clubkey = ?",
		            new String[] { Integer.toString(curMasterKey), Integer.toString(curMasterClubKey) },
		            null, null, null);
		    
		    // Only the first matching row is used. Any further rows for the same user and club key
		    // are ignored.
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
		    	// The sensor data is read as raw bytes, unlike the numeric fields above.
		    	masterSwingData.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    }	    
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
		// This stays null when there is no database or no row matches both conditions.
		MasterSwing masterSwingData = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getMasterSwingByKey Failed! No current database object found!");
			
		} else {
			
		    // The clubkey >= 0 condition means a row whose club key is negative is never returned
		    // here, even when its key matches.
		    Cursor cursor = currentDataBase.query("MASTERSWING", null,
		            "key = ? AND clubkey >= 0",
		            new String[] { Integer.toString(key) },
		            null, null, null);
		    
		    // Only the first matching row is read.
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
		    	// The MASTERSWING rows read here have no datetime, scores or implean columns read,
		    	// unlike SWING.
		    	masterSwingData.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    }	    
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
		boolean result = false;
		// Without a database no transaction is started, and false is returned.
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "removeSwingDataFromMasters Failed! No current database object found!");
			return result;
		}
		
		// The delete runs inside its own transaction. If it throws, endTransaction in the finally
		// block rolls it back.
		currentDataBase.beginTransaction();
		
		try {
			// The number of deleted rows is not checked, so the result is true even when no row
			// had this key.
			currentDataBase.delete("MASTERSWING", "key = ?", new String [] {Integer.toString(master_key)});
			result = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "removeSwingDataFromMasters Failed! "+e.getMessage());
		} finally {
			// endTransaction is in the finally block so the transaction is always closed, whether
			// or not the delete succeeded.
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

		int insertedKey = -1;
		// Without a database no key is assigned, the object passed in is left unchanged, and -1 is
		// returned.
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "insertSwingData Failed! No current database object found!");
			return insertedKey;
		}
		
		// The new key is the table's largest key plus one, and 0 when getTableMaxRecordKey reports
		// -1 for an empty table. For example, a largest key of 41 gives 42. The key is chosen here
		// rather than by SQLite, so it must stay unique in SWING.
		int maxRecordKey = getTableMaxRecordKey("SWING");
		int targetKey;
		
		if (maxRecordKey == -1) {
			targetKey = 0;
		} else {
			targetKey = maxRecordKey + 1;
		}
		
		swing.setKey(targetKey);
		// The date-time is cleared before the row values are built from the object.
		swing.setDatetime(null);
		MasterSwing curMasterSwing = getCurMasterSwingData();
		// The swing is linked only when a current master swing exists and bSwingTest is true. In
		// every other case -1 is stored as the master swing key.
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
			ContentValues assValues = generateContentFromObject("SWING", swing);
			currentDataBase.insertOrThrow("SWING", null, assValues);
			// insertedKey changes only after insertOrThrow succeeds, so it stays -1 when the
			// insert throws.
			insertedKey = swing.getKey();
			// Marking the transaction successful must come after the insert. If it is skipped,
			// endTransaction rolls the insert back.
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "insertSwingData Failed! "+e.getMessage());
		} finally {
			currentDataBase.endTransaction();
		}
		
		// The record is read back after the transaction has ended, so the object added to the
		// in-memory list holds the values as stored in the table. It does not hold the values of
		// the object that was passed in.
		Swing tmpswing=getSwingByKey(insertedKey);
		cfgTool.getAllSwingRecord().add(tmpswing);
		//Clear the cached data in cfgTool and set new flag of swing data changed
		cfgTool.clearDataCache();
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
		// This stays null when there is no database or no row has the given key.
		Swing swing = null;
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "getSwingByKey Failed! No current database object found!");
			
		} else {
			
		    Cursor cursor = currentDataBase.query("SWING", null,
		            "key = ?",
		            new String[] { Integer.toString(key) },
		            null, null, null);
		    
		    // The warning is logged only when the query returns no rows.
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
			    	// Only SWING rows carry a master swing key. A value of -1 means the swing was
			    	// not linked to a master swing when inserted.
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
			    	// A date-time that cannot be parsed leaves the swing's date-time unset. The
			    	// fields read before and after it are still loaded.
			    	try {
						String myDate = cursor.getString(cursor.getColumnIndex("datetime"));
						// The stored text must match dateFormat's pattern to be parsed.
						swing.setDatetime(dateFormat.parse(myDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
			    	// Scores and implean are read only for SWING records.
			    	swing.setScores(cursor.getInt(cursor.getColumnIndex("scores")));
			    	swing.setImplean(cursor.getFloat(cursor.getColumnIndex("implean")));
			    	swing.setSensordata(cursor.getBlob(cursor.getColumnIndex("sensordata")));
		    	}
		    	
		    } else {
		    	Log.w("DatabaseTool", "getSwingByKey Failed! Don't get any swing record");
		    }	    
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

		boolean result = false;
		
		// Without a database nothing is built or written, and false is returned.
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "updateSwing Failed! No current database object found!");
			return result;
		}
		
		// The row values are built before the transaction begins, so the transaction covers only
		// the update.
		ContentValues assVal = generateContentFromObject("SWING", swingData);
		
		currentDataBase.beginTransaction();
		try {
			// The row is matched by the swing's key. The update count is not checked, so the
			// result is true even when no row had that key.
			currentDataBase.update("SWING", assVal, "key = ?", 
							new String [] {Integer.toString(swingData.getKey())});
			result = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool", "updateSwing Failed! "+e.getMessage());
		} finally {
			// Closing the transaction in the finally block commits the update only if
			// setTransactionSuccessful was reached.
			currentDataBase.endTransaction();
		}		
		
		return result;
	}
	
}
