/*
 * Drives the Bluetooth layer through the JNIPlugins calls Unity makes, with a simulated sensor on
 * a Robolectric socket, and checks both the bytes that reach the socket and the messages Unity
 * receives. Each test starts from connectSensor() or from the picker activity, issues commands,
 * then waits either by polling the socket's output sink in 10 ms steps or by handing exchange a
 * condition such as unityHeard. The tests cover the command queue, where an unanswered command
 * holds back the next one; a single resend before a timeout report; the heartbeat; the link ending
 * on either side; malformed replies; and the debug console. TransmitEngine and BTStateManager are
 * reached through static calls, so their state carries from one call to the next within a test.
 */
package com.welralio.itrainer.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.SensorTestBase;
import com.welralio.itrainer.bluetooth.activity.BluetoothActivity;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.vo.BlueBox;
import com.welralio.itrainer.bt.BTActivity;
import com.welralio.itrainer.bt.BTStateManager;
import com.welralio.itrainer.jniplugins.JNIPlugins;
import com.welralio.itrainer.utils.CfgUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Pairing and the sensor commands, as Unity calls them, with the sensor stand-in answering. */
public class SensorCommandsTest extends SensorTestBase {

	@Test
	public void pairingThroughThePicker() throws Exception {
		// A device that is already bonded is listed before any discovery, so once the sensor is
		// found the list holds two entries.
		BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singleton(paired)));

		// The picker must be started for a result; request code 6 is the code the host activity
		// later receives that result under.
		assertTrue(JNIPlugins.ShowBluetoothAccessoryPicker());
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(6, picker.requestCode);
		BluetoothActivity pickerActivity = Robolectric.buildActivity(BluetoothActivity.class, picker.intent).setup().get();
		ListView list = (ListView) pickerActivity.findViewById(R.id.bluetooth_listview);

		// Discovery is simulated by broadcasting ACTION_FOUND, and idling the main looper lets the
		// picker's receiver run before the entries are counted.
		pickerActivity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(SENSOR_MAC)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());

		// Not connected before the click, so a connection seen afterwards can only come from
		// choosing the list entry.
		assertFalse(JNIPlugins.checkConnection());
		shadowOf(list).performItemClick(1);
		// Choosing an entry opens the link, and exchange keeps running until the picker is
		// finishing, having set RESULT_OK.
		exchange(() -> pickerActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pickerActivity).getResultCode());
		assertTrue(JNIPlugins.checkConnection());

		// Handing the result back to the host activity is what sends Unity the exit message; the
		// link itself stays up until getDisConn.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		assertTrue(unityMessages().contains("MainRootManagerObject.ReceiveBtActiviyExit()"));

		JNIPlugins.getDisConn();
		assertFalse(JNIPlugins.checkConnection());
	}

	@Test
	public void longTapPairsAndUnpairs() {
		BluetoothActivity picker = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(SENSOR_MAC)));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) picker.findViewById(R.id.bluetooth_listview);
		BluetoothDevice sensorDevice = ((BlueBox) list.getItemAtPosition(0)).getDevice();
		// setCreatedBond(true) makes createBond succeed on the shadow device, so the first long
		// tap can move it to BOND_BONDED.
		shadowOf(sensorDevice).setCreatedBond(true);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BluetoothDevice.BOND_BONDED, sensorDevice.getBondState());

		// On an entry that is now bonded, the same neutral button removes the bond.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BluetoothDevice.BOND_NONE, sensorDevice.getBondState());
	}

	@Test
	public void clearedQueueSendsTheNextCommandAtOnce() throws Exception {
		connectSensor();
		// Every byte written to the socket arrives in this sink, which is how the test sees frames
		// leave.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		JNIPlugins.bearingAction();
		JNIPlugins.getSwingStats(); // queued behind the unanswered bearing
		// Polls up to 100 times 10 ms, about one second, until the 106-byte bearing frame is
		// there.
		for (int i = 0; i < 100 && sink.available() < 106; i++) Thread.sleep(10);
		// Exactly 106 bytes shows that only the bearing frame went out and the stats request is
		// still held back.
		assertEquals(106, sink.skip(sink.available()));
		// Clearing the queue drops the waiting commands, so a new stats request goes out at once;
		// its first byte, 0x17, is the byte the stats reply in CmdDataParserTest also starts with.
		JNIPlugins.clearBTcommands();
		JNIPlugins.getSwingStats();
		for (int i = 0; i < 100 && sink.available() < 1; i++) Thread.sleep(10);
		assertEquals(0x17, sink.read());
		// Nothing answers the stats request sent here, so TransmitEngine's data-receive timer is
		// stopped before the test ends.
		TransmitEngine.clearDataReceiveTimer();
	}

	@Test
	public void commandsAndTheirReplies() throws Exception {
		connectSensor();
		// logIn and chooseDriver give the commands a current user and club; without them
		// addressAction sends nothing, as addressWithoutUserOrClubSendsNothing shows.
		chooseDriver(logIn());

		JNIPlugins.setTimeAction();
		exchange(unityHeard("<action>settime</action><state>success</state>"));
		// The sensor's clock, in seconds since the epoch, must lie within 5 seconds of the host
		// clock.
		assertTrue(Math.abs(sensor.getClockSeconds() - System.currentTimeMillis() / 1000) < 5);

		JNIPlugins.setClubAction();
		exchange(unityHeard("<action>setclub</action><state>success</state>"));
		// Bytes 2 and 3 of the club spec the sensor stored hold the model of the chosen club, w1.
		assertEquals("w1", new String(sensor.getClubSpec(), 2, 2));

		// Bearing, address and then polling the analysis state walk through the states reported to
		// Unity; the address success leaves BTStateManager in state 6.
		JNIPlugins.bearingAction();
		exchange(unityHeard("<state>7</state><info>uncompleted</info>"));
		JNIPlugins.addressAction();
		exchange(unityHeard("<state>8</state><info>uncompleted</info>"));
		JNIPlugins.getAnaState(8);
		exchange(unityHeard("<action>address</action><state>success</state>"));
		assertEquals(6, BTStateManager.getCurState());

		JNIPlugins.swingAction();
		exchange(unityHeard("<state>9</state><info>uncompleted</info>"));
		// The same state-9 message is expected twice, so the log is cleared to keep the earlier
		// one from satisfying the next wait.
		ShadowLog.clear();
		JNIPlugins.getAnaState(9); // follow-through
		exchange(unityHeard("<state>9</state><info>uncompleted</info>"));
		JNIPlugins.getAnaState(9); // idle again: the swing is complete
		exchange(unityHeard("<state>9</state><info>completed</info>"));

		JNIPlugins.getSwingStats();
		exchange(unityHeard("<state>10</state><info>completed</info>"));
		// After the stats reply the configuration no longer marks the swing as one without a ball.
		assertFalse(CfgUtil.getConfigInstance().isbNoBallSwing());

		// Cleared so that the battery request checked below can only come from the clean reply.
		ShadowLog.clear();
		JNIPlugins.cancelBTAction(true);
		// A clean reply with special set to 1 is followed by a request for Unity to fetch the
		// battery level.
		exchange(unityHeard("<action>clean</action><state>success</state><special>1</special>"));
		assertTrue(unityMessages().contains("MemoryObject.callToSendBattery()"));

		// The 3.7 V the sensor reports reaches Unity printed with six decimals, and the state
		// returns to 0 once the reply is handled.
		sensor.setVoltage(3.7f);
		JNIPlugins.getBatteryUsageLevel();
		exchange(unityHeard("SetBatteryLevel(<iTrainer><battery><voltage>3.700000</voltage>"));
		assertEquals(0, BTStateManager.getCurState());
	}

	@Test
	public void heartbeatReportsFirmwareThenALostHeartbeat() throws Exception {
		connectSensor();
		TransmitEngine.getInstance().startHeart();
		// The first beat is answered, and Unity is told firmware 1.2.3.
		exchange(unityHeard("MemoryObject.firmwareReport(1.2.3)"));
		// the sensor stops answering: the next beat finds the last one unanswered
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Up to 900 passes of 10 ms, about nine seconds; each pass discards what was sent, and the
		// loop stops once Unity receives an empty firmware report, after which the link must be
		// down.
		for (int i = 0; i < 900 && !unityHeard("MemoryObject.firmwareReport()").getAsBoolean(); i++) {
			sink.skip(sink.available());
			Thread.sleep(10);
		}
		assertTrue(unityMessages().contains("MemoryObject.firmwareReport()"));
		assertFalse(JNIPlugins.checkConnection());
	}

	@Test
	public void unansweredCommandIsSentAgainOnceThenReported() throws Exception {
		connectSensor();
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// the first frame is lost; the command is sent again and that one is answered
		JNIPlugins.bearingAction();
		// About one second for the first 106-byte frame, which is discarded unanswered, then up to
		// three seconds for the resend of the same 106 bytes.
		for (int i = 0; i < 100 && sink.available() < 106; i++) Thread.sleep(10);
		assertEquals(106, sink.skip(sink.available()));
		for (int i = 0; i < 300 && sink.available() < 106; i++) Thread.sleep(10);
		exchange(unityHeard("<state>7</state><info>uncompleted</info>"));
		// a later command left unanswered is sent again too, then reported
		JNIPlugins.bearingAction();
		// Counts every byte written while waiting for the timeout: two 106-byte frames, the first
		// send and exactly one resend.
		int sent = 0;
		for (int i = 0; i < 600 && !unityHeard("<key>1</key><info>timeout</info>").getAsBoolean(); i++) {
			sent += sink.skip(sink.available());
			Thread.sleep(10);
		}
		assertEquals(2 * 106, sent);
		assertTrue(unityMessages().contains("MemoryObject.ShowBTStatus(<iTrainer><key>1</key><info>timeout</info></iTrainer>)"));
		// the queue is empty again: the next command goes out and is answered
		ShadowLog.clear();
		// With the log cleared, this state-7 message can only come from the new command, so the
		// queue takes commands again after a timeout.
		JNIPlugins.bearingAction();
		exchange(unityHeard("<state>7</state><info>uncompleted</info>"));
	}

	@Test
	public void theSensorHangingUpEndsTheLink() throws Exception {
		connectSensor();
		// Closing the feeder ends the socket's input stream; the link is expected to be reported
		// down within about one second.
		shadowOf(socket).getInputStreamFeeder().close();
		for (int i = 0; i < 100 && JNIPlugins.checkConnection(); i++) Thread.sleep(10);
		assertFalse(JNIPlugins.checkConnection());
	}

	@Test
	public void aReplacedLinkEndingLeavesTheNewOneUp() throws Exception {
		// Closing this writer makes a reader of the piped input reach end of stream.
		PipedOutputStream earlierLink = new PipedOutputStream();
		connectSensor();
		// The receiver first reads the pipe, then the sensor's socket replaces it.
		TransmitEngine.getInstance().startReceive(new PipedInputStream(earlierLink), new ByteArrayOutputStream());
		// the sensor's link takes over, then the earlier one ends under its old reader
		TransmitEngine.getInstance().startReceive(socket.getInputStream(), socket.getOutputStream());
		// The old reader meets end of stream here; 200 ms gives it time to react, after which the
		// connection and a full command round trip must still work.
		earlierLink.close();
		Thread.sleep(200);
		assertTrue(JNIPlugins.checkConnection());
		JNIPlugins.bearingAction();
		exchange(unityHeard("<state>7</state><info>uncompleted</info>"));
	}

	@Test
	public void badRepliesAreReported() throws Exception {
		connectSensor();
		JNIPlugins.setTimeAction();
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Waits up to one second for the settime frame and discards it, so only the bytes written
		// below act as the reply.
		for (int i = 0; i < 100 && sink.available() == 0; i++) Thread.sleep(10);
		sink.skip(sink.available());
		// Six bytes, the size of a general reply, whose last two do not match the checksum of the
		// rest, so Unity hears that the settime checksum is wrong.
		shadowOf(socket).getInputStreamFeeder().write(new byte[] { 60, 0, 0, 0, 0, 9 });
		exchange(unityHeard("checkSetTimeErrorAction(<iTrainer><action>settime</action><data>checksum not right</data>"));

		BTStateManager.setCurState(4);
		// In state 4, a seven-byte reply is reported through showErrorInfo together with the state
		// and the length received.
		shadowOf(socket).getInputStreamFeeder().write(new byte[] { 20, 0, 0, 0, 0, 20, 1 });
		exchange(unityHeard("showErrorInfo(<iTrainer><state>4</state><commandLength>7</commandLength>"));
	}

	@Test
	public void addressWithoutUserOrClubSendsNothing() throws Exception {
		connectSensor();
		// With no user logged in and no club chosen, addressAction writes nothing within 50 ms and
		// leaves the state at 0.
		JNIPlugins.addressAction();
		Thread.sleep(50);
		assertEquals(0, shadowOf(socket).getOutputStreamSink().available());
		assertEquals(0, BTStateManager.getCurState());
	}

	@Test
	public void consoleSendsTheFrameOfEachButton() throws Exception {
		connectSensor();
		BTActivity console = Robolectric.buildActivity(BTActivity.class).setup().get();
		// Each console button sends its frame and shows its first byte in hex; the battery frame
		// starts with F4.
		console.findViewById(R.id.button_Battery).performClick();
		assertEquals("sent: F4", ((TextView) console.findViewById(R.id.TextView_BT)).getText().toString());
		((EditText) console.findViewById(R.id.editText_CMD)).setText("17");
		console.findViewById(R.id.button_SendCMD).performClick();
		// The first byte on the wire is F4, the battery frame sent before the typed command.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		for (int i = 0; i < 100 && sink.available() < 1; i++) Thread.sleep(10);
		assertEquals(0xF4, sink.read());
		// The connection button reports the link state as text.
		console.findViewById(R.id.button_isconn).performClick();
		assertEquals("connected: true", ((TextView) console.findViewById(R.id.TextView_BT)).getText().toString());
	}
}
