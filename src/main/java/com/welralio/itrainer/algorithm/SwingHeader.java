/*
 * Holds the header of one recorded swing: flags, file version, three record indices, speed and
 * timing values, sample count, club description and physical constants, and values named for
 * address and impact. DataAnalyser.calcSwingHeader returns this type from a byte buffer and
 * offset, and SwingData keeps one alongside its raw bytes. Every accessor is a plain getter or
 * setter with no checks.
 */
package com.welralio.itrainer.algorithm;

public class SwingHeader {
	
	/**
	 * Null until setFlags runs; getFlags returns the same SwingFlag object, so changes made to it
	 * change this header.
	 */
	private SwingFlag Flags;
	/**
	 * A Java char is an unsigned 16-bit value, so FileVer ranges from 0 to 65535.
	 */
	private char FileVer;
    /**
     * The three record indices are signed shorts, so they top out at 32767; nothing here checks
     * them against Samples or against each other.
     */
    private short SOSRecord; // index of SOS in record
    private short TOBSRecord; // index of TOBS in record
    private short IMPRecord;  // index of IMP in record
    /**
     * MaxMph and ImpMph are set separately; nothing here requires ImpMph to be at most MaxMph.
     */
    private float MaxMph;
    private float ImpMph;
    /**
     * A short holds at most 32767, so these timings cap at about 32.8 seconds.
     */
    private short BackMs; // ms
    private short DownMs; // ms
    /**
     * Samples and CapOffset are longs, wider than the short record indices above.
     */
    private long Samples;
    private long CapOffset; 
    
	private float CorrTwist ;
    /**
     * The four club strings are null until set, so callers reading them should expect null.
     */
    private String ClubModel ;
    private String ClubType ;
    private String ClubName ;
    private String ClubKey ;
    private float ClubLength ; // in Inches;
    private float ClubLie ; // Degrees
    private float ClubLoft; // Degrees
    
    /**
     * No units are recorded in this class for the torque, offset, mass and scale fields below.
     */
    private float ClubTorque;
	private float ButtOffset;
	private float SensorOffset;
	private float HeadMass;
	private float ShaftMass;
	private float ScaleFactor;

	/**
	 * Impact and path values are stored as given; no setter limits their range or sign.
	 */
	private float FaceImpact;
	private float PathImpact;
	private float PathTakeaway;
	private float AttackAngle;
	private float SwingArc;
	private float ImpactLie;
	
	/**
	 * Impact time is kept in two fields set separately; nothing here holds IMPMillisecs within 0
	 * to 999 or carries overflow into IMPSeconds.
	 */
	private long IMPSeconds;
    private short IMPMillisecs;
	private float ImpactLean;
	private float DynamicLoft;
	
	/**
	 * AddressLie and AddressLean are stored apart from ImpactLie and ImpactLean; nothing here
	 * relates the two pairs.
	 */
	private float AddressLie;
	private float AddressLean;
	
