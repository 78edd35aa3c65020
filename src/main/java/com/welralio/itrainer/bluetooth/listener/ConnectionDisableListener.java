/*
 * ConnectionManager calls this with the connected BlueBox whose ACL link has just dropped.
 */
package com.welralio.itrainer.bluetooth.listener;

import com.welralio.itrainer.bluetooth.vo.BlueBox;

public interface ConnectionDisableListener {

	public void doAfterConnectionDisable(BlueBox disConnTar);
}
