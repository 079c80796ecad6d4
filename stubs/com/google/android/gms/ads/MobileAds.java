package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds: no ad service is reached. initialize only keeps the
 * app id it was given.
 */
public class MobileAds {
	static String appId;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}
}
