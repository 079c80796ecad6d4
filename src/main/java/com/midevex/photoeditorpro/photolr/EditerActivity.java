/*
 * Lays the chosen photos out in a square FrameLayout as wide as the screen. buildCollage clears
 * the frame and adds a CENTER_CROP ImageView per PhotoStore.selectedItems entry at computed
 * margins, decoding each file only as large as its cell needs. The photos button sets
 * galleryRedirect and opens the picker for a result. The collage is rebuilt when the picker
 * answers with result code 2 or, failing that, on the next onResume while the flag is still set;
 * both paths clear the flag, so it is rebuilt once. The colour button tints the frame background,
 * which shows in the gaps, and save hands the frame to saveAndShare.
 */
package com.midevex.photoeditorpro.photolr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midevex.photoeditorpro.Last_Screen_Activity;
import com.midevex.photoeditorpro.R;

/**
 * The collage editor: PhotoStore.selectedItems in a square frame, with buttons to change the
 * photos, the frame's colour, to open the two-photo shapes view and to save.
 */
public class EditerActivity extends Activity {
    /** This editor from onCreate until onDestroy, else null. */
    public static EditerActivity currentActivity;
    /** True while the editor has sent the user to Custom_GalleryActivity to change the photos. */
    public static boolean galleryRedirect;
    /** True from a save until the editor is resumed again. */
    public static boolean saveInProgress;

    FrameLayout collageFrame;
    /**
     * Recreated for each dialog; the OK handler reads the newest one.
     */
    ColorPicker colorPicker;
    /**
     * Side of the square frame in pixels, which every cell size and margin in buildCollage is
     * computed from.
     */
    int side;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editer);
        // Set here and cleared in onDestroy.
        currentActivity = this;

        collageFrame = (FrameLayout) findViewById(R.id.collage_frame);
        // The frame is a square as wide as the screen.
        side = getResources().getDisplayMetrics().widthPixels;
        collageFrame.getLayoutParams().width = side;
        collageFrame.getLayoutParams().height = side;
        buildCollage();

        findViewById(R.id.photos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so onResume can tell a return from the picker apart from
                // other resumes.
                galleryRedirect = true;
                // onActivityResult checks only the result code, not this request code 1.
                startActivityForResult(new Intent(EditerActivity.this, Custom_GalleryActivity.class), 1);
            }
        });

        findViewById(R.id.colour_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker = new ColorPicker(EditerActivity.this);
                new AlertDialog.Builder(EditerActivity.this)
                        .setView(colorPicker)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The background shows through the gaps between cells, so it acts
                                // as the collage's border colour.
                                collageFrame.setBackgroundColor(colorPicker.getColor());
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        findViewById(R.id.shapes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditerActivity.this, SecondActivity.class));
            }
        });

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before saveAndShare runs; onResume clears it when the editor returns.
                saveInProgress = true;
                Last_Screen_Activity.saveAndShare(EditerActivity.this, collageFrame, "Collage");
            }
        });
    }

    /**
     * Fills the frame with a cell per selected photo: two columns up to four photos, three up to
     * nine. The gap around each cell shows the frame's background.
     */
    void buildCollage() {
        collageFrame.removeAllViews();
        int count = PhotoStore.selectedItems.size();
        // For example, 3 photos give 2 columns and 2 rows, and 5 give 3 columns and 2 rows. Ten or
        // more still use 3 columns with more rows. With no photos rows is 0, but the loop never
        // runs, so nothing divides by it.
        int columns = count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        // The gap is 1% of the side, so 1080 gives 10 pixels.
        int gap = side / 100;
        for (int i = 0; i < count; i++) {
            // Example: side 1080, gap 10 and 2 columns give width 1070 / 2 - 10 = 525; the second
            // column starts at 10 + 535 = 545 and ends at 1070, leaving a 10-pixel gap on the
            // right.
            int width = (side - gap) / columns - gap;
            int height = (side - gap) / rows - gap;
            ImageView cell = new ImageView(this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setImageBitmap(decodeSampledBitmap(PhotoStore.selectedItems.get(i).getFilepath(), width, height));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // i % columns gives the column and i / columns the row, so cells fill left to right,
            // then top to bottom.
            params.leftMargin = gap + (i % columns) * (width + gap);
            params.topMargin = gap + (i / columns) * (height + gap);
            collageFrame.addView(cell, params);
        }
    }

    /**
     * Decodes the file halved as long as it stays at least as large as the cell.
     */
    private Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 file into a 525x525 cell goes to 2 (2000x1500), then to 4
        // (1000x750), and stops because 500 < 525, so the decode is 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Second decode, this time with pixels, at the chosen sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers 2 once it has handed a new choice over in PhotoStore.
        if (resultCode == 2) {
            // Cleared here so the onResume that follows doesn't rebuild a second time.
            galleryRedirect = false;
            buildCollage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the save flag each time the editor comes back to the front.
        saveInProgress = false;
        // Back from the picker without its result, e.g. by Back: its choice is in PhotoStore too.
        if (galleryRedirect) {
            galleryRedirect = false;
            buildCollage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here currentActivity reads null, so no destroyed editor is left in the static
        // field.
        currentActivity = null;
    }
}
