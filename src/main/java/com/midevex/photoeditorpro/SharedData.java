/*
 * Static fields that carry state from screen to screen. Nothing here copies or clears them, so a
 * value lasts until another screen overwrites it or the process ends.
 */
package com.midevex.photoeditorpro;

import android.graphics.Bitmap;

import com.midevex.photoeditorpro.feed.AppItem;

import java.util.ArrayList;

/**
 * What the screens hand to each other: the photo being edited, as a bitmap or a file path, and the
 * app lists of the feed.
 */
public class SharedData {
	public static Bitmap overlayBitmap;
	public static String filePath;
	public static ArrayList<AppItem> featuredApps;
	public static ArrayList<AppItem> latestApps;
	/**
	 * The more-apps grid's list. Empty until the feed load ends, since the share screen reads its
	 * size at once.
	 */
	public static ArrayList<AppItem> installableApps = new ArrayList<AppItem>();
}
