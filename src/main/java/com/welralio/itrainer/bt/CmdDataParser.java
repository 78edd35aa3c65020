/*
 * Declares the native entry points for the device command protocol. Build_ methods return request
 * bytes, parseTo methods turn a raw reply buffer into one of the Rsp holder classes, and sizeOf
 * methods return an int for each of those classes. Every method is a static JNI binding with no
 * Java body, so each call throws UnsatisfiedLinkError unless the native library implementing it
 * has been loaded first; nothing in this class loads it.
 */
package com.welralio.itrainer.bt;

import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.User;

public class CmdDataParser {
	
	public static final int MAX_BLOCK_SIZE = 1024;
	
	/**
	 * Club, User and leftFlag are passed straight to native code, and nothing here checks them for
	 * null.
	 */
	public static native byte[] Build_addressAction(Club club, User user,boolean leftFlag);

	public static native byte[] Build_swingAction(Club club, User user);
	
	public static native byte[] Build_getBatteryUsageLevel();
	
	public static native byte[] Build_getSwingFile();
	
	public static native byte[] Build_setClubAction(Club club);
	
	public static native byte[] Build_setTimeAction();
	
	public static native RSPFWData parseToFWData(byte[] readBuf);
	
	public static native RspBattery parseToBattery(byte[] readBuf);
	
	/**
	 * 将原始的返回的数据转成RspFileReq对象
	 * @param readBuf 原始完整的数据
	 * @return 将原始的返回的数据转成RspFileReq对象
	 */
	public static native RspFileReq parseToFileReq(byte[] readBuf);
	
	/**
	 * 将原始的返回的数据转成RspFileBlk对象
	 * @param readBuf 原始完整的数据
	 * @return 将原始的返回的数据转成RspFileBlk对象
	 */
	public static native RspFileBlk parseToFileBlk(byte[] readBuf);
	
	public static native byte[] Build_startGetFile(int fileId);
	
	public static native byte[] Build_getSerialNum();
	
	public static native byte[] Build_getSwingStats();
	
	public static native byte[] Build_bearingAction();
	
	public static native byte[] Build_getAnaState(int actionType);
	
	public static native RspGetStats parseToGetStats(byte[] readBuf);

	
	public static native byte[] Build_GetCurAppFirmware();
	
	public static native byte[] Build_getClubMatrix();

	public static native byte[] Build_setIdleModeIniTrainer();

	public static native RspGeneral parseToGeneral(byte[] readBuf);
	
	public static native int sizeOfRspFWData();
	
	public static native int sizeOfRspBattery();
	
	public static native int sizeOfRspFileReq();
	
	public static native int sizeOfRspFileBlk();
	
	public static native int sizeOfRspGetStats();

	public static native int sizeOfRspGeneral();



}
