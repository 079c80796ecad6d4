package com.midevex.photoeditorpro.photolr;

import android.app.Activity;

// SKELETON: issue 8 fills this in.
public class EditerActivity extends Activity {
	public static EditerActivity currentActivity;
	public static boolean galleryRedirect;
	public static boolean saveInProgress;
}
