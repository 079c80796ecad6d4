/*
 * Exercises the collage flow under Robolectric with native graphics. The picker lists image
 * folders and selects up to nine photos, and the editor lays them out as cells. The colour, save,
 * share-delete, re-pick and shapes screens then act on that collage. Test images are real JPEG
 * files under external storage whose paths are also inserted as rows of the MediaStoreProvider
 * that the picker queries. The screens pass state through static fields, so setUp resets them and
 * the editor helper fills PhotoStore.selectedItems ahead of building the editor.
 */
package com.midevex.photoeditorpro.photolr;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.midevex.photoeditorpro.*;
import com.midevex.photoeditorpro.album.*;
import com.midevex.stubs.MediaStoreProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Paths of the setup images: a and b in folder Camera, c in Birds.
     */
    String a, b, c;

    /**
     * Writes a 40 x 30 JPEG of one colour and inserts its path as a store row, so both file and
     * row exist. JPEG is lossy, which is why colour checks later allow a margin of 8.
     */
    private String jpeg(String path, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        // Registered under the authority media before any insert, so the MediaStore URIs below
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Building a new activity does not clear these statics, so every test starts with empty
        // selections and all flags false.
        Custom_GalleryActivity.selectedImages.clear();
        PhotoStore.selectedItems = new ArrayList<>();
        EditerActivity.currentActivity = null;
        EditerActivity.galleryRedirect = EditerActivity.saveInProgress = false;
        MainActivity.saveInProgress = PicEditFragment.isActive = CollageFragment.isActive = false;
        a = jpeg("Camera/a.jpg", Color.RED);
        b = jpeg("Camera/b.jpg", Color.BLUE);
        c = jpeg("Birds/c.jpg", Color.GREEN);
    }

    /**
     * Runs work posted to the main looper, such as showing or dismissing a dialog.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    private Custom_GalleryActivity picker() {
        return Robolectric.buildActivity(Custom_GalleryActivity.class).setup().get();
    }

    /**
     * Clicks items by position, in order, with no row view. A repeated position is a new click,
     * not a toggle.
     */
    private static void tap(Activity activity, int id, int... positions) {
        for (int position : positions) {
            ((AdapterView<?>) activity.findViewById(id)).performItemClick(null, position, 0);
        }
    }

    @Test
    public void foldersAndCountsAreListedUnderOneBanner() {
        // The extra pause and resume make a second resume; one banner child shows it adds no
        // second banner.
        Custom_GalleryActivity picker = Robolectric.buildActivity(Custom_GalleryActivity.class).setup().pause().resume().get();
        assertEquals(1, ((FrameLayout) picker.findViewById(R.id.bannerShare)).getChildCount());
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        String[] rows = {"Camera 2", "Birds 1"};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], text(row.findViewById(R.id.folder_name)) + " " + text(row.findViewById(R.id.folder_count)));
        }
    }

    @Test
    public void emptyStoreOpensWithNoFolders() {
        // The rows go but the files stay on disk, so no folders shows the picker builds its list
        // from the store.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        assertEquals(0, picker().listView.getAdapter().getCount());
    }

    @Test
    public void folderTapShowsItsImages() throws Exception {
        // d is in Camera/Old and e in DCIM/Camera. The first folder still holds only a and b, so
        // folders are told apart by directory, not by last name, and a fourth row counts 1.
        jpeg("Camera/Old/d.jpg", Color.RED);
        jpeg("DCIM/Camera/e.jpg", Color.RED);
        Custom_GalleryActivity picker = picker();
        GridView grid = picker.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1", text(picker.listView.getAdapter().getView(3, null, null).findViewById(R.id.folder_count)));
        // The second row is Birds, so the grid switches to c alone.
        tap(picker, R.id.listview, 1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(c, ((FileItem) grid.getAdapter().getItem(0)).file);
    }

    @Test
    public void selectionCapsAtNineWithToast() {
        Custom_GalleryActivity picker = picker();
        // Ten taps alternating a and b: an image may be picked again, and the tenth pick is
        // refused with a toast, leaving nine.
        tap(picker, R.id.gridView1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1);
        assertEquals(9, Custom_GalleryActivity.selectedImages.size());
        assertEquals("maximum images 9 only", ShadowToast.getTextOfLatestToast());
        assertEquals("Max 9 Photos (9/9)", text(picker.findViewById(R.id.arraytext)));
    }

    @Test
    public void thumbnailTapAndClearRemove() {
        Custom_GalleryActivity picker = picker();
        tap(picker, R.id.gridView1, 0, 1);
        // The first thumbnail in the selection strip is a; tapping it leaves only b.
        tap(picker, R.id.gallery, 0);
        assertEquals(1, Custom_GalleryActivity.selectedImages.size());
        assertEquals(b, Custom_GalleryActivity.selectedImages.get(0).filepath);
        tap(picker, R.id.gridView1, 0);
        picker.findViewById(R.id.cleararray_image).performClick();
        assertEquals(0, ((Gallery) picker.findViewById(R.id.gallery)).getAdapter().getCount());
        assertEquals("Max 9 Photos (0/9)", text(picker.findViewById(R.id.arraytext)));
    }

    @Test
    public void nextWithOneSelectedStays() {
        Custom_GalleryActivity picker = picker();
        tap(picker, R.id.gridView1, 0);
        picker.findViewById(R.id.next).performClick();
        assertEquals("Please select minimum two images", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void nextWithTwoStartsTheEditor() {
        Custom_GalleryActivity picker = picker();
        tap(picker, R.id.gridView1, 0, 1);
        picker.findViewById(R.id.next).performClick();
        assertEquals(EditerActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The editor's list keeps the order of picking.
        assertEquals(a, PhotoStore.selectedItems.get(0).filepath);
        assertEquals(b, PhotoStore.selectedItems.get(1).filepath);
    }

    private EditerActivity editor(String... paths) {
        for (String path : paths) {
            FileItem item = new FileItem();
            item.filepath = path;
            PhotoStore.selectedItems.add(item);
        }
        // PhotoStore.selectedItems is filled first, since setup() creates the editor straight
        // away.
        return Robolectric.buildActivity(EditerActivity.class).setup().get();
    }

    private static FrameLayout frame(EditerActivity editor) {
        return editor.findViewById(R.id.collage_frame);
    }

    private static ColorPicker openColour(EditerActivity editor) {
        editor.findViewById(R.id.colour_button).performClick();
        // Lets the posted dialog work run before editor.colorPicker is read.
        idle();
        return editor.colorPicker;
    }

    @Test
    public void collageShowsOneCellPerPhoto() {
        FrameLayout frame = frame(editor(a, b, c));
        int side = frame.getWidth(), cell = frame.getChildAt(0).getWidth();
        assertEquals(3, frame.getChildCount());
        // Three cells lay out two to a row, each a little under half the frame's side.
        assertTrue(cell > side * 0.45 && cell < side / 2);
        Bitmap shown = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        assertEquals(255, Color.red(shown.getPixel(cell / 2, cell / 2)), 8);
        // (side/2, 10) falls in the gap between the top two cells and shows the white background.
        assertEquals(Color.WHITE, shown.getPixel(side / 2, 10));
    }

    @Test
    public void colourDialogOkSetsTheBackground() {
        EditerActivity editor = editor(a, b);
        openColour(editor).setColor(Color.MAGENTA);
        // Only the OK button applies the picked colour to the frame background.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.MAGENTA, ((ColorDrawable) frame(editor).getBackground()).getColor());
    }

    @Test
    public void colorPickerWheelSetsHueSaturationRingSetsValue() {
        ColorPicker picker = openColour(editor(a, b));
        int w = picker.getWidth();
        // w/5 right of centre is inside the wheel: green and blue come out full and red below 100,
        // so the point sets hue and saturation while value stays full.
        touch(picker, ACTION_DOWN, w / 2 + w / 5, w / 2);
        int color = picker.getColor();
        assertEquals(0xffff, color & 0xffff);
        assertTrue(Color.red(color) < 100);
        // At 0.39 w the touch is on the outer ring: green equals blue near 128, so the ring
        // roughly halves the value.
        touch(picker, ACTION_DOWN, w / 2 + w * 39 / 100, w / 2);
        color = picker.getColor();
        assertEquals(Color.green(color), Color.blue(color));
        assertEquals(128, Color.green(color), 1);
        picker.layout(0, 0, w / 2, w / 2);
        Bitmap shown = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(shown));
        assertEquals(0, shown.getPixel(w / 9, w / 2)); // the first size's left ring is gone
    }

    /**
     * Number of store rows whose _data is this file's path.
     */
    private static int images(File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void saveWritesJpegAndShareScreenDeletesIt() {
        EditerActivity editor = editor(a, b);
        editor.findViewById(R.id.save_button).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Last_Screen_Activity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("save"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditorPro/Collage"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The JPEG's height equals the on-screen frame's width, so the collage is saved at the
        // frame's size.
        assertEquals(frame(editor).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getHeight());
        assertEquals(1, images(saved));

        Last_Screen_Activity screen = Robolectric.buildActivity(Last_Screen_Activity.class, share).setup().get();
        shadowOf(screen).clickMenuItem(R.id.delete);
        // The provider's delete only touches its table, so the missing file shows the share screen
        // deletes it itself after confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.exists());
        assertEquals(0, images(saved));
    }

    @Test
    public void pickerResultCodeTwoRebuildsTheCollage() {
        EditerActivity editor = editor(a, b);
        // Sets the static galleryRedirect and opens the picker for a result.
        editor.findViewById(R.id.photos_button).performClick();
        assertTrue(EditerActivity.galleryRedirect);
        Intent toPicker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Custom_GalleryActivity.class.getName(), toPicker.getComponent().getClassName());

        // The started picker is not run for us, so a new one is built; it sees the same static
        // flag and selection.
        Custom_GalleryActivity picker = picker();
        // Picks a, b, a, b in Camera, then c from Birds: five photos across two folders.
        tap(picker, R.id.gridView1, 0, 1, 0, 1);
        tap(picker, R.id.listview, 1);
        tap(picker, R.id.gridView1, 0);
        picker.findViewById(R.id.next).performClick();
        assertEquals(2, shadowOf(picker).getResultCode());
        // Delivers the picker's code and intent to the editor as if the picker had returned.
        shadowOf(editor).receiveResult(toPicker, 2, shadowOf(picker).getResultIntent());
        idle();
        FrameLayout frame = frame(editor);
        assertEquals(5, frame.getChildCount());
        int cell = frame.getChildAt(4).getWidth();
        // Five cells, each a little under a third of the frame's width, so the layout goes to
        // three per row.
        assertTrue(cell > frame.getWidth() * 0.3 && cell < frame.getWidth() / 3);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_MOVE, toX, toY);
        touch(view, ACTION_UP, toX, toY);
    }

    @Test
    public void shapesDragMovesOnlyThePhotoOfItsFrame() {
        EditerActivity editor = editor(a, b);
        editor.findViewById(R.id.shapes_button).performClick();
        Intent shapes = shadowOf(editor).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), shapes.getComponent().getClassName());
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, shapes).setup().get();
        SecondActivity.MyView view = (SecondActivity.MyView) shadowOf(second).getContentView();
        // At 400 x 300, a's red fills the left shape and b's blue the right one, checked at
        // (100,150) and (300,150).
        view.layout(0, 0, 400, 300);
        Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(255, Color.red(shown.getPixel(100, 150)), 8);
        assertEquals(255, Color.blue(shown.getPixel(300, 150)), 8);

        Matrix first = new Matrix(view.path1Matrix), next = new Matrix(view.path2Matrix);
        // A drag from inside the left shape by (30, 20) must shift only path1Matrix by that
        // amount; Matrix equality compares all nine values.
        drag(view, 100, 150, 130, 170);
        first.postTranslate(30, 20);
        assertEquals(first, view.path1Matrix);
        assertEquals(next, view.path2Matrix);
        // A drag in the right shape by (-10, -10) then moves only path2Matrix.
        drag(view, 300, 150, 290, 140);
        next.postTranslate(-10, -10);
        assertEquals(first, view.path1Matrix);
        assertEquals(next, view.path2Matrix);
    }
}
