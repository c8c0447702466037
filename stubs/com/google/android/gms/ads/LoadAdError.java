package com.google.android.gms.ads;

/** Stand-in for a load error of the ads service (see InterstitialAd). */
public class LoadAdError extends AdError {

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