    /**
     * The getters and setters below each read or overwrite one field; SwingFlag is the only field
     * whose object stays mutable after being handed out.
     */
    public SwingFlag getFlags() {
		return Flags;
	}
	public void setFlags(SwingFlag flags) {
		Flags = flags;
	}
	public char getFileVer() {
		return FileVer;
	}
	public void setFileVer(char fileVer) {
		FileVer = fileVer;
	}
	public short getSOSRecord() {
		return SOSRecord;
	}
	public void setSOSRecord(short sOSRecord) {
		SOSRecord = sOSRecord;
	}
	public short getTOBSRecord() {
		return TOBSRecord;
	}
	public void setTOBSRecord(short tOBSRecord) {
		TOBSRecord = tOBSRecord;
	}
	public short getIMPRecord() {
		return IMPRecord;
	}
	public void setIMPRecord(short iMPRecord) {
		IMPRecord = iMPRecord;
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
	public long getSamples() {
		return Samples;
	}
	public void setSamples(long samples) {
		Samples = samples;
	}
	public long getCapOffset() {
		return CapOffset;
	}
	public void setCapOffset(long capOffset) {
		CapOffset = capOffset;
	}
	public float getCorrTwist() {
		return CorrTwist;
	}
	public void setCorrTwist(float corrTwist) {
		CorrTwist = corrTwist;
	}
	public String getClubModel() {
		return ClubModel;
	}
	/**
	 * Stores the reference as given, so passing null returns the model to its unset state.
	 */
	public void setClubModel(String clubModel) {
		ClubModel = clubModel;
	}
	public String getClubType() {
		return ClubType;
	}
	public void setClubType(String clubType) {
		ClubType = clubType;
	}
	public String getClubName() {
		return ClubName;
	}
	public void setClubName(String clubName) {
		ClubName = clubName;
	}
	public String getClubKey() {
		return ClubKey;
	}
	public void setClubKey(String clubKey) {
		ClubKey = clubKey;
	}
	public float getClubLength() {
		return ClubLength;
	}
	public void setClubLength(float clubLength) {
		ClubLength = clubLength;
	}
	public float getClubLie() {
		return ClubLie;
	}
	public void setClubLie(float clubLie) {
		ClubLie = clubLie;
	}
	public float getClubLoft() {
		return ClubLoft;
	}
	public void setClubLoft(float clubLoft) {
		ClubLoft = clubLoft;
	}
	public float getClubTorque() {
		return ClubTorque;
	}
	public void setClubTorque(float clubTorque) {
		ClubTorque = clubTorque;
	}
	public float getButtOffset() {
		return ButtOffset;
	}
	public void setButtOffset(float buttOffset) {
		ButtOffset = buttOffset;
	}
	public float getSensorOffset() {
		return SensorOffset;
	}
	public void setSensorOffset(float sensorOffset) {
		SensorOffset = sensorOffset;
	}
	public float getHeadMass() {
		return HeadMass;
	}
	public void setHeadMass(float headMass) {
		HeadMass = headMass;
	}
	public float getShaftMass() {
		return ShaftMass;
	}
	public void setShaftMass(float shaftMass) {
		ShaftMass = shaftMass;
	}
	public float getScaleFactor() {
		return ScaleFactor;
	}
	public void setScaleFactor(float scaleFactor) {
		ScaleFactor = scaleFactor;
	}
	public float getFaceImpact() {
		return FaceImpact;
	}
	public void setFaceImpact(float faceImpact) {
		FaceImpact = faceImpact;
	}
	public float getPathImpact() {
		return PathImpact;
	}
	public void setPathImpact(float pathImpact) {
		PathImpact = pathImpact;
	}
	public float getPathTakeaway() {
		return PathTakeaway;
	}
	public void setPathTakeaway(float pathTakeaway) {
		PathTakeaway = pathTakeaway;
	}
	public float getAttackAngle() {
		return AttackAngle;
	}
	public void setAttackAngle(float attackAngle) {
		AttackAngle = attackAngle;
	}
	public float getSwingArc() {
		return SwingArc;
	}
	public void setSwingArc(float swingArc) {
		SwingArc = swingArc;
	}
	public float getImpactLie() {
		return ImpactLie;
	}
	public void setImpactLie(float impactLie) {
		ImpactLie = impactLie;
	}
	public long getIMPSeconds() {
		return IMPSeconds;
	}
	public void setIMPSeconds(long iMPSeconds) {
		IMPSeconds = iMPSeconds;
	}
	public short getIMPMillisecs() {
		return IMPMillisecs;
	}
	public void setIMPMillisecs(short iMPMillisecs) {
		IMPMillisecs = iMPMillisecs;
	}
	public float getImpactLean() {
		return ImpactLean;
	}
	public void setImpactLean(float impactLean) {
		ImpactLean = impactLean;
	}
	public float getDynamicLoft() {
		return DynamicLoft;
	}
	public void setDynamicLoft(float dynamicLoft) {
		DynamicLoft = dynamicLoft;
	}
	public float getAddressLie() {
		return AddressLie;
	}
	public void setAddressLie(float addressLie) {
		AddressLie = addressLie;
	}
	public float getAddressLean() {
		return AddressLean;
	}
	/**
	 * Like every setter here, it overwrites the field with no check, so NaN or infinity is kept as
	 * given.
	 */
	public void setAddressLean(float addressLean) {
		AddressLean = addressLean;
	}


}
