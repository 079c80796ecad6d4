/*
 * Tests AlbumActivity's two tabs against files written under PhotoEditorPro. Picedit gets b.jpg,
 * a.JPG, c.jpg and a d.png, and Collage gets wide, tall and square JPEGs. The first test checks
 * which files the Picedit grid lists, that a tap opens the share screen, and that deleting there
 * shrinks the grid when the album resumes. The second checks the collage tab's cell sizes for each
 * shape and a file that cannot be decoded.
 */
package com.midevex.photoeditorpro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.midevex.photoeditorpro.Last_Screen_Activity;
import com.midevex.photoeditorpro.MainActivity;
import com.midevex.photoeditorpro.R;
import com.midevex.photoeditorpro.photolr.EditerActivity;
import com.midevex.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	File root = new File(Environment.getExternalStorageDirectory(), "PhotoEditorPro");

	/**
	 * Writes an all-black JPEG through ImageIO whatever the extension. d.png therefore holds JPEG
	 * data, yet it is expected to be left out of the grid.
	 */
	void jpeg(String path, int w, int h) throws IOException {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** The file names of the items, in the grid's order. */
	static List<String> paths(ArrayList<ImageItem> items) {
		List<String> paths = new ArrayList<String>();
		for (ImageItem item : items)
			paths.add(new File(item.getFilepath()).getName());
		return paths;
	}

	@Before
	public void files() throws IOException {
		// These flags are static and carry over between tests, so both tabs start inactive.
		PicEditFragment.isActive = CollageFragment.isActive = false;
		MainActivity.saveInProgress = EditerActivity.saveInProgress = false;
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (String name : new String[] { "b.jpg", "a.JPG", "c.jpg", "d.png" })
			jpeg("Picedit/" + name, 8, 8);
		jpeg("Collage/wide.jpg", 40, 20);
		jpeg("Collage/tall.jpg", 20, 40);
		jpeg("Collage/square.jpg", 30, 30);
	}

	@Test
	public void tapOpensTheShareScreenWhoseDeleteDropsThatImageFromTheGrid() {
		ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class).setup();
		// Compared as a set because the test does not fix the grid's order; a.JPG counts but d.png
		// does not.
		List<String> shown = paths(PicEditFragment.adapter.items);
		assertEquals(new HashSet<String>(Arrays.asList("a.JPG", "b.jpg", "c.jpg")), new HashSet<String>(shown));
		GridView grid = (GridView) album.get().findViewById(R.id.album_grid);
		assertEquals(3, grid.getCount());
		// Taps position 1 with id 1.
		grid.performItemClick(null, 1, 1);
		// Pausing here lets the later resume() act as a return to the album.
		album.pause();
		Intent intent = shadowOf(album.get()).getNextStartedActivity();
		assertEquals(Last_Screen_Activity.class.getName(), intent.getComponent().getClassName());
		// The tap sends "image" as true, "index" as the position and "final_image_path" as the
		// file's path.
		assertTrue(intent.getBooleanExtra("image", false));
		assertEquals(1, intent.getIntExtra("index", -1));
		File tapped = new File(root, "Picedit/" + shown.get(1));
		assertEquals(tapped.getPath(), intent.getStringExtra("final_image_path"));

		// The share screen is built from the album's own intent, so its delete acts on the tapped
		// file.
		Last_Screen_Activity share = Robolectric.buildActivity(Last_Screen_Activity.class, intent).setup().get();
		shadowOf(share).clickMenuItem(R.id.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tapped.exists());
		// Resuming reloads the grid from disk, which drops it to the two remaining files.
		album.resume();
		assertEquals(2, grid.getCount());
		assertFalse(paths(PicEditFragment.adapter.items).contains(tapped.getName()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void collageTabSizesEachPhotoByItsShape() throws IOException {
		// Three bytes do not decode as an image, yet the file is still listed, giving 4 items.
		Files.write(new File(root, "Collage/broken.jpg").toPath(), new byte[] { 1, 2, 3 });
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		album.findViewById(R.id.collage_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CollageFragment.isActive);
		assertFalse(PicEditFragment.isActive);
		List<String> shown = paths(CollageFragment.adapter.items);
		assertEquals(4, shown.size());
		DisplayMetrics m = album.getResources().getDisplayMetrics();
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		ImageView wide = image(grid, shown.indexOf("wide.jpg"));
		// The 40×20 image fills the width and is a third of the screen's height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wide.getLayoutParams().width);
		assertEquals(m.heightPixels / 3, wide.getLayoutParams().height);
		ImageView tall = image(grid, shown.indexOf("tall.jpg"));
		// Tall and square images both get half the width and half the height, but only the tall
		// one is stretched with FIT_XY.
		assertEquals(m.widthPixels / 2, tall.getLayoutParams().width);
		assertEquals(m.heightPixels / 2, tall.getLayoutParams().height);
		assertEquals(ImageView.ScaleType.FIT_XY, tall.getScaleType());
		ImageView square = image(grid, shown.indexOf("square.jpg"));
		assertEquals(m.widthPixels / 2, square.getLayoutParams().width);
		assertEquals(m.heightPixels / 2, square.getLayoutParams().height);
		assertFalse(ImageView.ScaleType.FIT_XY == square.getScaleType());
		// The undecodable file gets the half-width cell, the same as the images that are not wide.
		assertEquals(m.widthPixels / 2, image(grid, shown.indexOf("broken.jpg")).getLayoutParams().width);
	}

	/**
	 * Calls the adapter with a null convertView, so each cell comes back freshly built whether or
	 * not the grid has laid it out.
	 */
	static ImageView image(GridView grid, int i) {
		return (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.image);
	}
}
