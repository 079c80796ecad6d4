package com.midevex.photoeditorpro.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON: issue 4 fills this in.
public class CropImageView extends ImageView {
	public enum CropMode {
		FREE
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCropMode(CropMode mode) {
	}

	public Bitmap startCrop(Uri saveUri, BitmapCallback bitmapCallback, UriCallback uriCallback) {
		return null;
	}
}
