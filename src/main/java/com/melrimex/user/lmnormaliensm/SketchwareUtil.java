package com.melrimex.user.lmnormaliensm;

import java.util.Random;

/** Small helpers that the screens share. */
public class SketchwareUtil {

	/** A random whole number from _min to _max, both included. */
	public static int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
}
