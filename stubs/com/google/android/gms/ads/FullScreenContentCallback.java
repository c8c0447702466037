package com.google.android.gms.ads;

/** Stand-in for the full-screen ad callback of the ads service (see InterstitialAd). */
public abstract class FullScreenContentCallback {

	public void onAdShowedFullScreenContent() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
