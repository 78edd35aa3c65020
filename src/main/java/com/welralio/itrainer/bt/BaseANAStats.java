/*
 * Holds one set of swing analysis results as mutable fields, each with a getter and setter and no
 * checks. RspGetStats carries one in its Stats field, and RspGetStats is what
 * CmdDataParser.parseToGetStats returns. The trailing numbers on the fields read as byte offsets
 * of a packed layout of 2-byte shorts and 4-byte floats.
 */
package com.welralio.itrainer.bt;

public class BaseANAStats {
	/**
	 * LastError is a 2-byte short at offset 0, which is why Bearing starts at 2. Each float then
	 * advances the offset by 4, from 2 to 6 to 10, and so on up to 22.
	 */
	private short LastError;// 0
	private float Bearing; // 2
	private float AddrLie; // 6
	private float AddrPress; // 10
	private float CorrTwist; // 14
	private float SwingArc; // 18
	/**
	 * The layout stays packed with no padding: this short starts at 22 and ends at 24, where the
	 * next float begins.
	 */
	private short ImpType; // 22
	private float ImpFaceAngle; // 24
	private float ImpPathAngle; // 28
	private float ImpShaftAngle; // 32
	private float ImpLieAngle; // 36
	
	private float AttackAngle; // 40
	/**
	 * Three shorts in a row step the offset by 2 each, from 44 to 46 to 48, before the speed
	 * floats start at 50.
	 */
	private short SOSRec; // 44
	private short TOSRec; // 46
	private short ImpRec; // 48
	
	private float MaxMph; // 50
	private float ImpMph; // 54
	private short BackMs; // 58
	/**
	 * The last field is a short at 60, so the layout ends at byte 62, and 62 bytes cover every
	 * field listed here.
	 */
	private short DownMs; // 60

	
	public short getLastError() {
		return LastError;
	}

	public void setLastError(short lastError) {
		LastError = lastError;
	}

	public float getBearing() {
		return Bearing;
	}

	public void setBearing(float bearing) {
		Bearing = bearing;
	}

	public float getAddrLie() {
		return AddrLie;
	}

	public void setAddrLie(float addrLie) {
		AddrLie = addrLie;
	}

	public float getAddrPress() {
		return AddrPress;
	}

	public void setAddrPress(float addrPress) {
		AddrPress = addrPress;
	}

	public float getCorrTwist() {
		return CorrTwist;
	}

	public void setCorrTwist(float corrTwist) {
		CorrTwist = corrTwist;
	}

	public float getSwingArc() {
		return SwingArc;
	}

	public void setSwingArc(float swingArc) {
		SwingArc = swingArc;
	}

	public short getImpType() {
		return ImpType;
	}

	public void setImpType(short impType) {
		ImpType = impType;
	}

	public float getImpFaceAngle() {
		return ImpFaceAngle;
	}

	public void setImpFaceAngle(float impFaceAngle) {
		ImpFaceAngle = impFaceAngle;
	}

	public float getImpPathAngle() {
		return ImpPathAngle;
	}

	public void setImpPathAngle(float impPathAngle) {
		ImpPathAngle = impPathAngle;
	}

	public float getImpShaftAngle() {
		return ImpShaftAngle;
	}

	public void setImpShaftAngle(float impShaftAngle) {
		ImpShaftAngle = impShaftAngle;
	}

	public float getImpLieAngle() {
		return ImpLieAngle;
	}

	public void setImpLieAngle(float impLieAngle) {
		ImpLieAngle = impLieAngle;
	}

	public float getAttackAngle() {
		return AttackAngle;
	}

	public void setAttackAngle(float attackAngle) {
		AttackAngle = attackAngle;
	}

	public short getSOSRec() {
		return SOSRec;
	}

	public void setSOSRec(short sOSRec) {
		SOSRec = sOSRec;
	}

	public short getTOSRec() {
		return TOSRec;
	}

	public void setTOSRec(short tOSRec) {
		TOSRec = tOSRec;
	}

	public short getImpRec() {
		return ImpRec;
	}

	public void setImpRec(short impRec) {
		ImpRec = impRec;
	}

	public float getMaxMph() {
		return MaxMph;
	}

	public void setMaxMph(float maxMph) {
		MaxMph = maxMph;
	}

	public float getImpMph() {
		return ImpMph;
	}

	public void setImpMph(float impMph) {
		ImpMph = impMph;
	}

	public short getBackMs() {
		return BackMs;
	}

	public void setBackMs(short backMs) {
		BackMs = backMs;
	}

	public short getDownMs() {
		return DownMs;
	}

	public void setDownMs(short downMs) {
		DownMs = downMs;
	}

	
	
}
