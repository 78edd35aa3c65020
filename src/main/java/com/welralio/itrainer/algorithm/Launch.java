/*
 * Holds one launch result as five mutable doubles: LaunchV, LaunchH, SpinV, SpinH and ballSpeed.
 * Each has a plain getter and setter with no range checks, so any double, including NaN or a
 * negative, is kept as given, and all start at zero.
 */
package com.welralio.itrainer.algorithm;

public class Launch {
	private double LaunchV;
	private double LaunchH;

	private double SpinV;
	private double SpinH;

	private double ballSpeed;


	public double getLaunchV() {
		return LaunchV;
	}

	public void setLaunchV(double launchV) {
		LaunchV = launchV;
	}

	public double getLaunchH() {
		return LaunchH;
	}

	public void setLaunchH(double launchH) {
		LaunchH = launchH;
	}

	public double getSpinV() {
		return SpinV;
	}

	public void setSpinV(double spinV) {
		SpinV = spinV;
	}

	public double getSpinH() {
		return SpinH;
	}

	public void setSpinH(double spinH) {
		SpinH = spinH;
	}

	public double getBallSpeed() {
		return ballSpeed;
	}

	public void setBallSpeed(double ballSpeed) {
		this.ballSpeed = ballSpeed;
	}
}
