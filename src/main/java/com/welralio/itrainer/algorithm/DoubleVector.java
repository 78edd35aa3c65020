package com.welralio.itrainer.algorithm;

/**
 * A point or vector in 3-D: a sensor reading, a path point or a ball-flight point. Built by the
 * native analysis. Equality stays identity: XMLHelper finds a vector's position with indexOf.
 */
public class DoubleVector {
	/**
	 * The fields are set only in the constructor and there are no setters, so a vector never
	 * changes after it is built.
	 */
	private double x;
	private double y;
	private double z;

	public DoubleVector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
