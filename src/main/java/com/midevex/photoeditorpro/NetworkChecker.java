/*
 * Answers whether the active network is connected, through the ConnectivityManager of the given
 * context; a missing manager or no active network counts as not connected.
 */
package com.midevex.photoeditorpro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, which the screens need for ads and the feed.
 */
public class NetworkChecker {
	Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
