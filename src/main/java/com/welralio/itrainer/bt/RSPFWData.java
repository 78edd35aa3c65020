package com.welralio.itrainer.bt;

/**
 * Firmware version reply. Major and Minor are signed Java bytes, so values above 127 read as
 * negative.
 */
public class RSPFWData {
	/**
	 * A single build number alongside the separate Major, Minor and Build parts.
	 */
	private int Value;// APP build Value
	private byte Major;// APP firmware Major
	private byte Minor;// APP firmware Minor
	private short Build;// APP firmware Build

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	public byte getMajor() {
		return Major;
	}

	public void setMajor(byte major) {
		Major = major;
	}

	public byte getMinor() {
		return Minor;
	}

	public void setMinor(byte minor) {
		Minor = minor;
	}

	public short getBuild() {
		return Build;
	}

	public void setBuild(short build) {
		Build = build;
	}

}
