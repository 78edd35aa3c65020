/*
 * Two callbacks that report whether connecting to a given BlueBox succeeded or failed.
 */
package com.welralio.itrainer.bluetooth.listener;

import com.welralio.itrainer.bluetooth.vo.BlueBox;

public interface ConnectionListener {

	public void connectionSuccess(BlueBox target);

	public void connectionFailed(BlueBox target);
}
