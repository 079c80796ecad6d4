/*
 * Shows a CircleLayout as the content. It starts an AsyncTask that parses the feed URL with
 * AppListParser off the main thread, then copies featuredApps into installableApps back on the
 * main thread. When the picker returns, the picked content URI is resolved through MediaStore to a
 * file path, which is stored in SharedData.filePath, and the editor is started; the editor decodes
 * that path.
 */
package com.midevex.photoeditorpro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import com.midevex.photoeditorpro.feed.AppListParser;

/**
 * Launcher and home screen: the CircleLayout menu. It starts the app-feed load in the background
 * and opens the editor with the image that the Edit A Pic picker (request code 2) returns.
 */
public class SplashActivity extends Activity {
	static AsyncTask<String, Void, Void> feedLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new CircleLayout(this));
		feedLoad = new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... urls) {
				// Only urls[0] is read; the task's result is unused.
				new AppListParser().parseXmlData(urls[0]);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The more-apps grid reads installableApps; it takes the parsed list when there is
				// one.
				if (SharedData.featuredApps != null) {
					SharedData.installableApps = SharedData.featuredApps;
				}
			}
		}.execute(getString(R.string.feed_url));
	}

	public static int dpToPx(int dp) {
		// Uses the system display density; for example, 10 dp at density 2.75 is 27.5, rounded to
		// 28 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 2 || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Cursor cursor = getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// An empty cursor leaves filePath unchanged and starts nothing.
		if (cursor != null && cursor.moveToFirst()) {
			SharedData.filePath = cursor.getString(0);
			startActivity(new Intent(this, MainActivity.class));
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
	}
}
