/*
 * Holds Bluetooth constants and a name filter: isMatchRule accepts any device while RULE is empty,
 * and otherwise one whose name contains some rule.
 */
package com.welralio.itrainer.bluetooth.content;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public class BluetoothContent {
	public static final String[] RULE = {};
	public static final int REQUEST_ENABLE_BT = 5503;
	public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static boolean isMatchRule(BluetoothDevice device){
		if(BluetoothContent.RULE.length == 0){
			return true;
		}else{
			for(String rule : RULE){
				if(device.getName().contains(rule)){
					return true;
				}
			}
			return false;
		}
	}


}
