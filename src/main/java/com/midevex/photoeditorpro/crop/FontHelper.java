/*
 * Loads the typeface from assets once per call, then walks the view tree depth first and sets it
 * on each TextView. Subclasses such as Button and EditText count as TextViews.
 */
package com.midevex.photoeditorpro.crop;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app font, assets font/AvenirLTStdRoman.otf, on every TextView of a view tree.
 */
public class FontHelper {
	public static void setFont(ViewGroup root) {
		Typeface typeface = Typeface.createFromAsset(root.getContext().getAssets(),
				"font/AvenirLTStdRoman.otf");
		setFont(root, typeface);
	}

	private static void setFont(ViewGroup group, Typeface typeface) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setFont((ViewGroup) child, typeface);
			}
		}
	}
}
