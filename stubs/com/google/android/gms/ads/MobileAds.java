package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads service, which is not rebuilt here: it starts nothing and shows no ad. */
public class MobileAds {

	public static void initialize(Context context) {
	}
}
