/*
 * Robolectric tests of Last_Screen_Activity. setUp resets static flags, registers two image
 * ACTION_SEND targets with the package manager and writes an 8×8 JPEG under
 * PhotoEditorPro/Picedit. open() then starts the screen with "val" set to true and "save" set to
 * that file's path. The tests cover the preview and share grid, a feed list that arrives after the
 * screen opens, the share intent, the delete dialog's effect on both the file and its MediaStore
 * row, and the more-apps grid filled from a local feed server.
 */
package com.midevex.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photoeditorpro.album.CollageFragment;
import com.midevex.photoeditorpro.album.PicEditFragment;
import com.midevex.photoeditorpro.photolr.EditerActivity;
import com.midevex.stubs.FeedServer;
import com.midevex.stubs.MediaStoreProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Last_Screen_ActivityTest {
	File image;

	@Before
	public void setUp() throws Exception {
		// These statics outlive a single test in the same process, so each one is reset before the
		// screen opens.
		MainActivity.saveInProgress = true;
		PicEditFragment.isActive = false;
		EditerActivity.saveInProgress = false;
		CollageFragment.isActive = false;
		// A non-null empty installableApps list means the feed has loaded with no apps; null is
		// used below for a feed that has not loaded yet.
		SharedData.featuredApps = null;
		SharedData.installableApps = new ArrayList<>();
		// Both targets answer image ACTION_SEND. The first test expects the grid to show only the
		// second one plus a More cell, so the screen leaves the first one out.
		for (String[] app : new String[][] { { "Notes", "com.notes" }, { "WhatsApp", "com.whatsapp" } }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.nonLocalizedLabel = app[0];
			info.activityInfo.packageName = app[1];
			info.activityInfo.applicationInfo = new ApplicationInfo();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
		}
		image = new File(Environment.getExternalStorageDirectory(), "PhotoEditorPro/Picedit/a.jpg");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		// A real 8×8 JPEG gives the screen a decodable file, so saved_image ends up with a
		// drawable.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private Activity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Last_Screen_Activity.class)
				.putExtra("val", true).putExtra("save", image.getPath());
		// setup() runs the activity through create, start, resume and first layout.
		return Robolectric.buildActivity(Last_Screen_Activity.class, intent).setup().get();
	}

	@Test
	public void savedImageShowsWithInstalledTargetsThenMore() {
		Activity a = open();
		assertNotNull(((ImageView) a.findViewById(R.id.saved_image)).getDrawable());
		GridView grid = a.findViewById(R.id.share_grid);
		// Two cells: one registered target that the screen keeps, and the trailing More cell.
		assertEquals(2, grid.getChildCount());
		assertEquals("WhatsApp", ((TextView) grid.getChildAt(0).findViewById(R.id.appnametv)).getText());
		assertEquals("More", ((TextView) grid.getChildAt(1).findViewById(R.id.appnametv)).getText());
		assertEquals(1, ((FrameLayout) a.findViewById(R.id.bannerShare)).getChildCount());
	}

	@Test
	public void screenOpenedBeforeTheFeedLoadsGetsTheGridOnceItDoes() {
		// With null installableApps the app grid gets no adapter at first. Once a list is set and
		// the main looper runs for a second, the screen attaches one.
		SharedData.installableApps = null;
		RecyclerView grid = open().findViewById(R.id.appgrid);
		assertNull(grid.getAdapter());
		SharedData.installableApps = new ArrayList<>();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(grid.getAdapter());
	}

	@Test
	public void tapOnTargetSendsTheImageToItsPackage() {
		Activity a = open();
		((GridView) a.findViewById(R.id.share_grid)).getChildAt(0).findViewById(R.id.shareicon).performClick();
		// The tap starts a chooser wrapping the send intent, not the send intent itself.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(Uri.parse("file://" + image.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Counts MediaStore rows whose _data equals the test image's path. This only works after a
	 * test has registered MediaStoreProvider.
	 */
	private int rows() {
		return RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
				new String[] { image.getPath() }, null).getCount();
	}

	/**
	 * Opens the delete menu, presses the given dialog button, then idles the main looper so the
	 * work the button posted runs before the assertions.
	 */
	private void delete(Activity a, int button) {
		shadowOf(a).clickMenuItem(R.id.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteYesRemovesFileAndRowNoKeepsThem() {
		// Registers the stub provider under the "media" authority, so MediaStore calls made
		// through the content resolver reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, image.getPath());
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Activity a = open();
		// "No" must leave the file, its row and the open screen untouched.
		delete(a, android.app.AlertDialog.BUTTON_NEGATIVE);
		assertTrue(image.exists());
		assertEquals(1, rows());
		assertFalse(a.isFinishing());
		// "Yes" removes the file and its row and finishes the screen.
		delete(a, android.app.AlertDialog.BUTTON_POSITIVE);
		assertFalse(image.exists());
		assertEquals(0, rows());
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void moreAppsGridShowsTheFeedAndTapOpensTheAppUrl() throws Exception {
		// The server listens on the port in the app's own feed_url, so the app's requests reach
		// it.
		HttpServer server = FeedServer.start(Uri.parse(RuntimeEnvironment.getApplication()
				.getString(R.string.feed_url)).getPort());
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Blocks until the splash screen's feed load finishes. Idling the looper afterwards runs
		// whatever it posted to the main thread.
		SplashActivity.feedLoad.get();
		server.stop(0);
		shadowOf(Looper.getMainLooper()).idle();
		Activity a = open();
		// The screen's check for the feed list runs on the main looper, so time is advanced before
		// the grid is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RecyclerView grid = a.findViewById(R.id.appgrid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		String[] names = { "Sketch Maker", "Photo Frames", "Sticker Studio" };
		// The h1000dp qualifier gives the grid enough height for all three cells to be laid out as
		// children.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_cache_name)).getText());
			assertNotNull(((ImageView) cell.findViewById(R.id.iv_cache_icon)).getDrawable());
		}
		View cell = grid.getChildAt(1);
		// Taps the middle of the second cell with a DOWN and an UP 50 ms apart. The expected
		// result is a view intent for the second feed entry's address.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(Uri.parse("http://127.0.0.1:8765/apps/frames"), shadowOf(a).getNextStartedActivity().getData());
	}
}
