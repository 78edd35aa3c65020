/*
 * Groups one swing's pieces: raw bytes, header, analysis result, launch and flight values, three
 * vector series and a Swing from the db package. It holds references only; arrays and lists given
 * to setters are stored as given, and getters return those same objects.
 */
package com.welralio.itrainer.algorithm;

import com.welralio.itrainer.db.Swing;

import java.util.ArrayList;

public class SwingData {
    
    private SwingHeader swingHeader;

    private SwingAnalysis analysisResult;

	/**
	 * getRawData hands back this exact array, so writing into it changes the stored bytes.
	 */
	private byte[] rawData;
    
	/**
	 * The three vector lists are set independently and start null; nothing here keeps their
	 * lengths related.
	 */
	private ArrayList<DoubleVector> swingVectors;
	
	private ArrayList<DoubleVector> swingHandVectors; 
	private ArrayList<DoubleVector> ballFlightVectors;
	
	private Launch launchData;
	private Flight ballFlightData;
	
	/**
	 * Links this data to a Swing object from the db package; null until setBaseSwingData runs.
	 */
	private Swing baseSwingData;
	
	
	
	public Swing getBaseSwingData() {
		return baseSwingData;
	}



	public void setBaseSwingData(Swing baseSwingData) {
		this.baseSwingData = baseSwingData;
	}



	public Flight getBallFlightData() {
		return ballFlightData;
	}



	public void setBallFlightData(Flight ballFlightData) {
		this.ballFlightData = ballFlightData;
	}



	public ArrayList<DoubleVector> getSwingVectors() {
		return swingVectors;
	}



	public void setSwingVectors(ArrayList<DoubleVector> swingVectors) {
		this.swingVectors = swingVectors;
	}



	public ArrayList<DoubleVector> getSwingHandVectors() {
		return swingHandVectors;
	}



	public void setSwingHandVectors(ArrayList<DoubleVector> swingHandVectors) {
		this.swingHandVectors = swingHandVectors;
	}



	public ArrayList<DoubleVector> getBallFlightVectors() {
		return ballFlightVectors;
	}



	public void setBallFlightVectors(ArrayList<DoubleVector> ballFlightVectors) {
		this.ballFlightVectors = ballFlightVectors;
	}



	public Launch getLaunchData() {
		return launchData;
	}



	public void setLaunchData(Launch launchData) {
		this.launchData = launchData;
	}



	public SwingHeader getSwingHeader() {
		return swingHeader;
	}



	public void setSwingHeader(SwingHeader swingHeader) {
		this.swingHeader = swingHeader;
	}



	public SwingAnalysis getAnalysisResult() {
		return analysisResult;
	}



	public void setAnalysisResult(SwingAnalysis analysisResult) {
		this.analysisResult = analysisResult;
	}



	public byte[] getRawData() {
		return rawData;
	}



	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}






	/**
	 * Leaves every field null until the matching setter runs.
	 */
	public SwingData(){
    	
    }
}
