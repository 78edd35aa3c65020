package com.welralio.itrainer.bluetooth.control;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs and unpairs a device through the device class's own methods (removeBond is not public
 * API, so both are called by reflection).
 */
public class BluetoothBonder {

	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		// The cast unboxes the reflected method's Boolean. Lookup or invocation failures propagate
		// as the declared Exception.
		return (Boolean) btClass.getMethod("createBond").invoke(device);
	}

	public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("removeBond").invoke(device);
	}
}
