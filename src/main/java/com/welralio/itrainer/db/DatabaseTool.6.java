package com.welralio.itrainer.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DatabaseTool
{
	private SQLiteDatabase currentDataBase = null;
	
	private SimpleDateFormat dateFormat=null;
	
	private CfgUtil cfgTool = null;

	
	
	/**
	 * Returns the current user's swings made with any club record that shares the selected club's
	 * ID, newest first. Returns null rather than an empty list when there is no database or no
	 * matching row, so callers must check for null.
	 */
	public ArrayList<Swing> getRecentSwingRecordsByCurrentClub()
	{
		ArrayList<Swing> resultSwings=null;
		
		if (null != currentDataBase)
		{
			ArrayList<Integer> clubKeys=new ArrayList<Integer>();
			
			// A user can hold several club records with the same club ID, so every matching key is
			// collected and all of them are searched. cfgTool must already have a current user and
			// a selected club here.
			ArrayList<Club> clubsArray=this.getAllClubsByClubIDAndUserKey(cfgTool.getCurrentUser().getKey(),
					cfgTool.getSelectedClub().getClubid());
			for (Club club:clubsArray)
			{
				clubKeys.add(club.getKey());
				Log.i("TEMPPOINTS", "Current club key is:"+club.getKey()+", club ID is:"+club.getClubid());
			}
			
			StringBuffer clubKeysSqlStr=new StringBuffer();
			
			for (Integer clubkey:clubKeys)
			{
				clubKeys.indexOf(clubkey);
				
				clubKeysSqlStr.append(clubkey);
				
				if (clubKeys.indexOf(clubkey)!=clubKeys.size()-1)
				{
					clubKeysSqlStr.append(",");
				}
			}
			
			
			Log.i("TEMPPOINTS", "Club keys set is:"+clubKeysSqlStr.toString());
			
			clubKeysSqlStr.toString();
			
			// One bound placeholder per club key, so every key is matched on its own
			StringBuffer clubKeyPlaceholders=new StringBuffer();
			// Slot 0 holds the user key for the first placeholder, and slots 1 to n hold the club
			// keys in the same order as the IN placeholders. For club keys 3 and 7 this gives
			// placeholders "?,?" and args {userKey, "3", "7"}.
			String[] queryArgs=new String[clubKeys.size()+1];
			queryArgs[0]=new StringBuilder().append(cfgTool.getCurrentUser().getKey()).toString();
			for (int i=0; i<clubKeys.size(); i++)
			{
				// The comma comes before every placeholder except the first, so n keys give
				// exactly n question marks and match the n club entries in queryArgs.
				clubKeyPlaceholders.append(i>0?",?":"?");
				queryArgs[i+1]=String.valueOf(clubKeys.get(i));
			}
			
			// Descending order on datetime puts the most recent swing at index 0 of the returned
			// list.
			String sqlStr="SELECT * FROM SWING WHERE userkey = ? AND clubkey IN ("+clubKeyPlaceholders.toString()+") ORDER BY datetime DESC";
			Cursor resultCursor=currentDataBase.rawQuery(sqlStr, queryArgs);
			
			// A cursor with no rows takes the same path as a failed query, leaving resultSwings
			// null.
			if (resultCursor!= null &&resultCursor.getCount()>0)
			{
				resultSwings=new ArrayList<Swing>();
				
				while (resultCursor.moveToNext())
				{
					Swing swing=new Swing();
					
					// Every column is looked up by name, so the SWING table must keep these exact
					// column names. The three readers below map the same columns in the same order
					// and must be changed together.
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
					// A datetime that dateFormat cannot parse only leaves this swing's date unset.
					// The swing is still added to the result, so callers may see swings without a
					// date.
					try
					{
						String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
						// dateFormat must be set before any row is read, because it is used here
						// on every row.
						swing.setDatetime(dateFormat.parse(myDate));
					} 
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
					swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));
					// The sensor blob is copied into the Swing as is, with no length or format
					// check.
					swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));
					
					resultSwings.add(swing);
				}
			}
			else
			{
				Log.w("DatabaseTool", "getRecentSwingRecordsByCurrentClub Failed! Don't get any swing record");
			}
		}
		else
		{
			Log.e("DatabaseTool", "getRecentSwingRecordsByCurrentClub Failed! No current database object found!");
		}
		
		return resultSwings;
	}
	
	/**
	 * Returns all swings of the given user, oldest first. This is the reverse of the other two
	 * readers, which list newest first. Returns null when there is no database or the user has no
	 * swings.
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
			// The user key is passed as a bound argument rather than built into the SQL text.
			// Passing null as the column list selects every column, which the mapping below relies
			// on.
			Cursor resultCursor=currentDataBase.query("SWING", null, "userkey = ?",
					new String[]
					{
						new StringBuilder().append(userKey).toString()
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
					// As in the other readers, a parse failure leaves only the date unset and
					// keeps the row.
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
		}
		
		return resultSwings;
	}
	
	/**
	 * Returns every swing recorded with one club key, for any user, newest first. Returns null
	 * when there is no database or no swing uses that key.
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
			// Only the club key filters this query, so swings of other users with this key are
			// included.
			Cursor resultCursor=currentDataBase.query("SWING", null, "clubkey = ?",
					new String[]
					{
						new StringBuilder().append(clubKey).toString()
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
						// A datetime that does not match dateFormat leaves this swing undated, and
						// the loop goes on to the next row.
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

					// Rows are added in cursor order, so the list keeps the datetime descending
					// order of the query.
					resultSwings.add(swing);
				}
			}
			else
			{
				Log.w("DatabaseTool", "getAllSwingRecordByClubKey Failed! Don't get any swing record");
			}
		}
		
		return resultSwings;
	}
}
