/*
 * Backs a list view of Bluetooth devices with a mutable list of BlueBox entries. append adds a
 * device only when no entry has the same MAC address, and clear empties the list and refreshes the
 * view. getView either hands the whole row to an optional DeviceListListener or fills the layout
 * given to the constructor with a display name and a status line. The static device address is
 * shared by every instance of the adapter.
 */
package com.welralio.itrainer.bluetooth.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.bluetooth.listener.DeviceListListener;
import com.welralio.itrainer.bluetooth.vo.BlueBox;

import java.util.List;

public class ConnectionAdapter extends ArrayAdapter<BlueBox> {

    Activity activity;

    List<BlueBox> devices;

    private final int textViewResourceId;
    /**
     * Static, so one value is seen through every adapter instance; it is set and read only through
     * the accessors at the end.
     */
    private static String DEVICE_ADDRESS;

    DeviceListListener bluetoothDeviceNameFilter;
    private Context context;

    public ConnectionAdapter(Context context, int textViewResourceId,
                             List<BlueBox> objects) {
        super(context, textViewResourceId, objects);

        this.textViewResourceId = textViewResourceId;

        // The cast makes an Activity a precondition: any other Context throws ClassCastException
        // here.
        this.activity = (Activity) context;

        // The same list handed to the superclass; append and clear change it directly.
        this.devices = objects;

        this.context = context;
    }

    /**
     * Compares MAC addresses one by one, so a repeat of a known device is dropped and the earlier
     * entry, with its name and state, stays. It does not call notifyDataSetChanged, so the view
     * shows a new entry only after a refresh.
     */
    public void append(BlueBox device) {
        boolean isExist = false;
        for (int i = 0; i < this.devices.size(); i++) {
            BlueBox tempDevice = this.devices.get(i);
            String macAddress = tempDevice.getMacAddress();
            if (macAddress.equals(device.getMacAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            this.devices.add(device);
        }
    }

    @Override
    public void clear() {
        this.devices.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (bluetoothDeviceNameFilter != null) {
            // With a listener set, it builds the entire row and none of the default binding below
            // runs.
            convertView = bluetoothDeviceNameFilter.listItemView(position, convertView, parent);
        } else {
            Activity activity = (Activity) getContext();

            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();

                convertView = inflater.inflate(textViewResourceId, null);
            }

            BlueBox blueBox = getItem(position);
            // The tag lets a click handler get the row's device from the view.
            convertView.setTag(blueBox);

            TextView deviceName = (TextView) convertView.findViewById(R.id.device_name);
            TextView deviceState = (TextView) convertView.findViewById(R.id.connect_status);
            deviceState.setVisibility(View.VISIBLE);
            int state = blueBox.getDevice().getBondState();
            // A live connection outranks the bond state; e.g. a bonded device that is connected
            // shows the connected text. A bond state other than the three checked leaves the text
            // as it was.
            if (blueBox.isConnection()) {
                deviceState.setText(activity.getResources().getString(R.string.connectedString));
            } else if (state == BluetoothDevice.BOND_BONDED) {
                deviceState.setText(activity.getResources().getString(R.string.bondedString));
            } else if (state == BluetoothDevice.BOND_NONE) {
                deviceState.setText(activity.getResources().getString(R.string.unbondedString));
            } else if (state == BluetoothDevice.BOND_BONDING) {
                deviceState.setText(activity.getResources().getString(R.string.bondingString));
            }

            String name = blueBox.getName();
            if (name == null) {
                name = "Unknown Device";
            } else if (name.equals("")) {
                name = "Unknown Device";
            }

            // A name saved under the device's address in these preferences overrides both the
            // reported name and the fallback; with no saved entry, a null or empty name shows as
            // "Unknown Device".
            SharedPreferences sp = context.getSharedPreferences("BLUETOOTH_DEVICE_INFO", Context.MODE_PRIVATE);
            name = sp.getString(blueBox.getDevice().getAddress(), name);

            deviceName.setText(name + "\n");
        }
        return convertView;
    }

    public DeviceListListener getBluetoothDeviceNameFilter() {
        return bluetoothDeviceNameFilter;
    }

    public void setBluetoothDeviceNameFilter(
            DeviceListListener bluetoothDeviceNameFilter) {
        this.bluetoothDeviceNameFilter = bluetoothDeviceNameFilter;
    }

    public String getDEVICE_ADDRESS() {
        return DEVICE_ADDRESS;
    }

    public void setDEVICE_ADDRESS(String DEVICE_ADDRESS) {
        ConnectionAdapter.DEVICE_ADDRESS = DEVICE_ADDRESS;
    }


}
