package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.video.VideoUtil;
import java.util.ArrayList;

/**
 * Reads and writes the MASTERCLUB and MASTERSWING tables through one SQLiteDatabase handle. The
 * master key used by getMasterClubByClubID comes from the CfgUtil held here.
 */
public class DatabaseTool {
	private SQLiteDatabase currentDataBase = null;
	private CfgUtil cfgTool = null;

	/**
	 * Get all masterclub records under target master in database
	 * 
	 * @param userKey
	 *            the key of master to be queried
	 * @return null for failed or none
	 */
	public ArrayList<MasterClub> getAllMasterClubsByUserKey(int userKey) {
		ArrayList<MasterClub> allClubs = null;
		Cursor queryCursor = null;
		// Every SQLite selection argument is a String, so the int key is converted to text before
		// it is bound to the placeholder.
		queryCursor = currentDataBase.query("MASTERCLUB", null, "userkey = ?",
				new String[] { new StringBuilder(String.valueOf(userKey))
						.toString() }, null, null, null);

		// When no rows are found this returns null, not an empty list. Callers must check for
		// null, as getMasterClubCountByUserKey does.
		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {
			allClubs = new ArrayList<MasterClub>();

			while (queryCursor.moveToNext()) {
				MasterClub mastClub = new MasterClub();
                // Columns are looked up by name, so a change in the table's column order does not
                // affect this mapping. Renaming a column would.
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

		return allClubs;
	}
	
	public int getMasterClubCountByUserKey(int userKey) {
		ArrayList<MasterClub> mastClubs = getAllMasterClubsByUserKey(userKey);
		
		// A null result means no clubs were found for this user, so it is reported as a count of
		// 0.
		return mastClubs == null ? 0 : mastClubs.size();
	}
	
	public MasterClub getMasterClubByClubID(String clubID) {
		MasterClub mastClub = null;
		Cursor queryCursor = null;
		// The user key is taken from the configured master key, not from a parameter.
		// getMasterClubByClubIDAndMasterKey does the same lookup for any given master key.
		queryCursor = currentDataBase.query("MASTERCLUB", null, "clubid = ? AND userkey = ?",
				new String[] { clubID, new StringBuilder(String.valueOf(cfgTool.getMasterKey()))
						.toString() }, null, null, null);

		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {

			// Only the first row is mapped, even if more than one club shares this clubid under
			// the same user.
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

		return mastClub;
	}
	
	public MasterClub getMasterClubByClubIDAndMasterKey(String clubID, int masterKey) {
		MasterClub mastClub = null;
		Cursor queryCursor = null;
		queryCursor = currentDataBase.query("MASTERCLUB", null, "clubid = ? AND userkey = ?",
				new String[] { clubID, new StringBuilder(String.valueOf(masterKey))
						.toString() }, null, null, null);

		if ((queryCursor != null) && (queryCursor.getCount() > 0)) {

			// Only the first matching row is mapped. Null is returned when nothing matches.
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

		// The delete runs inside a transaction so that setTransactionSuccessful decides whether it
		// is committed. endTransaction in finally rolls it back if anything throws.
		currentDataBase.beginTransaction();
		try {
			// delete transaction
			currentDataBase.delete("MASTERCLUB", "userkey = ? AND clubid = ?",
							new String[] { new StringBuilder(String.valueOf(userKey)).
									toString(), clubID });
			// isSuccess becomes true whenever the delete does not throw, even if no row matched
			// the user and clubid.
			isSuccess = true;
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool" ,
					"removeUserClubFromMasters Failed! " + e.getMessage());
		} finally {
			// Always ending the transaction keeps begin and end calls balanced on this database,
			// including on the exception path.
			currentDataBase.endTransaction();
		}

		return isSuccess;
	}
	
	/**
	 * 把用户的一个swing参数结果和该swing对应的原始sensor数据插入到mastes table
	 */
	public boolean insertUserSwingToMasters(Swing targetSwing, int targetClubKey) {
		boolean isSuccess = false;

		// A null swing is rejected before any field is copied, so no MasterSwing is built and
		// nothing is inserted.
		if (targetSwing == null) {
			Log.e("DatabaseTool" ,
					"insertUserSwingToMasters Failed! Null targetSwing input!");

			return isSuccess;
		}

		MasterSwing masterSwing = new MasterSwing();
        // This key is only carried through to addNewMasterSwing, which reads it as the source
        // swing key for the video move and then replaces it with a new MASTERSWING key.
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
        // The user key stays the user's own. Only the club key (set above) is switched to the
        // master club that will own this swing.
        masterSwing.setUserkey(targetSwing.getUserkey());
        
		// Success here means only that the MASTERSWING row was inserted. The video move inside
		// addNewMasterSwing does not affect the returned value.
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
		boolean isSuccess = false;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"addNewMasterSwing Failed! No current database object found!");

			return isSuccess;
		}

		// get max master swing record key
		int maxRecordKey = getTableMaxRecordKey("MASTERSWING");
		// Keys are handed out as the table's highest key plus one, with -1 meaning the table is
		// empty. So an empty table gives key 0, and a highest key of 41 gives 42. Two inserts
		// running at once could read the same maximum, so callers must not add master swings in
		// parallel.
		int newRecordKey = (maxRecordKey == -1 ? 0 : (maxRecordKey + 1));
		// This overwrites the key copied from the user swing. That old key was saved in
		// sourceSwingKey first, because the video step after the transaction needs both the source
		// key and the new key.
		masterSwing.setKey(newRecordKey);

		// generate content from the new master swing
		ContentValues contentV = generateContentFromObject("MASTERSWING", masterSwing);

		// insert transaction
		currentDataBase.beginTransaction();
		try {
			// insertOrThrow is used instead of insert so that a constraint or SQL failure raises
			// an exception. That sends control to the catch below and leaves isSuccess false.
			currentDataBase.insertOrThrow("MASTERSWING", null, contentV);
			isSuccess = true;
			// Marking the transaction successful is what makes endTransaction commit. Without this
			// call the insert is rolled back.
			currentDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DatabaseTool" ,
					"addNewMasterSwing Failed! " + e.getMessage());
		} finally {
			// endTransaction sits in finally so the transaction is always closed, even when the
			// insert throws. An open transaction would block later writes on this database.
			currentDataBase.endTransaction();
		}

		// transform the video from swing to master
		VideoUtil.toMaster(sourceSwingKey, newRecordKey);
		
		return isSuccess;
	}
	
