package com.welralio.itrainer.bluetooth.listener;

import com.welralio.itrainer.bluetooth.vo.BlueBox;

public interface BluetoothChangeListener {
	
	/**
	 * when device bond stat change
	 * 
	 * @param stat
	 */
	public void stateChanged(int stat, String name, String macAddress);

	/**
	 * @param blueBox
	 * @return true,direct add;false,block add
	 */
	public boolean deviceAddFilter(BlueBox blueBox);

	/**
	 * Receives every broadcast action, not only discovery ones.
	 */
	public void discoveryStateChange(String action);

}
