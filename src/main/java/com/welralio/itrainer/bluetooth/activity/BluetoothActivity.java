/*
 * Runs the device picker: onCreate makes this activity the ConnectionManager's delegate, registers
 * it, fills the list from the manager's adapter, then either lists devices at once or calls
 * openBlueTooth and waits for a REQUEST_ENABLE_BT result of RESULT_OK. A tap hands the tapped
 * BlueBox to the manager's connection task, and a long tap opens a ConnectDialog chosen by the
 * box's state. On success the box's streams go to the TransmitEngine and the activity finishes
 * with RESULT_OK. onDestroy undoes the setup in reverse order.
 */
package com.welralio.itrainer.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.bluetooth.content.BluetoothContent;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.listener.BluetoothChangeListener;
import com.welralio.itrainer.bluetooth.listener.ConnectionListener;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.view.ConnectDialog;
import com.welralio.itrainer.bluetooth.vo.BlueBox;

/**
 * The device picker: lists the paired and the found devices, connects to the one tapped and
 * finishes once connected. A long tap offers pairing, unpairing or disconnecting.
 */
public class BluetoothActivity extends Activity implements BluetoothChangeListener, ConnectionListener {

	/**
	 * The shared manager from getInstance, set in onCreate and used by every listener and callback
	 * below.
	 */
	private ConnectionManager cm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_bluetooth);

		cm = ConnectionManager.getInstance(this);
		// This activity gets the manager's callbacks from here until onDestroy sets the delegate
		// back to null.
		cm.setDelegate(this);
		cm.register(true);

		final ListView list = (ListView) findViewById(R.id.bluetooth_listview);
		list.setAdapter(cm.getDeviceListViewAdapter(R.layout.bluetooth_list_item));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the BlueBox that the manager's adapter holds at that position, and
				// the status TextView is passed with it.
				BlueBox box = (BlueBox) list.getItemAtPosition(position);
				cm.startConnectionTask(BluetoothActivity.this, box, (TextView) findViewById(R.id.bluetooth_txt));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BlueBox box = (BlueBox) list.getItemAtPosition(position);
				ConnectDialog dialog = new ConnectDialog(box);
				// The connection is checked before the bond state, so a connected device gets
				// disConnectionDialog even though it is paired. A bonded one gets removeBond, and
				// any other gets show.
				if (box.isConnection()) dialog.disConnectionDialog(BluetoothActivity.this);
				else if (box.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) dialog.removeBond(BluetoothActivity.this);
				else dialog.show(BluetoothActivity.this);
				// Returning true consumes the long tap, so no ordinary click follows it.
				return true;
			}
		});
		findViewById(R.id.refresh_bluetooth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cm.discoveryDevice();
			}
		});

		// When Bluetooth is off, listing waits for onActivityResult.
		if (cm.isBluetoothOpen()) listDevices();
		else cm.openBlueTooth();
	}

	/** The paired devices first, then every device the scan finds. */
	private void listDevices() {
		cm.showBondedDevice();
		cm.setFirstLoad(false);
		cm.discoveryDevice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful enable request lists devices; a refused one lists nothing here, and
		// the refresh button still starts discovery.
		if (requestCode == BluetoothContent.REQUEST_ENABLE_BT && resultCode == RESULT_OK) listDevices();
	}

	@Override
	protected void onDestroy() {
		// Discovery is stopped and the receiver unregistered before the delegate is dropped, the
		// reverse of onCreate.
		cm.cancelDiscovery();
		cm.register(false);
		cm.setDelegate(null);
		super.onDestroy();
	}

	/** The sensor's streams go to the transmit engine, then the picker closes. */
	@Override
	public void connectionSuccess(BlueBox target) {
		// The engine gets the live streams before the picker closes, and the caller sees
		// RESULT_OK.
		TransmitEngine.getInstance().startReceive(target.getInputStream(), target.getOutputStream());
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * A failed connection leaves the picker open, so another device can be tapped.
	 */
	@Override
	public void connectionFailed(BlueBox target) {
	}

	@Override
	public void stateChanged(int stat, String name, String macAddress) {
	}

	@Override
	public boolean deviceAddFilter(BlueBox blueBox) {
		// Accepts every box.
		return true;
	}

	@Override
	public void discoveryStateChange(String action) {
	}
}
