/*
 * Wraps one BluetoothDevice and, once connected, its RFCOMM socket and streams. connection blocks
 * on socket.connect and sets the connected flag only after both streams are taken. On failure it
 * closes whatever was opened. disconnection drops the flag and closes the socket, while
 * clearConnectionFlag only drops the flag.
 */
package com.welralio.itrainer.bluetooth.vo;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.welralio.itrainer.bluetooth.content.BluetoothContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One Bluetooth device in the lists, and its RFCOMM link (serial port profile) once connected.
 */
public class BlueBox {
	private static final String TAG = "BlueBox";

	private BluetoothDevice device;
	private BluetoothClass bluetoothClass;
	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * volatile, so a connect finished on one thread is seen by isConnection on another.
	 */
	private volatile boolean connected = false;

	public BlueBox(BluetoothDevice device) {
		this.device = device;
	}

	public BlueBox(BluetoothDevice device, BluetoothClass bluetoothClass) {
		this.device = device;
		this.bluetoothClass = bluetoothClass;
	}

	/**
	 * Opens the link and its streams; blocks until connected. Returns false when it fails.
	 */
	public boolean connection() {
		try {
			socket = device.createRfcommSocketToServiceRecord(BluetoothContent.MY_UUID);
			socket.connect();
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			connected = true;
		} catch (IOException e) {
			Log.e(TAG, "connection Failed! " + e.getMessage());
			// On failure disconnection closes a half-opened socket and leaves the flag false, so
			// the method returns false.
			disconnection();
		}
		return connected;
	}

	/** Closes the link; closing twice is harmless. */
	public void disconnection() {
		// The flag is dropped first, so isConnection reads false while close is still running.
		connected = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "disconnection Failed! " + e.getMessage());
			}
			// Nulling the socket makes a second call skip close.
			socket = null;
		}
	}

	/**
	 * Drops only the flag and leaves the socket open.
	 */
	public void clearConnectionFlag() {
		connected = false;
	}

	public boolean isConnection() {
		return connected;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getMacAddress() {
		return device.getAddress();
	}

	public String getName() {
		return device.getName();
	}

	public void setBluetoothClass(BluetoothClass bluetoothClass) {
		this.bluetoothClass = bluetoothClass;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}
}
