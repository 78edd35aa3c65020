/*
 * Declares two static native functions that build swing objects from raw bytes starting at an
 * offset.
 */
package com.welralio.itrainer.algorithm;

public class DataAnalyser {
	
	final public static native SwingData calcSwingData(byte[] rawData, int offset, int dSize, boolean bLeftHanded);
    final public static native SwingHeader calcSwingHeader(byte[] rawData, int offset);
    
}
