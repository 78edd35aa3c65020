/*
 * Declares one no-argument callback, connect(), for implementers to run.
 */
package com.welralio.itrainer.bluetooth.listener;

public interface ConnectDialogListener {

	public void connect();
}
