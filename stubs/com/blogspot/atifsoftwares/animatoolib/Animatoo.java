/*
 * Each call reuses the framework's fade and slide animations, so zoom, split and shrink look alike
 * here, unlike Animatoo, which has its own animation for each.
 */
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Animatoo transition library, which no registry here serves: each call sets the
 * activity's transition with the framework's own animations.
 */
public class Animatoo {

	private static void set(Context context, int enter, int exit) {
		((Activity) context).overridePendingTransition(enter, exit);
	}

	public static void animateFade(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animateZoom(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animateCard(Context context) {
		set(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public static void animateInAndOut(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animateWindmill(Context context) {
		set(context, android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	public static void animateSlideUp(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.slide_out_right);
	}

	public static void animateDiagonal(Context context) {
		set(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public static void animateSplit(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animateShrink(Context context) {
		set(context, android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
