/*
 * Drives the crop screen under Robolectric with native graphics. Each test puts a 400 x 300 photo
 * in SharedData.overlayBitmap ahead of building the crop activity. Touch drags on CropImageView
 * then move or resize its frame, which the tests read back from view.frame in view coordinates.
 * Finally a test either checks the frame's clamping rules or presses Done or Cancel, then checks
 * what SharedData holds and which activity starts next.
 */
package com.midevex.photoeditorpro.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.midevex.photoeditorpro.R;
import com.midevex.photoeditorpro.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    Bitmap photo;
    MainActivity screen;
    CropImageView view;
    /**
     * Where the image lies inside the view, fixed after setup; every drag and every expected frame
     * is written relative to it.
     */
    RectF img;

    @Before
    public void open() {
        // 400 x 300, red with a blue bottom-right quarter
        photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++)
            for (int y = 150; y < 300; y++)
                photo.setPixel(x, y, Color.BLUE);
        SharedData.overlayBitmap = photo;
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (CropImageView) screen.findViewById(R.id.cropImageView);
        // A copy, so the expectations stay put whatever the view later does with its own
        // rectangle.
        img = new RectF(view.imageRect);
    }

    /**
     * One gesture as down, a single move and up at time 0: the view sees only start and end
     * points, so where the drag starts (a corner or inside the frame) decides between resizing and
     * moving.
     */
    void drag(float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    void assertFrame(float left, float top, float right, float bottom) {
        // Rectangles match when their printed coordinates match.
        assertEquals(new RectF(left, top, right, bottom).toShortString(), view.frame.toShortString());
    }

    @Test
    public void doneGivesTheEditorTheFramedPartAndWritesTheCacheFile() throws IOException {
        assertEquals(img.toShortString(), view.frame.toShortString());
        // Pulling the bottom-right corner to the centre shrinks the frame to the image's top-left
        // quarter.
        drag(img.right, img.bottom, img.centerX(), img.centerY());
        float qx = img.width() / 4, qy = img.height() / 4;
        // Grabbed at its own centre and moved by half the image's width and height, the quarter
        // lands on the bottom-right quarter, which in the 400 x 300 photo is the 200 x 150 blue
        // block.
        drag(img.left + qx, img.top + qy, img.centerX() + qx, img.centerY() + qy);
        screen.findViewById(R.id.buttonDone).performClick();
        Bitmap out = SharedData.overlayBitmap;
        assertEquals(200, out.getWidth());
        assertEquals(150, out.getHeight());
        // Pixel (0,0) is blue only if the crop began at photo pixel (200,150).
        assertEquals(Color.BLUE, out.getPixel(0, 0));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(screen.getCacheDir(), "cropped")));
        assertEquals(200, saved.getWidth());
        // The activity started is the app's main MainActivity, not the crop package's class of the
        // same simple name.
        assertEquals(com.midevex.photoeditorpro.MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNoImageStaysOnTheScreen() {
        // With the bitmap removed there is nothing to crop, so Done must neither start an activity
        // nor finish this one.
        view.setImageBitmap(null);
        screen.findViewById(R.id.buttonDone).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void createAndResumeShowOneBanner() {
        // setup() runs both create and resume, so a single child shows the banner is added only
        // once across them.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void cancelGivesBackTheOriginalBitmap() {
        drag(img.right, img.bottom, img.centerX(), img.centerY());
        screen.findViewById(R.id.cancel_crop).performClick();
        // Cancel hands back the very object it was given, not a copy, even though the frame was
        // changed first.
        assertSame(photo, SharedData.overlayBitmap);
        assertEquals(com.midevex.photoeditorpro.MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void movedFrameStopsAtTheImageEdges() {
        drag(img.right, img.bottom, img.centerX(), img.centerY());
        // Dragged from inside by (1000, 1000), the quarter frame keeps its size and stops with its
        // right and bottom edges on the image's; the reverse drag pins it to the top-left.
        drag(img.centerX() - 50, img.centerY() - 50, img.centerX() + 950, img.centerY() + 950);
        assertFrame(img.centerX(), img.centerY(), img.right, img.bottom);
        drag(img.centerX() + 50, img.centerY() + 50, -1000, -1000);
        assertFrame(img.left, img.top, img.centerX(), img.centerY());
    }

    @Test
    public void cornerDragResizesFreelyWithinTheImageAndNotBelowTheMinimum() {
        // The free corner gives a 150 x 60 frame, so no aspect ratio is kept.
        drag(img.right, img.bottom, img.left + 150, img.top + 60);
        assertFrame(img.left, img.top, img.left + 150, img.top + 60);
        // Pulled past the opposite corner, the top-left corner stops minSize short of the fixed
        // right and bottom edges.
        drag(img.left, img.top, img.right, img.bottom);
        float m = view.minSize;
        assertFrame(img.left + 150 - m, img.top + 60 - m, img.left + 150, img.top + 60);
        // From (left + 150 - m, top + 60 - m), a drag far outside reaches only the image's
        // top-left.
        drag(img.left + 150 - m, img.top + 60 - m, -1000, -1000);
        assertFrame(img.left, img.top, img.left + 150, img.top + 60);
    }
}
