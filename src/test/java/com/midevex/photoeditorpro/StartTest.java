/*
 * Robolectric tests of start-up. SplashActivity's content is a CircleLayout menu, and tapMenu taps
 * a point on it and returns the activity's shadow so the test can read what was started. The tests
 * cover the three menu segments, a menu built directly from code, the pick result that leads to
 * MainActivity, and NetworkChecker with no active network.
 */
package com.midevex.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.midevex.photoeditorpro.album.AlbumActivity;
import com.midevex.photoeditorpro.photolr.Custom_GalleryActivity;
import com.midevex.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Draws the menu, taps at the point given in parts of its width, and draws it again. */
	private ShadowActivity tapMenu(float dx, float dy) {
		Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return tapMenu(home, (CircleLayout) shadowOf(home).getContentView(), dx, dy);
	}

	/**
	 * Draws the menu once before the tap and once after it.
	 */
	private ShadowActivity tapMenu(Activity home, CircleLayout menu, float dx, float dy) {
		Bitmap bitmap = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
		menu.draw(new Canvas(bitmap));
		int w = menu.getWidth();
		long now = SystemClock.uptimeMillis();
		// The point is x = w + dx·w and y = h/2 + dy·w, so both offsets are fractions of the width
		// measured from the middle of the right edge. For the album with w = 320 and h = 470, dx =
		// -11/42 and dy = 1/3.5 give roughly (236, 326).
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				w + dx * w, menu.getHeight() / 2 + dy * w, 0));
		menu.draw(new Canvas(bitmap));
		return shadowOf(home);
	}

	@Test
	public void startBringsUpTheApplicationAndTheHomeMenu() {
		Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(home.getApplication() instanceof Myapplication);
		assertTrue(shadowOf(home).getContentView() instanceof CircleLayout);
	}

	@Test
	public void menuSegmentsStartTheirScreens() {
		assertEquals(AlbumActivity.class.getName(),
				tapMenu(-1 / 3f + 1 / 14f, 1 / 3.5f).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Custom_GalleryActivity.class.getName(),
				tapMenu(-1 / 2.5f, 1 / 30f).getNextStartedActivity().getComponent().getClassName());
		ShadowActivity.IntentForResult pick = tapMenu(-1 / 3f, -1 / 2.5f + 1 / 7f)
				.getNextStartedActivityForResult();
		// The pick segment starts ACTION_PICK for a result with request code 2.
		assertEquals(2, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
	}

	@Test
	public void menuMadeAsALayoutDoesStartTheAlbum() {
		Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Built with null attributes and laid out by hand at 320×470, so the menu must work
		// without the activity's own layout.
		CircleLayout menu = new CircleLayout(home, null);
		menu.layout(0, 0, 320, 470);
		assertEquals(AlbumActivity.class.getName(), tapMenu(home, menu, -1 / 3f + 1 / 14f, 1 / 3.5f)
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedImageOpensTheEditorWithItsPath() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ContentValues values = new ContentValues();
		// Inserting the row returns a content Uri whose _data is this path.
		values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/cat.jpg");
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ShadowActivity home = tapMenu(-1 / 3f, -1 / 2.5f + 1 / 7f);
		// Delivering RESULT_OK with that Uri must resolve it to its _data path in
		// SharedData.filePath and then start MainActivity.
		home.receiveResult(home.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		assertEquals("/sdcard/DCIM/cat.jpg", SharedData.filePath);
		assertEquals(MainActivity.class.getName(),
				home.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkCheckerAnswersFalseWithNoActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes isConnectingToInternet return false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(new NetworkChecker(context).isConnectingToInternet());
	}
}
