/*
 * Moves data over an open Bluetooth link whose streams are handed in by startReceive. A background
 * thread reads the input stream in chunks of up to 1024 bytes and posts each chunk to a Handler,
 * which calls the DataReceiverListener; a read or write error closes the link and posts a
 * disconnect message the same way. Whether the link is up is decided by ConnectionManager, not by
 * the streams held here.
 */
package com.welralio.itrainer.bluetooth.control;

import android.os.Handler;
import android.os.Message;

import com.welralio.itrainer.bluetooth.listener.DataReceiverListener;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Lazily created singleton; getInstance has no lock, so the first call must come from one thread,
 * and the Handler runs on the thread that makes that call.
 */
public class SendEngine {
	private static SendEngine sendEngine = null;

	private Handler handler;
	private volatile Thread receiverThread;
	private volatile boolean startReceiveData = false;
	private InputStream remoteInputStream;
	private OutputStream remoteOutputStream;

	private static final int RECEIVE_DATA = 999;
	private static final int CONNECTION_DISCONNECTED = 998;

	private DataReceiverListener controlListener;

	public static SendEngine getInstance() {
		if (sendEngine == null) {
			sendEngine = new SendEngine();
			// The no-argument Handler constructor throws if the calling thread has no Looper, so
			// that first call needs a thread with one.
			sendEngine.handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					int what = msg.what;
					switch (what) {
					// Posted by both the writer and the reader after an error, so the listener
					// hears of a break on the Handler's thread, not the worker's.
					case CONNECTION_DISCONNECTED:
						if (sendEngine.controlListener != null)
							sendEngine.controlListener.sendingBreaked();
						break;
					case RECEIVE_DATA:
						Map<String, Float> receiveData = null;
						if (sendEngine.controlListener != null)
							sendEngine.controlListener
									.receiveData(receiveData);
						break;
					}
				}

			};
		}
		return sendEngine;
	}

	public void sendMessage(Map<String, Float> remoteDataMap) {
		byte[] remoteData = null;

		if (this.isConnected()) {
			try {
				remoteOutputStream.write(remoteData);

				remoteOutputStream.flush();

			} catch (IOException e) {
				// On a failed write the whole link is closed before the listener is told.
				this.disConnection();
				e.printStackTrace();
				Message message = new Message();
				message.what = CONNECTION_DISCONNECTED;
				handler.sendMessage(message);
			}
		}

	}

	public void receiveMessage() {
		startReceiveData = true;
		// Only one reader thread runs at a time; a repeat call just sets the run flag again, and a
		// reader let go by stopReceiveData stops after its current read.
		if (receiverThread == null) {
			if (this.isConnected()) {

				receiverThread = new Thread() {

					@Override
					public void run() {
						while (startReceiveData && receiverThread == this) {
							byte[] data = new byte[1024];
							int len = 0;
							try {
								len = remoteInputStream.read(data);
								data = ByteUtil.copyBytes(data, len);
								Message message = new Message();
								message.what = RECEIVE_DATA;
								message.obj = data;
								handler.sendMessage(message);
							} catch (IOException e) {
								// A reader that has been let go and replaced leaves the loop here
								// without closing the link or notifying.
								if (receiverThread != null && receiverThread != this) break;
								// Otherwise the error ends the link: streams are closed, the
								// reader is let go and the listener is told through the Handler.
								disConnection();
								stopReceiveData();
								Message message = new Message();
								message.what = CONNECTION_DISCONNECTED;
								handler.sendMessage(message);
								e.printStackTrace();
							}

						}

					}

				};
				receiverThread.start();
			}
		}
	}

	public void startReceive(InputStream remoteInputStream,
			OutputStream remoteOutputStream) {
		this.remoteInputStream = remoteInputStream;
		this.remoteOutputStream = remoteOutputStream;
		receiveMessage();
	}

	/**
	 * Clears the flag and the thread reference only if a reader exists; the reader notices on its
	 * next loop check, after its blocking read returns.
	 */
	public void stopReceiveData() {
		if (receiverThread != null) {
			startReceiveData = false;
			receiverThread = null;
		}
	}

	public boolean isConnected() {
		return ConnectionManager.getInstance().isConnectioned();
	}

	/**
	 * ConnectionManager drops every connection first; then both streams are closed and forgotten,
	 * with close errors printed and ignored, so both references end up null.
	 */
	public void disConnection() {
		ConnectionManager.getInstance().disconnectionAll();
		if (this.remoteInputStream != null) {
			try {
				remoteInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			remoteInputStream = null;
		}
		if (this.remoteOutputStream != null) {
			try {
				remoteOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			remoteOutputStream = null;
		}
	}

	public void stopReceiveAndDisconnection() {
		// The reader is let go before the streams close.
		stopReceiveData();
		disConnection();
	}

	// ==================getter and setter===============

	public void setControlListener(DataReceiverListener controlListener) {
		// A null listener makes the Handler drop its messages.
		this.controlListener = controlListener;
	}

}
