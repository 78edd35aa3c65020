package com.welralio.itrainer;

public interface BTInterface 
{
	/***********************************************
	 * 蓝牙相关功能
	 ***********************************************/
	void	startGetFile();		//开始接收文件
	void 	sendingBreaked();	//发送中断 
	void	getSwingFile();	//获取挥杆文件
	/**
	 * CMDBuffer carries a command; newState is the state its reply is parsed under.
	 */
	void	parseAndSendCMD(byte[] CMDBuffer , int newState);
	
	void	getSwingStats();	//获取统计数据 
	void	connectToBluetooth();	//连接蓝牙 
	void	disconnectToBluetooth();	//断开蓝牙 
	boolean isConnected();	//蓝牙是否连接上 
	String 	getSerialNum();		//获取序列号 
	void 	clearBTcommands();	//清除发送蓝牙命令 
	void  	receiveData(byte[] CMDBuffer);
	
	/**********************************************
	 * Java通信相关接口
	 **********************************************/
	void	getAnaState(int nState);
	//设置系统时间
	void	setTimeAction();
	//设置球杆
	void	setClubAction();
	//锁定朝向
	void	bearingAction();
	//设置球杆地址
	void	addressAction();
	//开始挥杆标定
	void	swingAction();
	//比较器校准
	void	getClubMatrix();
	//电池强度
	void	getBatteryUsageLevel();

	/**
	 * isAutoRestart is handed back to Unity with the idle reply: whether the action starts again
	 * by itself after it is cancelled.
	 */
	void 	cancelBTAction(boolean isAutoRestart);
	
	/**
	 * lang names the language to switch to.
	 */
	void	changeToi18nwith(String lang );
	/**
	 * Returns whether the accessory picker was shown.
	 */
	boolean ShowBluetoothAccessoryPicker();
	//手机版本
	String  GetCurAppFirmware();
}
