package com.minetro.utils;

import java.util.Random;

public class RandomUntil {
	private static final Random mRandom = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public static int getNum(int min, int max) {
		return min + mRandom.nextInt(max - min + 1);
	}
}
