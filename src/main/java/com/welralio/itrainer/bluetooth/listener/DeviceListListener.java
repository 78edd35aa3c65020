/*
 * Supplies the row View for a list position, with the same arguments as an adapter's getView.
 */
package com.welralio.itrainer.bluetooth.listener;

import android.view.View;
import android.view.ViewGroup;

public interface DeviceListListener {

	public View listItemView(int position, View convertView, ViewGroup parent);
}
