package com.midevex.photoeditorpro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

// SKELETON: issue 3 fills this in.
public class MainActivity extends Activity {
	public static int screenWidth;
	public static int editMode;
	public static int currentMode2;
	public static int selectedFilterIndex;
	public static Bitmap previewBitmap;
	public static int[] eyeballDrawableIds, eyebrowDrawableIds, eyelashDrawableIds, blushDrawableIds,
			wigDrawableIds;
	public static ImageView imageView;
	public static View brushSizeBar;
	public static View[] galleries = new View[11];
	public static boolean isProcessing;
}
