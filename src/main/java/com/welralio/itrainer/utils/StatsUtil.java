/*
 * Measures elapsed wall-clock time between startRecordTime and endRecordTimeAndDump through shared
 * static fields, so overlapping measurements overwrite each other's start time.
 */
package com.welralio.itrainer.utils;

import android.util.Log;

public class StatsUtil {
	// calculate time cost
	static public long startTime = 0;
	static public long endTime = 0;
	static public long leadTime = 0;
	public static void startRecordTime()
	{
		startTime = System.currentTimeMillis();
	}
	
	public static void endRecordTimeAndDump(String comment)
	{
		endTime = System.currentTimeMillis();
		leadTime = endTime-startTime;
		Log.i("StatsUtil", comment + " "+ leadTime + "ms");
	}
	
	
}
