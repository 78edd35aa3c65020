package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;

public class DatabaseTool {
	private SQLiteDatabase currentDataBase=null;
	private CfgUtil cfgTool=null;

	/**
	 * Returns null when no database is open, otherwise a cursor over the row or rows holding the
	 * largest key. An empty table gives an empty cursor. The caller owns the cursor.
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

	public int getTableMaxRecordKey(String tableName) {
		// -1 is returned both when no database is open and when the table has no rows, so callers
		// can't tell the two apart.
		int result = -1;
		if(currentDataBase==null){
			Log.e("DatabaseTool", "getTableMaxRecord Failed! No current database object found!");
		}else {
			String sql = "select max(key) from "+tableName;
			// The max key comes from a subquery because an aggregate can't stand in WHERE. On an
			// empty table max(key) is NULL, and "key == NULL" matches no row, so the count is 0
			// and the result stays -1.
			Cursor resultCursor = currentDataBase.query(tableName, null, "key == ("+sql+")", null, null, null, null);
			if(resultCursor!=null&&resultCursor.getCount()>0){
				// Only the first row is read; all matching rows share the same key anyway.
				while(resultCursor.moveToNext()){
					int columnIndex = resultCursor.getColumnIndex("key");
					result = resultCursor.getInt(columnIndex);
					break;
				}
			}else{
				Log.w("DatabaseTool", "getTableMaxRecordKey Failed! Don't get any max key record");
			}
		}
		return result;
	}

	/**
	 * Builds the column values of the given table from a database object.
	 * Returns null for a null object or an unknown table name.
	 */
	public ContentValues generateContentFromObject(String tableName,Object databaseObj){
		ContentValues returnContent = null;
		if(databaseObj==null){
			return returnContent;
		}
		
		
		// Each branch must cast to the object type that matches the table, so a mismatched pair
		// throws ClassCastException instead of returning null. No branch matching leaves the
		// result null.
		if(tableName == "USER"){
			User object = (User)databaseObj;
			returnContent = new ContentValues();	
			returnContent.put("name", object.getName());
			// The key is included, so inserting these values reuses the object's own key rather
			// than letting the database assign one.
			returnContent.put("key", object.getKey());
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
			// SWING holds the MASTERSWING columns plus masterswingkey, scores and implean, so a
			// column added to one table must be added to both branches by hand.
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
			returnContent.put("scores", object.getScores());
			returnContent.put("implean", object.getImplean());
		}
		return returnContent;
	}
	  private void updateCurrentUserInMaster(){
		  if(currentDataBase==null){
			  Log.e("DatabaseTool", "updateCurrentUserInMaster Failed! No current database object found!");
		  }else {
			  // This reads the current user from cfgTool, so cfgTool must be set before this runs.
			  User userInApp = cfgTool.getCurrentUser();
			  // The master copy is only updated when a MASTERUSER row with the same key already
			  // exists; nothing is inserted otherwise.
			  MasterUser userInMaster = getMasterByKey(userInApp.getKey());
			  if(userInMaster!=null){
				  currentDataBase.beginTransaction();
				  try {
					  ContentValues contentvaluers = new ContentValues();
						contentvaluers.put("name", userInApp.getName());
						// The key is written back unchanged. It equals the WHERE key, so the row
						// keeps its identity.
						contentvaluers.put("key", userInApp.getKey());
						contentvaluers.put("bDominantHand", userInApp.isbDominantHand());
						// The master row's desc is always overwritten with this fixed text,
						// whatever it held before.
						contentvaluers.put("desc", "User in App");
						contentvaluers.put("gender", userInApp.isGender());
						contentvaluers.put("age", userInApp.getAge());
						contentvaluers.put("email", userInApp.getEmail());
						contentvaluers.put("handicap", userInApp.getHandicap());
						contentvaluers.put("height", userInApp.getHeight());
						contentvaluers.put("userImg", userInApp.getUserImg());
						contentvaluers.put("weight", userInApp.getWeight());
						
						// The key is passed as a bound argument in string form, for example key 7
						// becomes "7".
						currentDataBase.update("MASTERUSER", contentvaluers, "key = ?", new String[]{(userInApp.getKey()+"")});
						// This is reached only if update did not throw, so any exception leaves
						// the transaction unmarked and endTransaction rolls it back.
						currentDataBase.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("DatabaseTool", "updateCurrentUserInMaster Failed! "+e.getMessage());
				}finally {
					// endTransaction runs in finally so the transaction never stays open, even
					// after a caught exception.
					currentDataBase.endTransaction();
				}
			  }
		  }
	  }
}
