package com.welralio.itrainer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.welralio.itrainer.bluetooth.content.BluetoothContent;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.vo.BlueBox;
import com.welralio.itrainer.bt.BTStateManager;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.jniplugins.JNIPlugins;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.SwingSensor;

/** MainActivity with the app data ready and the sensor stand-in on the other end of the socket. */
public abstract class SensorTestBase extends AppTestBase {
	protected static final String SENSOR_MAC = "00:11:22:33:44:55";
	protected BluetoothAdapter adapter;
	protected BluetoothSocket socket;
	protected SwingSensor sensor;

	@Before
	public void prepareSensor() throws Exception {
		// Each test starts from state 0, whatever state the previous test left behind.
		BTStateManager.setCurState(0);
		// the manager keeps the adapter it was made with
		adapter = ConnectionManager.getInstance().getAdapter();
		// The adapter is enabled in the shadow, so connecting does not stop at a turned-off
		// adapter.
		shadowOf(adapter).setEnabled(true);
		socket = adapter.getRemoteDevice(SENSOR_MAC).createRfcommSocketToServiceRecord(BluetoothContent.MY_UUID);
		sensor = new SwingSensor(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), capture());
		JNIPlugins.initAppData();
	}

	@After
	public void disconnectSensor() {
		// The heartbeat and the data timer stop before the disconnect, so neither fires into the
		// next test.
		TransmitEngine.getInstance().cancelHeart();
		TransmitEngine.clearDataReceiveTimer();
		TransmitEngine.getInstance().stopReceiveAndDisconnection();
		ConnectionManager.getInstance().clearDeviceList();
	}

	/** The capture file the sensor serves. */
	protected static byte[] capture() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("SAMPLE01.CAP");
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	/** Connects as the picker does once a device is tapped. */
	protected void connectSensor() {
		BlueBox box = new BlueBox(adapter.getRemoteDevice(SENSOR_MAC));
		// The receive loop starts on the box's streams only after connectionProcess has reported
		// success.
		assertTrue(ConnectionManager.getInstance(activity).connectionProcess(box));
		TransmitEngine.getInstance().startReceive(box.getInputStream(), box.getOutputStream());
	}

	/** Registers and logs in a user; returns the key. */
	protected static int logIn() {
		int user = JNIPlugins.registerUser("<iTrainer><key>0</key><email>a@b.c</email><password>p</password></iTrainer>");
		JNIPlugins.loginToApp(user);
		return user;
	}

	/** Gives the user the default clubs and chooses the driver. */
	protected void chooseDriver(int user) throws Exception {
		JNIPlugins.initClubs();
		// The clubs are added in the background, so this waits until the Putter is listed.
		exchange(() -> JNIPlugins.getAllClubsWithLocUser().contains("Putter"));
		// The driver is the user's first club with ID "w1".
		JNIPlugins.chooseClubByKey(new DatabaseTool().getAllClubsByClubIDAndUserKey(user, "w1").get(0).getKey());
	}

	/** Lets the sensor answer and the main thread handle the replies until done (at most 5 s). */
	protected void exchange(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			sensor.answer();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// On a timeout, the failure message shows everything Unity received.
		assertTrue("no answer in time; Unity heard " + unityMessages(), done.getAsBoolean());
	}

	protected static BooleanSupplier unityHeard(String text) {
		return () -> unityMessages().stream().anyMatch(m -> m.contains(text));
	}
}
