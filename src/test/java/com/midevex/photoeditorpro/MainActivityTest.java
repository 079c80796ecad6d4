/*
 * Robolectric tests, with native graphics, of MainActivity's overlay editor. open() resets statics
 * and makes SharedData.overlayBitmap a 400×300 green photo before starting the activity. add()
 * taps a category button and then one image in a MainActivity.galleries strip, and returns
 * a.clipArt as the newest overlay; touch, drag and turn send synthetic motion events. The tests
 * cover overlay kind and shape, drag limits, the scale, rotate and delete handles, freezing,
 * tinting, saving with overlays, and ColorPicker's wheel, rings and saved state.
 */
package com.midevex.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.midevex.stubs.MediaStoreProvider;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	MainActivity a;

	@Before
	public void open() {
		MainActivity.saveInProgress = false;
		SharedData.filePath = null;
		// The saving test relies on this plain green 4:3 photo: it checks the output's aspect
		// ratio and its corner colours.
		SharedData.overlayBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		SharedData.overlayBitmap.eraseColor(Color.GREEN);
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	ClipArtnew add(int button, int strip, int image) {
		a.findViewById(button).performClick();
		((ViewGroup) ((ViewGroup) MainActivity.galleries[strip]).getChildAt(0)).getChildAt(image).performClick();
		// Runs work the click posted, so clipArt refers to the overlay just added.
		shadowOf(Looper.getMainLooper()).idle();
		return a.clipArt;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		// No UP is sent, so a later touch() with MOVE continues the same gesture.
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
	}

	/** Drags the rotate handle from right of the overlay's centre to below it. */
	void turn(ClipArtnew c) {
		int[] p = new int[2];
		a.editLayout.getLocationOnScreen(p);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) c.getLayoutParams();
		// The overlay's centre on screen is editLayout's screen position, plus the overlay's
		// margins, plus half its size.
		int x = p[0] + lp.leftMargin + c.getWidth() / 2, y = p[1] + lp.topMargin + c.getHeight() / 2;
		// Both points are 50 px from the centre, the first at 0° and the second at 90° with y
		// growing downwards, so the overlay should turn by 90°.
		drag(c.rotateButton, x + 50, y, x, y + 50);
	}

	static void near(int want, int got) {
		// Each channel may be off by 12 because the output goes through lossy compression. Alpha
		// is not checked.
		assertEquals(Color.red(want), Color.red(got), 12);
		assertEquals(Color.green(want), Color.green(got), 12);
		assertEquals(Color.blue(want), Color.blue(got), 12);
	}

	@Test
	public void stripImageAddsOverlayOfThatKind() {
		// The eyebrow button pairs with strip 7. Only that strip becomes visible, and the overlay
		// joins the photo's parent.
		ClipArtnew c = add(R.id.eyebrowButton, 7, 1);
		assertEquals(View.VISIBLE, MainActivity.galleries[7].getVisibility());
		assertEquals(View.GONE, MainActivity.galleries[6].getVisibility());
		assertSame(MainActivity.imageView.getParent(), c.getParent());
		// An eyebrow overlay is expected to be twice as wide as it is tall, within 1 px; a wig
		// overlay is expected to be square.
		assertEquals(2 * c.getHeight(), c.getWidth(), 1);
		Bitmap art = ((BitmapDrawable) c.getImageView().getDrawable()).getBitmap();
		assertEquals(0xff6d4c41, art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
		c = add(R.id.wigButton, 10, 0);
		assertEquals(c.getWidth(), c.getHeight());
		art = ((BitmapDrawable) c.getImageView().getDrawable()).getBitmap();
		assertEquals(0xffff9800, art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
	}

	@Test
	public void dragMovesOverlayButKeepsAThirdInside() {
		ClipArtnew c = add(R.id.eyeballButton, 6, 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) c.getLayoutParams();
		// Moving from (50,50) to (80,70) shifts the margins by (30,20).
		drag(c, 50, 50, 80, 70);
		assertEquals(30, lp.leftMargin);
		assertEquals(20, lp.topMargin);
		// Measured from either the down point or the last move, this x would put leftMargin at -10
		// - 2w/3, leaving more than two thirds of the overlay outside. The x step is refused, not
		// clamped, so x stays at 30 while y still moves to 40.
		touch(c, MotionEvent.ACTION_MOVE, 40 - c.getWidth() * 2 / 3, 90);
		assertEquals(30, lp.leftMargin);
		assertEquals(40, lp.topMargin);
	}

	@Test
	public void handlesScaleRotateAndDelete() {
		ClipArtnew c = add(R.id.eyeballButton, 6, 0);
		int w = c.getWidth();
		// A 20 px diagonal drag on the scale handle is expected to widen the overlay by 40 px.
		drag(c.scaleButton, 200, 200, 220, 220);
		assertEquals(w + 40, c.getLayoutParams().width);
		// Lays out the new size before turn() works out the centre from getWidth and getHeight.
		shadowOf(Looper.getMainLooper()).idle();
		turn(c);
		assertEquals(90f, c.getRotation(), 0.5f);
		c.deleteButton.performClick();
		assertNull(c.getParent());
	}

	@Test
	public void frozenOverlayIgnoresAllFour() {
		ClipArtnew c = add(R.id.eyeballButton, 6, 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) c.getLayoutParams();
		int w = c.getWidth();
		// Once frozen, moving, scaling, rotating and deleting must all be ignored, so the margins
		// stay 0, the width and rotation stay the same and the parent is kept.
		c.setFreeze(true);
		drag(c, 50, 50, 80, 70);
		drag(c.scaleButton, 200, 200, 220, 220);
		turn(c);
		c.deleteButton.performClick();
		assertEquals(0, lp.leftMargin + lp.topMargin);
		assertEquals(w, lp.width);
		assertEquals(0f, c.getRotation(), 0f);
		assertSame(a.editLayout, c.getParent());
	}

	@Test
	public void colourDialogTintsNewestOverlay() {
		ClipArtnew c = add(R.id.blushButton, 9, 0);
		// The colour button opens a dialog whose view is a ColorPicker. Confirming it tints the
		// newest overlay and stores the colour as the image view's tag.
		a.findViewById(R.id.colorButton).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((ColorPicker) shadowOf(d).getView()).setColor(Color.CYAN);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.CYAN, c.getImageView().getTag());
	}

	@Test
	public void olderOverlayTintsItsOwnArt() {
		ClipArtnew first = add(R.id.blushButton, 9, 0), second = add(R.id.blushButton, 9, 1);
		// setColor acts only on the overlay it is called on; a tag of 0 marks the other one as
		// untinted.
		first.setColor(Color.CYAN);
		assertEquals(Color.CYAN, first.getImageView().getTag());
		assertEquals(0, second.getImageView().getTag());
	}

	@Test
	public void saveWritesPhotoWithOverlaysAndOpensShareScreen() throws Exception {
		// Saving inserts a MediaStore row, so the stub provider must be registered first.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ClipArtnew c = add(R.id.eyeballButton, 6, 0);
		a.findViewById(R.id.saveButton).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Last_Screen_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("val", false));
		String path = next.getStringExtra("save");
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/PhotoEditorPro/Picedit/"));
		// A save leaves saveInProgress set and opens the share screen with "val" set and the path
		// in "save".
		assertTrue(MainActivity.saveInProgress);
		assertEquals(1, a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				"_data = ?", new String[] { path }, null).getCount());
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
		// The overlay sits at margin 0, so its centre in the saved image is at half its view size,
		// where the eyeball art is blue.
		near(0xff1e88e5, saved.getPixel(c.getWidth() / 2, c.getHeight() / 2));
		int w = saved.getWidth() - 1, h = saved.getHeight() - 1;
		// The output keeps the photo's 4:3 shape, and its centre and corners are still the photo's
		// green.
		assertEquals(saved.getWidth() * 3 / 4f, saved.getHeight(), 1);
		for (int[] p : new int[][] { { w / 2, h / 2 }, { 0, 0 }, { w, 0 }, { 0, h }, { w, h } })
			near(Color.GREEN, saved.getPixel(p[0], p[1]));
	}

	@Test
	public void colorPickerWheelAndRings() {
		ColorPicker p = new ColorPicker(a);
		// A 400×400 layout puts the centre at (200,200).
		p.layout(0, 0, 400, 400);
		float[] hsv = new float[3];
		// 58 px right of the centre is expected to pick hue 180 at saturation 0.5.
		touch(p, MotionEvent.ACTION_DOWN, 258, 200);
		Color.colorToHSV(p.getColor(), hsv);
		assertEquals(180f, hsv[0], 1f);
		assertEquals(0.5f, hsv[1], 0.02f);
		// 150 px right of the centre lands on a ring that sets value to 0.5.
		touch(p, MotionEvent.ACTION_DOWN, 350, 200);
		Color.colorToHSV(p.getColor(), hsv);
		assertEquals(0.5f, hsv[2], 0.02f);
		int color = p.getColor();
		// 150 px left of the centre must not change the colour.
		touch(p, MotionEvent.ACTION_DOWN, 50, 200);
		assertEquals(color, p.getColor());
		ColorPicker q = new ColorPicker(a);
		// The saved instance state carries the colour, so a new picker restored from it reports
		// the same colour.
		q.onRestoreInstanceState(p.onSaveInstanceState());
		assertEquals(color, q.getColor());
		p.layout(0, 0, 200, 200);
		Bitmap shown = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		p.draw(new Canvas(shown));
		assertEquals(0, shown.getPixel(44, 200)); // the 400 px size's left ring is gone
	}
}
