package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import java.util.ArrayList;

public class DatabaseTool {
	
	private SQLiteDatabase currentDataBase = null;
	private CfgUtil cfgTool = null;

	/**
	 * Returns null when there is no database or no CLUB row has this key.
	 */
	public Club getClubByKey(int clubKey) {
		
		Club result = null;
		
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
		}
		
		return result;
	}
	
	public void addDefaultClubsToTargetClubSet(Clubset tClubset) {

		Log.i("DatabaseTool", "addDefaultClubsToTargetClubSet before insert！");

		for (int clubIndex = 0; clubIndex < DatabaseConstrant.ClubList.length; clubIndex++) {

			Log.i("DatabaseTool", "addDefaultClubsToTargetClubSet ING！");

			// The shared entry in DatabaseConstrant.ClubList is changed in place. Its type, kick,
			// flex, key, clubset and userkey stay set for the next caller.
			Club tClub = DatabaseConstrant.ClubList[clubIndex];
			// Club type is derived from the position in the default list
			if (clubIndex < 4) {
				tClub.setType(0);
			} else if (clubIndex < 7) {
				tClub.setType(1);
			} else if (clubIndex < 15) {
				tClub.setType(2);
			} else {
				tClub.setType(3);
			}

			tClub.setKick(0);

			// Every default club starts with kick 0 and flex "2".
			tClub.setFlex("2");

			// One failed insert is logged and the loop goes on, so a set may end up with only part
			// of the defaults. No result is returned to the caller.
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

		boolean result = false;

		for (int i = 0; i < DatabaseConstrant.MasterClubList.length; i++) {
			// Master clubs are taken from the shared list and changed in place, like the default
			// clubs.
			MasterClub masterClub = DatabaseConstrant.MasterClubList[i];
			masterClub.setKick(0);

			int newkey = addNewMasterClub(masterClub);
			// -1 from addNewMasterClub means the insert failed. It is only logged, and the result
			// depends on addNewMaster alone.
			if (newkey == -1) {
				Log.e("DatabaseTool", "addClubToClubSet Failed! Add club to club set failed!");
			}
		}

		// true means only that the master record was added, not that every master club was.
		if (addNewMaster("Alex Sample", "Master")) {
			result = true;
		}

		return result;
	}

	public boolean addClubToClubSet(Club tClub, Clubset tClubset) {
		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "addClubToClubSet Failed! No current database object found!");
		} else {

			// New key is one past the current maximum, or 0 when getTableMaxRecordKey reports -1
			// (the table is taken as empty). Two callers reading the same maximum before either
			// inserts would pick the same key, because the read happens outside the transaction.
			int clubKey = getTableMaxRecordKey("CLUB");

			int curClubKey = 0;
			if (clubKey == -1) {
				curClubKey = 0;
			} else {
				clubKey = clubKey + 1;
				curClubKey = clubKey;
			}

			tClub.setKey(curClubKey);
			// The club takes the set's key and its owner's user key, so the club always belongs to
			// the same user as its set.
			tClub.setClubset(tClubset.getKey());
			tClub.setUserkey(tClubset.getUserkey());
			
			Log.i("DatabaseTool", "addClubToClubSet Before generate club data! ");
			
			ContentValues contentV = generateContentFromObject(
					"CLUB", tClub);

			Log.i("DatabaseTool", "addClubToClubSet After generate club data! ");
			
			// Each insert runs in its own transaction. insertOrThrow raises on failure, so result
			// stays false and the transaction rolls back.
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
	 * Returns the same object that was passed in, even when there is no database or the insert
	 * fails. Callers cannot use the return value to tell that it succeeded, but a successful
	 * insert does set its key and userkey.
	 */
	public Clubset addClubSet(Clubset clubset) {
		Clubset result = clubset;

		Log.i("DatabaseTool", "addClubSet！");
		if (currentDataBase == null) {
			Log.e("DatabaseTool", "addClubSet Failed! No current database object found!");
		} else {

			// Same key rule as for clubs: max key plus one, or 0 when -1 comes back for an empty
			// CLUBSET table.
			int clubsetKey = getTableMaxRecordKey("CLUBSET");

			int curClubsetKey = 0;
			if (clubsetKey == -1) {
				curClubsetKey = 0;
			} else {
				clubsetKey = clubsetKey + 1;
				curClubsetKey = clubsetKey;
			}

			clubset.setKey(curClubsetKey);
			// The set is always assigned to the current user from cfgTool, whatever userkey it
			// carried before.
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

		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"deleteClubByKey Failed! No current database object found!");
		} else {
			
			// Swings go first so a club row never disappears while its swings remain. If removing
			// the swings fails, the club row is kept and false is returned.
			if (deleteSwingsByClubKey(clubkey)) {
				currentDataBase.beginTransaction();
				try {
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

		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool", "updateClub Failed! No current database object found!");
		} else {

			// The update reassigns the club to the current user, whatever userkey it carried
			// before. This also holds for updateClubset.
			club.setUserkey(cfgTool.getCurrentUser().getKey());

			ContentValues contentV = generateContentFromObject(
					"CLUB", club);
			currentDataBase.beginTransaction();
			try {
				// result is true even when no row matches the key, because update returns a count
				// that is never checked.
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
	 * True when the current user owns at most one club, or when the query gives no cursor. Counts
	 * across all of the user's sets.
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

			// getCount includes every row, so this also tells you when the user has no clubs at
			// all.
			result = ((resultCursor == null || resultCursor.getCount() <= 1) ? true
					: false);
		}

		return result;
	}

	/*
	 * GET CLUBSET BY KEY
	 */

	public Clubset getClubsetByKey(int clubsetKey) {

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

		}

		return result;
	}

	/**
	 * The user's default set is taken to be the one named "Set 1". Renaming that set means it is
	 * no longer found.
	 */
	public Clubset getDefaultClubsetByUserKey(int userKey) {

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

		}

		return result;
	}

	/*
	 * UPDATE CLUBSET
	 */

	public boolean updateClubset(Clubset clubset) {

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

		boolean result = false;

		if (currentDataBase == null) {
			Log.e("DatabaseTool",
					"deleteClubsetByKey Failed! No current database object found!");
		} else {

			// Every club of the set that belongs to the current user is removed, swings included,
			// before the set row itself. A failed club delete is not checked, so the set row is
			// still deleted.
			ArrayList<Club> clubsInClubset = getAllClubsByClubsetKeyAndUserKey(clubsetKey, cfgTool.getCurrentUser().getKey());

			if (clubsInClubset != null && !clubsInClubset.isEmpty()) {
				for (Club club : clubsInClubset) {
					deleteClubByKey(club.getKey());
				}
			}

			// The clubset row is deleted in its own transaction, apart from the club deletes
			// above. A failure here can leave the set with no clubs.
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

		ArrayList<Club> clubs = null;

		// The column is written "clubID" here but read as "clubid". SQLite matches column names
		// without regard to case.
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

		return clubs;
	}

	/*
	 * GET CLUBS BY USERKEY
	 */
	public ArrayList<Club> getAllClubsByUserKey(int userKey) {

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

		return clubs;
	}

	/*
	 * GET CLUBS BY CLUBSET
	 */
	public ArrayList<Club> getAllClubsByClubsetKeyAndUserKey(int clubsetKey,
			int userKey) {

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

		return clubs;
	}

	/*
	 * GET CLUBSET BY USERKEY
	 */

	public ArrayList<Clubset> getAllClubsetByUserKey(int userKey) {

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

		return clubsets;
	}

	/**
	 * Uses a null list from the query as a count of 0.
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
	
}
