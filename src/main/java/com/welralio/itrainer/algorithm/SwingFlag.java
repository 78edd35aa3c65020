/*
 * Four short flag fields with plain accessors. bLeftHanded is a short, while calcSwingData takes a
 * boolean, so its value has to be converted before that call.
 */
package com.welralio.itrainer.algorithm;

public class SwingFlag {
	private short bLeftHanded;
	private short bMetric;
	private short ShotType;
	private short Spare;
	
	public short getbLeftHanded() {
		return bLeftHanded;
	}
	public void setbLeftHanded(short bLeftHanded) {
		this.bLeftHanded = bLeftHanded;
	}
	public short getbMetric() {
		return bMetric;
	}
	public void setbMetric(short bMetric) {
		this.bMetric = bMetric;
	}
	public short getShotType() {
		return ShotType;
	}
	public void setShotType(short shotType) {
		ShotType = shotType;
	}
	public short getSpare() {
		return Spare;
	}
	public void setSpare(short spare) {
		Spare = spare;
	}

	
	


}
