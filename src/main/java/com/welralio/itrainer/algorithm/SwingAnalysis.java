/*
 * Stores one swing's analysis results for later reading: AddrPitch and AddrRoll, several sensor
 * series, position and velocity series, event markers and Addr_imp. No method computes or
 * validates anything; each getter returns its field and each setter overwrites it. List fields
 * stay null and numeric fields zero until set.
 */
package com.welralio.itrainer.algorithm;

import java.util.ArrayList;

public class SwingAnalysis {
	/**
	 * A long count, while UM_dataPoints is an int; the two are set separately and nothing here
	 * compares them.
	 */
	private long Samples;
    
    private  char Identifier;
    
 	private double AddrPitch;
 	private double AddrRoll; 
 	
	
    // Features Data
	private ArrayList<Integer> XValues;
	 
	/**
	 * AccsLoG, AccsHiG, Mags, Gyros and GyrosInt are independent lists; nothing ties their lengths
	 * to each other or to XValues, so code walking them in step should compare sizes first.
	 */
	private ArrayList<DoubleVector> AccsLoG;
	
	private ArrayList<DoubleVector> AccsHiG;

	private ArrayList<DoubleVector> Mags;

	private ArrayList<DoubleVector> Gyros;
	
	private ArrayList<DoubleVector> GyrosInt;
	
	/**
	 * Boxed Doubles, so an entry may be null, and unboxing such an entry into a double throws
	 * NullPointerException.
	 */
	private ArrayList<Double> FaceAngles; 
	
	// Position Swing Data 
	private int UM_dataPoints;

    /**
     * These lists are separate from UM_dataPoints; no code here checks that their sizes equal that
     * count.
     */
    private ArrayList<DoubleVector> UM_Pos_cf; 
    private ArrayList<DoubleVector> UM_Pos_g; 
    private ArrayList<DoubleVector> UM_V_cf; 
    /**
     * Holds one Double per entry rather than a vector, unlike the lists around it.
     */
    private ArrayList<Double> UM_vcf_fmag; 
	private ArrayList<DoubleVector> UM_pAng; 
    // Event Data
    private int UM_end_back;
    private int UM_bck90;
    private int UM_dwn90;
    private int UM_bckV;
    private int UM_dwnV;
 	// Address data
    private double Addr_imp;
    
    public long getSamples() {
		return Samples;
	}



	public void setSamples(long samples) {
		Samples = samples;
	}



	public char getIdentifier() {
		return Identifier;
	}



	public void setIdentifier(char identifier) {
		Identifier = identifier;
	}



	public double getAddrPitch() {
		return AddrPitch;
	}



	public void setAddrPitch(double addrPitch) {
		AddrPitch = addrPitch;
	}



	public double getAddrRoll() {
		return AddrRoll;
	}



	public void setAddrRoll(double addrRoll) {
		AddrRoll = addrRoll;
	}



	/**
	 * Returns the stored list itself, not a copy; adding to it changes what later readers of this
	 * object see.
	 */
	public ArrayList<Integer> getXValues() {
		return XValues;
	}



	/**
	 * Keeps the caller's list by reference, so the caller's later edits to it show up here.
	 */
	public void setXValues(ArrayList<Integer> xValues) {
		XValues = xValues;
	}



	public ArrayList<DoubleVector> getAccsLoG() {
		return AccsLoG;
	}



	public void setAccsLoG(ArrayList<DoubleVector> accsLoG) {
		AccsLoG = accsLoG;
	}



	public ArrayList<DoubleVector> getAccsHiG() {
		return AccsHiG;
	}



	public void setAccsHiG(ArrayList<DoubleVector> accsHiG) {
		AccsHiG = accsHiG;
	}



	public ArrayList<DoubleVector> getMags() {
		return Mags;
	}



	public void setMags(ArrayList<DoubleVector> mags) {
		Mags = mags;
	}



	public ArrayList<DoubleVector> getGyros() {
		return Gyros;
	}



	public void setGyros(ArrayList<DoubleVector> gyros) {
		Gyros = gyros;
	}



	public ArrayList<DoubleVector> getGyrosInt() {
		return GyrosInt;
	}



	public void setGyrosInt(ArrayList<DoubleVector> gyrosInt) {
		GyrosInt = gyrosInt;
	}



	public ArrayList<Double> getFaceAngles() {
		return FaceAngles;
	}



	public void setFaceAngles(ArrayList<Double> faceAngles) {
		FaceAngles = faceAngles;
	}



	public int getUM_dataPoints() {
		return UM_dataPoints;
	}



	public void setUM_dataPoints(int uM_dataPoints) {
		UM_dataPoints = uM_dataPoints;
	}



	public ArrayList<DoubleVector> getUM_Pos_cf() {
		return UM_Pos_cf;
	}



	public void setUM_Pos_cf(ArrayList<DoubleVector> uM_Pos_cf) {
		UM_Pos_cf = uM_Pos_cf;
	}



	public ArrayList<DoubleVector> getUM_Pos_g() {
		return UM_Pos_g;
	}



	public void setUM_Pos_g(ArrayList<DoubleVector> uM_Pos_g) {
		UM_Pos_g = uM_Pos_g;
	}



	public ArrayList<DoubleVector> getUM_V_cf() {
		return UM_V_cf;
	}



	public void setUM_V_cf(ArrayList<DoubleVector> uM_V_cf) {
		UM_V_cf = uM_V_cf;
	}



	public ArrayList<Double> getUM_vcf_fmag() {
		return UM_vcf_fmag;
	}



	public void setUM_vcf_fmag(ArrayList<Double> uM_vcf_fmag) {
		UM_vcf_fmag = uM_vcf_fmag;
	}



	public ArrayList<DoubleVector> getUM_pAng() {
		return UM_pAng;
	}



	public void setUM_pAng(ArrayList<DoubleVector> uM_pAng) {
		UM_pAng = uM_pAng;
	}



	public int getUM_end_back() {
		return UM_end_back;
	}



	public void setUM_end_back(int uM_end_back) {
		UM_end_back = uM_end_back;
	}



	public int getUM_bck90() {
		return UM_bck90;
	}



	public void setUM_bck90(int uM_bck90) {
		UM_bck90 = uM_bck90;
	}



	public int getUM_dwn90() {
		return UM_dwn90;
	}



	public void setUM_dwn90(int uM_dwn90) {
		UM_dwn90 = uM_dwn90;
	}



	public int getUM_bckV() {
		return UM_bckV;
	}



	public void setUM_bckV(int uM_bckV) {
		UM_bckV = uM_bckV;
	}



	public int getUM_dwnV() {
		return UM_dwnV;
	}



	public void setUM_dwnV(int uM_dwnV) {
		UM_dwnV = uM_dwnV;
	}



	/**
	 * Addr_imp reads 0.0 until setAddr_imp is called.
	 */
	public double getAddr_imp() {
		return Addr_imp;
	}



	public void setAddr_imp(double addr_imp) {
		Addr_imp = addr_imp;
	}



	/**
	 * Leaves every field at its Java default: lists null, numbers zero, Identifier the char with
	 * code 0.
	 */
	public SwingAnalysis(){
    	
    }
}
