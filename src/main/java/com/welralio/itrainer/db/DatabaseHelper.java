/*
 * Gives SQLiteOpenHelper the file name and version. When the database is first created, onCreate
 * runs each statement of CREATE_TABLES in order; onUpgrade does nothing. MASTERSWING and SWING
 * share one column list, and SWING adds masterswingkey, scores, implean and datetime, so the same
 * column names address a swing in either table.
 */
package com.welralio.itrainer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its eight tables. Keys are computed by DatabaseTool, so
 * every key is a plain INTEGER PRIMARY KEY; SWING.datetime is the only value the database fills
 * (local time, the form DatabaseTool parses). Master data is seeded by DBHandler.initAppFile, not
 * here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Name of the database file; a different name opens a new database, and onCreate runs for it.
	 */
	private static final String DB_NAME = "itrainer.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases instead of
	 * onCreate.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Shared by MASTERSWING and SWING, so a column added here reaches both tables.
	 */
	private static final String SWING_COLUMNS = "key INTEGER PRIMARY KEY, userkey INTEGER, clubkey INTEGER, "
			+ "addrLie REAL, addrm11 REAL, addrm12 REAL, addrm13 REAL, addrm21 REAL, addrm22 REAL, addrm23 REAL, "
			+ "addrm31 REAL, addrm32 REAL, addrm33 REAL, addrpress REAL, attack REAL, backms INTEGER, ballmph REAL, "
			+ "bearing REAL, carry REAL, corrtwist REAL, deviation REAL, downms INTEGER, imp INTEGER, impface REAL, "
			+ "implie REAL, impmph REAL, imppath REAL, impshaft REAL, imptype REAL, launchh REAL, launchv REAL, "
			+ "maxarc REAL, maxmph REAL, sos INTEGER, spinh REAL, spinv REAL, tos INTEGER, sensordata BLOB";

	/**
	 * onCreate runs these in this order. "desc" is quoted in MASTERUSER because DESC is an SQL
	 * keyword. SWING's datetime default is SQLite's datetime('now','localtime') text.
	 */
	private static final String[] CREATE_TABLES = {
		"CREATE TABLE USER (key INTEGER PRIMARY KEY, name TEXT, password TEXT, email TEXT, userImg BLOB, "
			+ "age INTEGER, gender INTEGER, weight REAL, height REAL, bDominantHand INTEGER, unit INTEGER, "
			+ "firstLoginScreen TEXT, isPlayAudio INTEGER, handicap INTEGER, bDefaultScreen INTEGER, bAutoSwingAgain INTEGER)",
		"CREATE TABLE MASTERUSER (key INTEGER PRIMARY KEY, name TEXT, \"desc\" TEXT, userImg BLOB, age INTEGER, "
			+ "gender INTEGER, weight REAL, height REAL, handicap INTEGER, bDominantHand INTEGER, email TEXT)",
		"CREATE TABLE CLUBSET (key INTEGER PRIMARY KEY, name TEXT, userkey INTEGER)",
		"CREATE TABLE CLUB (key INTEGER PRIMARY KEY, name TEXT, clubid TEXT, clubset INTEGER, type INTEGER, "
			+ "length REAL, lie REAL, loft REAL, head REAL, shaft REAL, torque REAL, scale REAL, scale_chs REAL, "
			+ "kick INTEGER, flex TEXT, userkey INTEGER)",
		"CREATE TABLE MASTERCLUB (key INTEGER PRIMARY KEY, name TEXT, clubid TEXT, length REAL, lie REAL, loft REAL, "
			+ "head REAL, shaft REAL, torque REAL, scale REAL, scale_chs REAL, kick INTEGER, flex TEXT, userkey INTEGER)",
		"CREATE TABLE MASTERSWING (" + SWING_COLUMNS + ")",
		"CREATE TABLE SWING (" + SWING_COLUMNS + ", masterswingkey INTEGER, scores INTEGER, implean REAL, "
			+ "datetime TEXT DEFAULT (datetime('now','localtime')))",
		"CREATE TABLE SESSION (key INTEGER PRIMARY KEY, brief TEXT, userkey INTEGER)"
	};

	public DatabaseHelper(Context context) {
		// The null factory gives the default cursors.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file has no schema yet; if any statement throws, SQLiteOpenHelper
		// rolls back the whole creation.
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	/**
	 * Being empty, a raised version would keep the old tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 1 is the only schema so far
	}
}
