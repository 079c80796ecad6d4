/*
 * Application start-up: passes a Crashlytics instance to c.with, preloads AsyncTask ignoring any
 * failure, then starts Mobile Ads with App_id.
 */
package com.midevex.photoeditorpro;

import a.a.a.a.c;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

public class Myapplication extends Application {


	@Override
	public void onCreate() {
		super.onCreate();
		c.with(this, new Crashlytics());
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));

	}
	


}
