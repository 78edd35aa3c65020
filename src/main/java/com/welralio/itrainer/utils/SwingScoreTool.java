/*
 * Scores a user's swing against a master swing, producing six part scores from 0 to 100 and their
 * average. Backswing time, downswing time, club speed and ball speed are scored by the ratio of
 * the smaller magnitude to the larger one. Face and path angles are scored by how many degrees
 * apart they are. The two-swing constructor computes the scores at once; otherwise set both swings
 * and then call calculateScores.
 */
package com.welralio.itrainer.utils;

import android.util.Log;

import com.welralio.itrainer.db.MasterSwing;
import com.welralio.itrainer.db.Swing;

public class SwingScoreTool {
	private MasterSwing masterSwingData;
	private Swing userSwingData;
	private int backMsScore;
	private int downMsScore;
	private int impFaceScore;
	private int impPathScore;
	private int impMphScore;
	private int ballSpeedScore;
	private int wholeScore; 
	
	public SwingScoreTool() {
		super();
	}

	public SwingScoreTool(Swing userSwing, MasterSwing masterSwing) {
		// The scores are computed only here or in calculateScores, so changing a swing through its
		// setter does not update them until calculateScores is called again.
		this.userSwingData = userSwing;
		this.masterSwingData = masterSwing;
		// Scores are computed once, here. Changing the swings later through the setters does not
		// recompute them until calculateScores is called again.
		calculateScores();
	}

	public int getBackMsScore() {
		return backMsScore;
	}

	public void setBackMsScore(int backMsScore) {
		this.backMsScore = backMsScore;
	}

	public int getDownMsScore() {
		return downMsScore;
	}

	public void setDownMsScore(int downMsScore) {
		this.downMsScore = downMsScore;
	}

	public int getImpFaceScore() {
		return impFaceScore;
	}

	public void setImpFaceScore(int impFaceScore) {
		this.impFaceScore = impFaceScore;
	}

	public int getImpPathScore() {
		return impPathScore;
	}

	public void setImpPathScore(int impPathScore) {
		this.impPathScore = impPathScore;
	}

	public int getImpMphScore() {
		return impMphScore;
	}

	public void setImpMphScore(int impMphScore) {
		this.impMphScore = impMphScore;
	}

	public int getBallSpeedScore() {
		return ballSpeedScore;
	}

	public void setBallSpeedScore(int ballSpeedScore) {
		this.ballSpeedScore = ballSpeedScore;
	}


	public int getWholeScore() {
		return wholeScore;
	}

	public void setWholeScore(int wholeScore) {
		this.wholeScore = wholeScore;
	}

	public Swing getUserSwingData() {
		return userSwingData;
	}

	public void setUserSwingData(Swing userSwingData) {
		this.userSwingData = userSwingData;
	}

	public MasterSwing getMasterSwingData() {
		return masterSwingData;
	}

	public void setMasterSwingData(MasterSwing masterSwingData) {
		this.masterSwingData = masterSwingData;
	}

	public void calculateScores()
	{
		// Without both swings, every score keeps its previous value (0 on a fresh object) and only
		// an error is logged.
		if (masterSwingData != null && userSwingData != null)
		{
			// Absolute values make the sign irrelevant, but the helper still gives 0 when either
			// side is zero.
			backMsScore = calculateDataToScore(Math.abs(userSwingData.getBackms()), Math.abs(masterSwingData.getBackms()));
			downMsScore = calculateDataToScore(Math.abs(userSwingData.getDownms()), Math.abs(masterSwingData.getDownms()));
			impFaceScore = calculateFaceAngleDataToScore(userSwingData.getImpface(), masterSwingData.getImpface());
			impPathScore = calculatePathAngleDataToScore(userSwingData.getImppath(), masterSwingData.getImppath());
			impMphScore = calculateDataToScore(Math.abs(userSwingData.getImpmph()), Math.abs(masterSwingData.getImpmph()));
			ballSpeedScore = calculateDataToScore(Math.abs(userSwingData.getBallmph()),Math.abs(masterSwingData.getBallmph()));
			// Integer division truncates: part scores of 90, 80, 70, 100, 60 and 85 sum to 485,
			// and 485/6 gives 80.
			wholeScore = (backMsScore + downMsScore + impFaceScore + impPathScore + impMphScore + ballSpeedScore) / 6;
		}else
		{
			Log.e("SwingScoreTool", "Calculate score failed! Don't find the swing data!");
		}
	}

	// ratio of the smaller value to the larger one, as a percentage
	private int calculateDataToScore(float inputData, float masterData)
	{
		int score = 0;
		
		// A zero or negative value on either side scores 0, which also avoids dividing by zero.
		// For example, 90 against a master of 120 gives 100*90/120 = 75, and 150 against 120 gives
		// 100*120/150 = 80.
		if (inputData<=0 || masterData<=0)
		{
			return score;
		}
		
		if(inputData<masterData)
		{
			score = (int)(100*inputData/masterData);
		}else
		{
			score = (int)(100*masterData/inputData);
		}
		
		return score;
	}
	
	private int calculateFaceAngleDataToScore(float inputData, float masterData)
	{
		int score = 0;
		float diff = 0;
		// Both angles are treated as radians and compared in degrees. The score drops 20 points
		// per degree of difference: a 2.5-degree gap gives (5-2.5)*20 = 50, and a gap of 5 degrees
		// or more gives 0.
		diff = (float)Math.abs(Math.toDegrees(inputData) - Math.toDegrees(masterData));
		if (diff<5)
		{
			score = (int)((5-diff)*20);
		}
		
		return score;
	}
	
	private int calculatePathAngleDataToScore(float inputData, float masterData)
	{
		int score = 0;
		float diff = 0;
		// The path tolerance is twice as wide, at 10 points per degree: a 4-degree gap gives
		// (10-4)*10 = 60, and a gap of 10 degrees or more gives 0.
		diff = (float)Math.abs(Math.toDegrees(inputData) - Math.toDegrees(masterData));
		if (diff<10)
		{
			score = (int)((10-diff)*10);
		}
		
		return score;
	}
}
