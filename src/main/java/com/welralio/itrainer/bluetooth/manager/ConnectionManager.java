/*
 * Holds one shared registry of Bluetooth devices: deviceList of found or bonded boxes, which a
 * ConnectionAdapter displays, and connectionDeviceList of the boxes it has connected. The receiver
 * built in getInstance and attached by register(true) passes each broadcast it receives to
 * doBluetoothDeviceStatChange. That method admits new devices through addBluetoothDevice, reports
 * bond changes to the delegate, and drops a box from the connected list when its ACL link ends.
 * connectionProcess connects a box, first dropping existing links unless isMultiConnection is set.
 * Obtain the instance with an Activity context before registering, enabling Bluetooth or building
 * the adapter.
 */
package com.welralio.itrainer.bluetooth.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.welralio.itrainer.bluetooth.adapter.ConnectionAdapter;
import com.welralio.itrainer.bluetooth.content.BluetoothContent;
import com.welralio.itrainer.bluetooth.control.ConnectionTask;
import com.welralio.itrainer.bluetooth.listener.BluetoothChangeListener;
import com.welralio.itrainer.bluetooth.listener.ConnectionDisableListener;
import com.welralio.itrainer.bluetooth.listener.ConnectionListener;
import com.welralio.itrainer.bluetooth.vo.BlueBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConnectionManager {

	private static String TAG = "ConnectionManager";

	private static BluetoothAdapter adapter;

	private static ConnectionManager connectionManager;

	/**
	 * 显示UI 使用的Context
	 */
	private static Context context;

	/**
	 * Message code that updateViewHandler treats as a request to refresh the adapter.
	 */
	private static int REFRESH_VIEW = 777;

	/**
	 * 是否蓝牙已打开
	 */
	boolean isBluetoothOpen = false;

	/**
	 * 是否支持蓝牙
	 */
	private boolean isSupportBluetooth;

	/**
	 * 是否显示绑定的设备
	 */
	private boolean isShowBondedDevice = true;

	/**
	 * 是否支持同时多个设备连接
	 */
	private boolean isMultiConnection;

	/**
	 * 设备列表
	 */
	private List<BlueBox> deviceList = new ArrayList<BlueBox>();

	/**
	 * 连接的设备列表
	 */
	private List<BlueBox> connectionDeviceList = new ArrayList<BlueBox>();

	/**
	 * 监听器
	 */
	private BluetoothChangeListener bluetoothStateChangeListener;

	/**
	 * 当连接断开时，执行的监听器
	 */
	private ConnectionDisableListener connectionDisableListener;

	private BlueBox lastConnectionDevice;

	private BlueBox lastDisConnectionDevice;

	private BroadcastReceiver mReceiver;

	/**
	 * Created with no Looper argument while the singleton is constructed, so it binds to the
	 * Looper of the thread that first calls getInstance, and refreshes run on that thread.
	 */
	private Handler updateViewHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Messages with any other what value pass through without touching the adapter.
			int what = msg.what;
			if (what == REFRESH_VIEW) {
				// Refresh requests sent before getDeviceListViewAdapter has built an adapter are
				// dropped.
				if (getConnectionAdapter() != null)
					getConnectionAdapter().notifyDataSetChanged();
			}
		}
	};

	/**
	 * 界面元素
	 */

	private ConnectionAdapter connectionAdapter;

	/**
	 * Starts true, which limits addBluetoothDevice to bonded devices and 20 entries until
	 * setFirstLoad(false) is called.
	 */
	private boolean isFirstLoad = true;

	public static ConnectionManager getInstance() {
		return getInstance(null);
	}

	/**
	 * The instance is created once. Each later call with a non-null context replaces the shared
	 * context, while null keeps the previous one, so getInstance() after getInstance(activity)
	 * still uses that activity.
	 */
	public static ConnectionManager getInstance(Context context) {
		if (connectionManager == null) {
			connectionManager = new ConnectionManager();
			connectionManager.initBluetoothAdapter();
			// Creates the receiver but does not register it; register(true) must still be called.
			connectionManager.initBroadcastReceiver();
		}
		if (context != null)
			ConnectionManager.context = context;
		return connectionManager;
	}

	private void initBluetoothAdapter() {
		// getDefaultAdapter returns null on hardware without Bluetooth, which leaves
		// isSupportBluetooth false.
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			isSupportBluetooth = true;
		}
	}

	public void initBroadcastReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Exceptions are printed and swallowed, so a failing handler does not escape
				// onReceive.
				try {
					String action = intent.getAction();
					Log.i(TAG, "onReceive : " + action);
					// Adapter-level actions such as ACTION_DISCOVERY_STARTED carry no device, so
					// device may be null here; isDeviceExisted accepts null, and the device
					// branches only match device actions.
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					BluetoothClass bluetoothClass = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
					doBluetoothDeviceStatChange(context, action, device,
							bluetoothClass);
					// Every action, including device actions and ACTION_STATE_CHANGED, also
					// reaches discoveryStateChange.
					doBluetoothDiscoveryStatChange(action);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		};
	}

	private void doBluetoothDiscoveryStatChange(String action) {

		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)
				|| BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)
				|| BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {

		}

		// The delegate receives every action string passed in, not only discovery actions.
		if (bluetoothStateChangeListener != null)
			bluetoothStateChangeListener.discoveryStateChange(action);

	}

	private void doBluetoothDeviceStatChange(Context context, String action,
			BluetoothDevice device, BluetoothClass bluetoothClass) {
		// Runs for every action and, as a side effect, copies a non-null broadcast class onto a
		// box that is already listed.
		boolean exist = this.isDeviceExisted(device, bluetoothClass);
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// A found device is offered to addBluetoothDevice only if its address is not yet
			// listed and BluetoothContent.isMatchRule accepts it.
			if (!exist) {
				if (BluetoothContent.isMatchRule(device)) {
					BlueBox blueBox = new BlueBox(device, bluetoothClass);
					addBluetoothDevice(blueBox);
				}
			}
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// Passes the raw BluetoothDevice bond state, such as BOND_BONDING or BOND_BONDED,
			// together with the device name and address.
			if (bluetoothStateChangeListener != null)
				bluetoothStateChangeListener.stateChanged(device.getBondState(),
						device.getName(), device.getAddress());
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			Toast.makeText(context, "connected: " + device.getName(),
					Toast.LENGTH_SHORT).show();
			Log.i(TAG, "doBluetoothDeviceStatChange: ACTION_ACL_CONNECTED");
			doAfterConnect(device);
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			Toast.makeText(context, "disconnected: " + device.getName(),
					Toast.LENGTH_SHORT).show();
			Log.i(TAG, "doBluetoothDeviceStatChange: ACTION_ACL_DISCONNECTED");
			doAfterDisconnection(device);
		}

		// A refresh is posted after every action, including actions that changed nothing.
		updateDeviceListView();
	}

	public void doAfterDisconnection(BluetoothDevice device) {
		// The box is looked up in the connected list.
		BlueBox disConnTar = null;
		for (BlueBox tempBB : connectionDeviceList) {
			// Exact, case-sensitive address match against the connected list only.
			if (tempBB.getMacAddress().equals(device.getAddress())) {
				disConnTar = tempBB;
				break;
			}
		}
		// a device this app is not connected to leaves nothing to clear
		if (disConnTar == null) return;
		// Clears the box's flag and posts a refresh, then lets the listener see the box while it
		// is still in connectionDeviceList; the removal comes last.
		clearOneConnectionListFlag(disConnTar);
		if (connectionDisableListener != null) {
			connectionDisableListener.doAfterConnectionDisable(disConnTar);
		}
		lastDisConnectionDevice = disConnTar;
		connectionDeviceList.remove(disConnTar);
	}

	public void doAfterConnect(BluetoothDevice device) {
	}

	private void addBluetoothDevice(BlueBox blueBox) {
		// In first-load mode, with 20 boxes listed a 21st is dropped, and an unbonded device from
		// discovery is dropped even below the cap. Bonded devices still pass through the delegate
		// filter.
		if (isFirstLoad) {
			if (deviceList.size() < 20) {
				boolean addStatus = true;
				if (blueBox.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
					if (bluetoothStateChangeListener != null)
						addStatus = bluetoothStateChangeListener
								.deviceAddFilter(blueBox);
					if (addStatus)
						deviceList.add(blueBox);
				}
			}
		} else {
			// After setFirstLoad(false) there is no cap and no bond check. With no delegate set,
			// addStatus stays true and the box is added.
			boolean addStatus = true;
			if (bluetoothStateChangeListener != null)
				addStatus = bluetoothStateChangeListener
						.deviceAddFilter(blueBox);

			if (addStatus)
				deviceList.add(blueBox);
		}
	}

	/**
	 * Requires the stored context to be an Activity; the result arrives with request code
	 * REQUEST_ENABLE_BT.
	 */
	public void openBlueTooth() {
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		((Activity) context).startActivityForResult(enableIntent, BluetoothContent.REQUEST_ENABLE_BT); // 打开蓝牙
	}

	public void closeSystemBluetooth() {
		// Turns off the device's Bluetooth adapter, not only this app's links; this requires a
		// non-null adapter.
		adapter.disable();
	}

	/**
	 * 注册和反注册广播
	 * 
	 * @param registered
	 */
	public void register(boolean registered) {
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		// Unregistering a receiver that was never registered with that context makes Android throw
		// IllegalArgumentException.
		if (registered) {
			// 注册监听蓝牙事件
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// Registration is skipped when no context is set; register and unregister must use
			// the same context.
			if (context != null) {
				((Activity) context).registerReceiver(mReceiver, filter);
			}
		} else {
			// 使用完后取消注册
			if (context != null) {
				((Activity) context).unregisterReceiver(mReceiver);
			}
		}
	}

	/**
	 * 扫描蓝牙设备
	 */
	public void discoveryDevice() {
		// Starts a scan only when none is running. Results arrive as ACTION_FOUND broadcasts,
		// which reach this class only after register(true).
		if (isSupportBluetooth) {
			if (!adapter.isDiscovering())
				adapter.startDiscovery();
		}
	}

	public void showBondedDevice() {
		if (isShowBondedDevice) {
			// Bonded devices go through the same isMatchRule and addBluetoothDevice checks as
			// discovered ones, and addresses already listed are skipped.
			this.getExistedDevice();
			updateDeviceListView();
		}
	}

	public void clearDeviceList() {
		// Each connected box is disconnected before both lists are emptied; the lists are cleared
		// in place, not replaced.
		for (BlueBox blueBox : connectionDeviceList) {
			blueBox.clearConnectionFlag();
			blueBox.disconnection();
		}
		connectionDeviceList.clear();
		deviceList.clear();
		this.updateDeviceListView();
	}

	public void clearConnectionListFlag() {
		// Only clears flags: the boxes stay in connectionDeviceList and disconnection is not
		// called.
		for (BlueBox blueBox : connectionDeviceList) {
			blueBox.clearConnectionFlag();
		}
		updateDeviceListView();
	}

	public void clearOneConnectionListFlag(BlueBox blueBox) {
		// Matches by address, so a different BlueBox instance with the same MAC works. With no
		// match, only the refresh is posted.
		for (BlueBox tempBox : connectionDeviceList) {
			if (tempBox.getMacAddress().equals(blueBox.getMacAddress())) {
				tempBox.clearConnectionFlag();
				break;
			}
		}
		updateDeviceListView();
	}

	public void startConnectionTask(ConnectionListener connectionListener,
			BlueBox target, TextView targetTV) {
		// The listener and TextView go to the task, not to this manager's connectionListener
		// field; target is passed to execute.
		ConnectionTask connectionTask = new ConnectionTask(connectionListener,
				targetTV);
		connectionTask.execute(target);
	}

	public void updateDeviceListView() {
		// Posting through the handler, rather than calling notifyDataSetChanged here, moves the
		// refresh onto the handler's thread whichever thread calls this.
		Message message = new Message();
		message.what = REFRESH_VIEW;
		updateViewHandler.sendMessage(message);
	}

	/**
	 * 取消扫描蓝牙设备
	 */
	public void cancelDiscovery() {
		if (isSupportBluetooth)
			adapter.cancelDiscovery();
	}

	public boolean connectionProcess(BlueBox blueBox) {
		// Example: in single-connection mode with box A connected, connecting B first disconnects
		// A and then tries B. Returns false when there is no Bluetooth adapter.
		boolean result = false;
		if (adapter != null) {
			if (!isMultiConnection)
				if (this.isConnectioned()) {
					disconnectionAll();
				}
			result = toConnectionDevice(blueBox);
		}
		return result;
	}

	private boolean toConnectionDevice(BlueBox blueBox) {
		// Discovery is cancelled first because an ongoing scan slows down connection attempts.
		this.cancelDiscovery();
		boolean result = blueBox.connection();
		// Only successful connections are tracked. The box is appended, so index 0 holds the
		// oldest remaining connection.
		if (result) {
			connectionDeviceList.add(blueBox);
			lastConnectionDevice = blueBox;
		}
		return result;
	}

	public void disconnectionAll() {
		// iterate over a copy, disConnection removes entries from the list
		for (BlueBox tempBB : new ArrayList<BlueBox>(connectionDeviceList)) {
			disConnection(tempBB);
		}
	}

	/**
	 * 断开连接
	 * 
	 * @param blueBox
	 */
	public void disConnection(BlueBox blueBox) {
		// The address match ignores case here. clearOneConnectionListFlag runs before the removal,
		// so it still finds the box. Removing inside the for-each works only because break follows
		// at once; continuing the loop would throw ConcurrentModificationException.
		for (BlueBox tempBB : connectionDeviceList) {
			if (tempBB.getMacAddress().equalsIgnoreCase(blueBox.getMacAddress())) {
				tempBB.disconnection();
				clearOneConnectionListFlag(tempBB);
				connectionDeviceList.remove(tempBB);
				break;
			}
		}
	}

	private void getExistedDevice() {
		// Needs a non-null adapter. When Bluetooth is off, getBondedDevices returns an empty set,
		// so nothing is added.
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		for (BluetoothDevice device : devices) {
			if (!this.isDeviceExisted(device, null)
					&& BluetoothContent.isMatchRule(device)) {
				BlueBox blueBox = new BlueBox(device);
				addBluetoothDevice(blueBox);
			}
		}
	}

	public boolean isDeviceExisted(BluetoothDevice device,
			BluetoothClass bluetoothClass) {
		boolean result = false;
		// A null device yields false. As a side effect, a non-null bluetoothClass is stored on the
		// matching box, found by case-sensitive address.
		if (device != null)
			for (BlueBox tempBlueBox : deviceList) {
				if (tempBlueBox.getMacAddress().equals(device.getAddress())) {
					if (bluetoothClass != null)
						tempBlueBox.setBluetoothClass(bluetoothClass);
					result = true;
					break;
				}
			}
		return result;
	}

	public BlueBox findDeviceByMacAddress(String macAddress) {
		BlueBox target = null;
		// Searches deviceList only, not connectionDeviceList, and returns null when no address
		// matches exactly.
		for (BlueBox tempBB : this.deviceList) {
			if (tempBB.getMacAddress().equals(macAddress)) {
				target = tempBB;
				break;
			}
		}
		return target;
	}

	/**
	 * @return is bluetooth open
	 */
	public boolean isBluetoothOpen() {
		if (!isSupportBluetooth)
			return false;
		// Re-reads the adapter on every call and caches the result in isBluetoothOpen.
		isBluetoothOpen = adapter.isEnabled();
		return isBluetoothOpen;
	}

	/**
	 * @return is Connectioned
	 */
	public boolean isConnectioned() {
		boolean result = false;
		// Asks each box's isConnection rather than checking the list size, so listed boxes that
		// report no link do not count.
		for (BlueBox tempBB : this.connectionDeviceList) {
			if (tempBB.isConnection()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public ConnectionAdapter getDeviceListViewAdapter(int itemLayoutId) {
		// Builds a new adapter on each call and replaces the stored one, so only the latest
		// adapter receives refresh messages. It uses the shared context, which must be set first.
		setConnectionAdapter(new ConnectionAdapter(context, itemLayoutId,
				deviceList));
		return getConnectionAdapter();
	}

	public void setDelegate(BluetoothChangeListener delegate) {
		// The delegate serves as the add filter and as the receiver of bond and discovery events;
		// replacing it swaps all three roles.
		this.bluetoothStateChangeListener = delegate;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		ConnectionManager.context = context;
	}

	public BluetoothAdapter getAdapter() {
		return adapter;
	}

	public List<BlueBox> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<BlueBox> deviceList) {
		// Adapters already built keep the list object they were given.
		this.deviceList = deviceList;
	}

	public List<BlueBox> getConnectionDeviceList() {
		return connectionDeviceList;
	}

	public BlueBox getCurrentConnectionDevice() {
		BlueBox result = null;
		if (this.connectionDeviceList != null
				&& this.connectionDeviceList.size() > 0) {
			// Returns the oldest remaining connection, not lastConnectionDevice: connecting A and
			// then B in multi-connection mode gives A here.
			result = connectionDeviceList.get(0);
		}
		return result;
	}

	public void setFirstLoad(boolean flag) {
		// false removes the bond check and the 20-entry cap in addBluetoothDevice.
		this.isFirstLoad = flag;
	}

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setConnectionDeviceList(List<BlueBox> connectionDeviceList) {
		// connectionProcess, disConnection and the broadcast path all work on whichever list is
		// set here.
		this.connectionDeviceList = connectionDeviceList;
	}

	public ConnectionDisableListener getConnectionDisableListener() {
		return connectionDisableListener;
	}

	public void setConnectionDisableListener(
			ConnectionDisableListener connectionDisableListener) {
		this.connectionDisableListener = connectionDisableListener;
	}

	public ConnectionAdapter getConnectionAdapter() {
		return connectionAdapter;
	}

	public void setConnectionAdapter(ConnectionAdapter connectionAdapter) {
		this.connectionAdapter = connectionAdapter;
	}

	public BlueBox getLastConnectionDevice() {
		return lastConnectionDevice;
	}

	public void setLastConnectionDevice(BlueBox lastConnectionDevice) {
		this.lastConnectionDevice = lastConnectionDevice;
	}

	public BlueBox getLastDisConnectionDevice() {
		return lastDisConnectionDevice;
	}

	public void setLastDisConnectionDevice(BlueBox lastDisConnectionDevice) {
		this.lastDisConnectionDevice = lastDisConnectionDevice;
	}

	private ConnectionListener connectionListener;

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void setConnectionListener(ConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}
}
