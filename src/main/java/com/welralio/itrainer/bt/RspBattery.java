/*
 * Holds the battery reply that CmdDataParser.parseToBattery returns: a command byte, a dummy byte,
 * two float readings and a checksum. It is a plain mutable holder, and none of its methods
 * validate values or verify the checksum.
 */
package com.welralio.itrainer.bt;

public class RspBattery {
	private byte command;
	private byte dummy;// 全部为0x00
	private float voltage;
	private float shutoff;
	private short checksum;

	public byte getCommand() {
		return command;
	}

	public void setCommand(byte command) {
		this.command = command;
	}

	public byte getDummy() {
		return dummy;
	}

	public void setDummy(byte dummy) {
		this.dummy = dummy;
	}

	public float getVoltage() {
		return voltage;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}

	public float getShutoff() {
		return shutoff;
	}

	public void setShutoff(float shutoff) {
		this.shutoff = shutoff;
	}

	public short getChecksum() {
		return checksum;
	}

	public void setChecksum(short checksum) {
		this.checksum = checksum;
	}
}
