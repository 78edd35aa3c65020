/*
 * Runs one connection attempt off the UI thread and shows its stages in an optional TextView.
 * doInBackground posts START and PROCESS, calls ConnectionManager.connectionProcess on the first
 * BlueBox, and posts STOP only when that call returns true. onPostExecute then tells the listener
 * of success or failure and refreshes the device list.
 */
package com.welralio.itrainer.bluetooth.control;

import android.os.AsyncTask;
import android.widget.TextView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.bluetooth.listener.ConnectionListener;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.vo.BlueBox;

public class ConnectionTask extends AsyncTask<BlueBox, String, BlueBox> {

	private ConnectionListener connectionListener;
	private final TextView targetTV;

	public ConnectionTask(ConnectionListener connectionListener,
			TextView handleTV) {
		this.connectionListener = connectionListener;
		targetTV = handleTV;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (targetTV != null)
			getTargetTV().setText(R.string.preparetoconnect);
	}

	@Override
	protected BlueBox doInBackground(BlueBox... params) {
		BlueBox blueBox = null;

		// With no argument nothing is posted and null is returned, which onPostExecute reports as
		// a failure.
		if (params != null && params.length > 0) {

			publishProgress("START");

			publishProgress("PROCESS");
			blueBox = params[0];
			boolean connectionProcess = ConnectionManager.getInstance()
					.connectionProcess(blueBox);
			if (connectionProcess)
				publishProgress("STOP");
		}

		return blueBox;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if (targetTV != null) {
			String tempProcess = values[0];
			if (tempProcess != null) {
				if ("START".equals(tempProcess)) {
					getTargetTV().setText(R.string.blue_conn_start);
				} else if ("PROCESS".equals(tempProcess)) {
					getTargetTV().setText(R.string.connecting);
				} else if ("STOP".equals(tempProcess)) {
					getTargetTV().setText(R.string.blue_conn_success);
				}
			}
		}
	}

	@Override
	protected void onPostExecute(BlueBox result) {
		// Success is judged by the box's own connection flag, not by the return value of
		// connectionProcess; a null result goes to connectionFailed as null.
		if (result != null && result.isConnection()) {
			connectionListener.connectionSuccess(result);
		} else
			connectionListener.connectionFailed(result);
		ConnectionManager.getInstance().updateDeviceListView();
	}

	public TextView getTargetTV() {
		return targetTV;
	}

}