	/**
	 * 通过其sensor的原始数据查找master swing数据
	 */
	public MasterSwing getMasterSwingBySensorData(byte[] targetSensorData) {
		MasterSwing result = null;
		Cursor queryCursor = null;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getMasterSwingBySensorData Failed! No current database object found!");

			return result;
		}

		// The sensor data is bound as a String parameter, like every other argument in this class.
		// When several rows match, only the first is mapped.
		queryCursor = currentDataBase.query("MASTERSWING", null,
				"sensordata = ?", new String[] {targetSensorData.toString()}, null, null,
				null);
		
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
				
				// Only the first matching row is returned. Further matches are ignored.
				break;
			}

		return result;
	}
	
	/**
	 * 通过比对其swing的区间时间来检测对应的master swing中是否有重复
	 * 
	 * @param userSwing
	 * @return null means no duplicated data
	 */
	public MasterSwing getMasterSwingByUserSwing(Swing userSwing) {
		MasterSwing result = null;
		Cursor queryCursor = null;

		// if the current database is null
		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"getMasterSwingBySensorData Failed! No current database object found!");

			return result;
		}

		// A master swing counts as a duplicate of a user swing when the user key and all five
		// timing values (backms, downms, sos, tos, imp) match exactly. No other field is compared.
		queryCursor = currentDataBase.query("MASTERSWING", null,
				"userkey = ? AND backms = ? AND downms = ? AND sos = ? AND tos = ? AND imp = ?",
				new String[] { new StringBuilder(String.valueOf(userSwing.getUserkey()))
						.toString(), new StringBuilder(String.valueOf(userSwing.getBackms()))
						.toString(), new StringBuilder(String.valueOf(userSwing.getDownms()))
						.toString(), new StringBuilder(String.valueOf(userSwing.getSos()))
						.toString(), new StringBuilder(String.valueOf(userSwing.getTos()))
						.toString(), new StringBuilder(String.valueOf(userSwing.getImp()))
						.toString() },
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
				
				// Stops after the first match, because the caller only needs to know whether a
				// duplicate exists. Null means no MASTERSWING row has the same user and timings.
				break;
			}

		return result;
	}
}
