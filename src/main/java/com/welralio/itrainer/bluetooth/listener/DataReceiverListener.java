/*
 * Receives incoming data as raw bytes or as named float statistics, plus a notice that sending was
 * broken off.
 */
package com.welralio.itrainer.bluetooth.listener;

import java.util.Map;

public interface DataReceiverListener {

	public void receiveData(byte[] datas);

	public void receiveData(Map<String, Float> statData);

	/**
	 * 截断通讯,请发送蓝牙中止命令<code>@BluetoothContent.DATA_STOP<code>
	 */
	public void sendingBreaked();

}
