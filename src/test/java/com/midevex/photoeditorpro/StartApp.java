/*
 * Runs the whole start-up once and records what the home screen shows. The image store and feed
 * server come up before SplashActivity, and the feed load is awaited. The server is stopped even
 * if start-up throws. The decor view is then rendered to a PNG and walked depth-first by print.
 */
package com.midevex.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevex.stubs.FeedServer;
import com.midevex.stubs.MediaStoreProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (the host): Myapplication, then SplashActivity, with the
 * stand-in feed server on the loopback port of R.string.feed_url and the stand-in image store.
 * Saves the home screen to target/home.png and prints the views it shows. Run it with
 * mvn -q test -Dtest=StartApp (see README.md); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// The port comes from R.string.feed_url, so the app's feed requests reach this local
		// server.
		HttpServer feed = FeedServer.start(Uri.parse(RuntimeEnvironment.getApplication()
				.getString(R.string.feed_url)).getPort());
		Activity home;
		try {
			home = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// get() blocks until the feed load ends; idling then runs the main-thread work it
			// posted.
			SplashActivity.feedLoad.get();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			feed.stop(0);
		}
		View root = home.getWindow().getDecorView();
		// Uses the decor view's laid-out size; if either dimension is 0, createBitmap throws.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative, so it resolves against the working directory of the test run.
		FileOutputStream out = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		print(root, "");
		System.out.println("Feed apps loaded: " + SharedData.installableApps.size());
		System.out.println("Screen saved to target/home.png");
	}

	/**
	 * Prints one line per visible view, indented two spaces per level, with a TextView's text in
	 * quotes.
	 */
	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
				+ view.getHeight() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
