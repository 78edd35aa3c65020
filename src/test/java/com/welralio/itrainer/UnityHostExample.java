/*
 * Runs the path from start to swing as one script, calling JNIPlugins in the order a Unity host
 * would and printing each result with the Unity messages logged since the previous print.
 * SensorTestBase supplies MainActivity, the Bluetooth socket with a SwingSensor on its other end,
 * and initialised app data. Its exchange() lets the sensor answer and the main looper run until a
 * condition holds. The steps build on each other: the swing is saved for the user and club chosen
 * early, and the sensor commands need the connection the picker makes.
 */
package com.welralio.itrainer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.welralio.itrainer.bluetooth.activity.BluetoothActivity;
import com.welralio.itrainer.jniplugins.JNIPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.ProvisionServer;

/**
 * The start, as the host runs it: MainActivity under Robolectric (the Android host) and the sensor
 * stand-in on the Bluetooth socket, then Unity's part and no more, calls through JNIPlugins.
 * Prints each result and each message sent to Unity.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends SensorTestBase {
	private static final String PHONE_MAC = "00:11:22:33:44:55";

	@Test
	public void run() throws Exception {
		print("initAppData", "done");
		int key = JNIPlugins.registerUser("<iTrainer><key>0</key><email>ann@example.com</email><password>pw</password></iTrainer>");
		print("registerUser", key);
		print("loginToApp", JNIPlugins.loginToApp(key));
		print("initClubs", JNIPlugins.initClubs());
		while (!JNIPlugins.getAllClubsWithLocUser().contains("Putter")) Thread.sleep(20);
		String clubs = JNIPlugins.getAllClubsWithLocUser();
		print("getAllClubsWithLocUser", clubs);
		// The lazy match keeps the digits of the first key element, e.g.
		// "...<key>12</key>...<key>13</key>..." gives 12; a list without one is left unchanged and
		// parseInt throws.
		int firstClub = Integer.parseInt(clubs.replaceAll("(?s).*?<key>(\\d+)</key>.*", "$1"));
		print("chooseClubByKey " + firstClub, JNIPlugins.chooseClubByKey(firstClub));
		print("getCurrUserInfo", JNIPlugins.getCurrUserInfo());
		print("getAllMasterInfo", JNIPlugins.getAllMasterInfo(true));
		JNIPlugins.SetLanguageType("de");
		// SetLanguageType changes the activity's resource configuration, so the printed locale
		// shows the new language.
		print("SetLanguageType de", activity.getResources().getConfiguration().locale);

		// provisioning: the client asks the provisioning stand-in, which refuses; the refusal is cached
		ProvisionServer server = new ProvisionServer();
		System.setProperty("provision.api.root", server.root());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		System.out.println("client.provision " + PHONE_MAC + " -> " + activity.client.provision(activity, PHONE_MAC));
		// The first call returns at once, while the refusal reaches SharedPreferences later, so
		// exchange waits for the key.
		exchange(() -> prefs.contains(PHONE_MAC));
		System.out.println("client.provision " + PHONE_MAC + " -> " + activity.client.provision(activity, PHONE_MAC));
		// The second call is served from the cache, yet exchange still waits until the server has
		// seen two requests.
		exchange(() -> server.requests().size() == 2);
		System.out.println("provision stand-in received " + server.requests());
		server.stop();
		// Cleared so the property does not reach later tests.
		System.clearProperty("provision.api.root");

		// pairing: the picker lists the sensor stand-in; tapping it connects
		print("ShowBluetoothAccessoryPicker", JNIPlugins.ShowBluetoothAccessoryPicker());
		// Robolectric does not start the requested activity, so BluetoothActivity is built by hand
		// from the intent MainActivity asked to start.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		BluetoothActivity pickerActivity = Robolectric.buildActivity(BluetoothActivity.class, picker.intent).setup().get();
		// A found-device broadcast puts the sensor in the picker's list, as a scan would.
		pickerActivity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(SENSOR_MAC)));
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the first row connects, and the picker finishes once connected, which exchange
		// waits for.
		shadowOf((ListView) pickerActivity.findViewById(R.id.bluetooth_listview)).performItemClick(0);
		exchange(() -> pickerActivity.isFinishing());
		// The result is handed back to MainActivity by hand, as Android would when the picker
		// returns.
		shadowOf(activity).receiveResult(picker.intent, pickerActivity.RESULT_OK, null);
		print("checkConnection", JNIPlugins.checkConnection());

		// sensor commands, each answered by the stand-in
		command("setTimeAction", () -> JNIPlugins.setTimeAction(), "settime");
		// Each command is sent, then exchange waits until a Unity message holds the given reply
		// text.
		command("setClubAction", () -> JNIPlugins.setClubAction(), "setclub");
		command("bearingAction", () -> JNIPlugins.bearingAction(), "<state>7</state>");
		command("addressAction", () -> JNIPlugins.addressAction(), "<state>8</state>");
		command("getAnaState 8", () -> JNIPlugins.getAnaState(8), "<action>address</action>");
		command("swingAction", () -> JNIPlugins.swingAction(), "<state>9</state>");
		command("getAnaState 9", () -> JNIPlugins.getAnaState(9), "<state>9</state>");
		// getAnaState(9) is asked twice: first for the state 9 reply, then for the one reporting
		// completed.
		command("getAnaState 9", () -> JNIPlugins.getAnaState(9), "<info>completed</info>");
		command("getSwingStats", () -> JNIPlugins.getSwingStats(), "<state>10</state>");
		command("cancelBTAction", () -> JNIPlugins.cancelBTAction(false), "<action>clean</action>");
		command("getBatteryUsageLevel", () -> JNIPlugins.getBatteryUsageLevel(), "SetBatteryLevel");

		// a swing: the sensor's file, block by block, analysed, saved and sent to Unity; Unity
		// stops the heartbeat (started by the idle reply) during the transfer
		activity.stopBluetoothHeart();
		// getSwingFile waits for state 12 before startGetFile pulls the blocks and the swing is
		// reported saved.
		command("getSwingFile", () -> JNIPlugins.getSwingFile(), "<state>12</state>");
		command("startGetFile", () -> JNIPlugins.startGetFile(), "<action>swing</action><state>success</state>");
		print("getCurSwingIDInSwing", JNIPlugins.getCurSwingIDInSwing());
		print("getAllDateContainSwingRecord", JNIPlugins.getAllDateContainSwingRecord(1));
		print("getRecentCarryDistanceData", JNIPlugins.getRecentCarryDistanceData());

		// video: the camera confirm window with its alignment overlay, then closed
		JNIPlugins.showVideoConfirmWindow(true);
		shadowOf(Looper.getMainLooper()).idle();
		print("showVideoConfirmWindow", "shown");
		JNIPlugins.hideVideoConfirmWindow();
		print("hideVideoConfirmWindow", "hidden");
		print("checkHasVideo", JNIPlugins.checkHasVideo());
		// getNextStartedActivity returns the intent ShowImagePicker(0) started, printed by its
		// short class name.
		print("ShowImagePicker 0 (gallery)", JNIPlugins.ShowImagePicker(0) + ", started " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
	}

	/**
	 * The reply is matched against every message since the last clear, so print clearing the log
	 * after each step keeps an earlier reply from ending the wait at once.
	 */
	private void command(String call, Runnable send, String reply) throws Exception {
		send.run();
		exchange(unityHeard(reply));
		print(call, "answered");
	}

	/**
	 * Printing clears ShadowLog, so each step reports only its own Unity messages.
	 */
	private static void print(String call, Object result) {
		System.out.println("JNIPlugins." + call + " -> " + shortened(String.valueOf(result)));
		for (String message : unityMessages()) System.out.println("  Unity: " + shortened(message));
		ShadowLog.clear();
	}

	private static String shortened(String text) {
		// Texts over 400 characters are cut to 400 plus "...", e.g. 1000 characters become 403.
		return text.length() > 400 ? text.substring(0, 400) + "..." : text;
	}
}
