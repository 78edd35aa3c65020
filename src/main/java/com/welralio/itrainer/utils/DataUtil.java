package com.welralio.itrainer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.welralio.itrainer.algorithm.DataAnalyser;
import com.welralio.itrainer.algorithm.DoubleVector;
import com.welralio.itrainer.algorithm.SwingData;
import com.welralio.itrainer.db.MasterSwing;
import com.welralio.itrainer.db.Swing;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Static helpers for numbers, bytes, assets and the swing data sent to Unity.
 */
public class DataUtil {

	/** Carry in yards from ball speed in mph: carry = 1.6 * ballmph - 20 (negative below 12.5 mph). */
	private static final double CARRY_PER_MPH = 1.6;
	private static final double CARRY_OFFSET = 20;

	public static double calcCarryLin(Swing swing) {
		// Example: 100 mph gives 1.6 * 100 - 20 = 140 yards.
		return CARRY_PER_MPH * swing.getBallmph() - CARRY_OFFSET;
	}

	public static double calcCarryLin(MasterSwing swing) {
		return CARRY_PER_MPH * swing.getBallmph() - CARRY_OFFSET;
	}

	/** The mean, 0 for an empty list. */
	public static double CalcAvg(ArrayList<Double> values) {
		if (values == null || values.isEmpty()) return 0;
		double sum = 0;
		for (Double value : values) sum += value;
		return sum / values.size();
	}

	/**
	 * Consistency as a fraction 0..1: 1 - standard deviation / |mean|, clamped. Equal values give
	 * 1; values spread around a mean of 0 give 0; an empty list gives 0.
	 */
	public static double CalcConsistency(ArrayList<Double> values) {
		if (values == null || values.isEmpty()) return 0;
		double mean = CalcAvg(values);
		double squares = 0;
		for (Double value : values) squares += (value - mean) * (value - mean);
		// This is the population deviation, dividing by n. For 90, 100, 110: mean 100, sd about
		// 8.165, consistency about 0.918.
		double sd = Math.sqrt(squares / values.size());
		if (sd == 0) return 1;
		if (mean == 0) return 0;
		return Math.max(0, Math.min(1, 1 - sd / Math.abs(mean)));
	}

	public static double roundDouble(double value, int digits) {
		// Going through Double.toString rounds the printed decimal, so 2.675 gives 2.68, not 2.67.
		// NaN or infinity makes the BigDecimal constructor throw NumberFormatException.
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double roundOneDecimal(double value) {
		return roundDouble(value, 1);
	}

	public static double roundTwoDecimal(double value) {
		return roundDouble(value, 2);
	}

	public static double convertMphToKmh(double mph) {
		// The factors are exact for the international mile: 1 mph = 1.609344 km/h = 0.44704 m/s.
		return mph * 1.609344;
	}

	public static double convertMphToMs(double mph) {
		return mph * 0.44704;
	}

	/** A new array holding a then b; null counts as empty. */
	public static byte[] byteMerger(byte[] a, byte[] b) {
		if (a == null) a = new byte[0];
		if (b == null) b = new byte[0];
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/** Hex dump for the logs, "3C 00 ...". */
	public static String getStringFromBytes(byte[] data) {
		if (data == null) return "";
		StringBuilder text = new StringBuilder();
		// Masking gives the unsigned value, so -1 prints as FF.
		for (byte b : data) text.append(String.format("%02X ", b & 0xFF));
		return text.toString().trim();
	}

	/** Image bytes as Base64 text for XML, "" for none. */
	public static String convertByteAryToStr(byte[] data) {
		if (data == null) return "";
		// DEFAULT wraps the output with line breaks, so the text holds newlines.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	/** A bitmap from the app's assets, null when it can't be read. */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return image;
		} catch (Exception e) {
			Log.e("DataUtil", "getImageFromAssetsFile Failed! " + fileName);
			return null;
		}
	}

	/** Appends one point as "<v>x,y,z</v>". */
	public static void CollectSwingVector(StringBuffer buffer, DoubleVector vector) {
		// append(double) uses Double.toString, so values below 0.001 in size appear in exponent
		// form, e.g. 1.0E-4.
		buffer.append("<v>").append(vector.getX()).append(',').append(vector.getY()).append(',')
				.append(vector.getZ()).append("</v>");
	}

	/** Sends the ball flight points to Unity (setBallFlightData). */
	public static void sendBallFlightXMLString(ArrayList<DoubleVector> flightVectors, boolean bMaster, boolean bLeftHanded) {
		StringBuffer xml = new StringBuffer("<iTrainer><ballFlight>");
		// A null list sends an empty ballFlight element; the flags still follow.
		if (flightVectors != null) {
			for (DoubleVector vector : flightVectors) CollectSwingVector(xml, vector);
		}
		xml.append("</ballFlight><bMaster>" + bMaster + "</bMaster><bLeftHand>" + bLeftHanded + "</bLeftHand></iTrainer>");
		// Unity receives the string on the MemoryObject game object's setBallFlightData method.
		UnityPlayer.UnitySendMessage("MemoryObject", "setBallFlightData", xml.toString());
	}

	/** Sends a master swing's record to Unity (setMasterInfoData), like the user's setInfoData. */
	public static void sendMasterInfo(MasterSwing masterSwing, boolean bLeftHanded) {
		UnityPlayer.UnitySendMessage("MemoryObject", "setMasterInfoData", XMLHelper.transformSwingObjToXML(masterSwing, bLeftHanded));
	}

	/** Analyses a master swing's sensor data and sends its paths to Unity (setMasterVectorsData). */
	public static void sendMasterVectors(MasterSwing masterSwing, boolean bDemo) {
		// The sensor data must not be null. data.length throws otherwise, e.g. for a master swing
		// whose capture asset failed to load.
		byte[] data = masterSwing.getSensordata();
		SwingData swingData = DataAnalyser.calcSwingData(data, data.length, 2, bDemo);
		UnityPlayer.UnitySendMessage("MemoryObject", "setMasterVectorsData", XMLHelper.getVectorsXMLFromData(swingData));
	}
}
