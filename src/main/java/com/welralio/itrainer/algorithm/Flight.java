package com.welralio.itrainer.algorithm;

/**
 * The ball flight's summary, filled by the native analysis: carry and side in yards, apex height
 * in yards, flight time in seconds.
 */
public class Flight {
	private double carry;
	private double side;
	private double height;
	private double time;

	/**
	 * The arguments go carry, side, height, time. All four are double, so swapping two of them
	 * still compiles.
	 */
	public Flight(double carry, double side, double height, double time) {
		this.carry = carry;
		this.side = side;
		this.height = height;
		this.time = time;
	}

	public double getCarry() {
		return carry;
	}

	public double getSide() {
		return side;
	}

	public double getHeight() {
		return height;
	}

	public double getTime() {
		return time;
	}
}
