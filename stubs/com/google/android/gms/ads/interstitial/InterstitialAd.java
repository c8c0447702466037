package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ads service's full-screen ad, which is not rebuilt here: there is never an ad,
 * so every load answers onAdFailedToLoad, later on the main thread.
 */
public abstract class InterstitialAd {

	public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
			}
		});
	}

	public abstract void show(Activity activity);
}
