/*
 * Static fields shared across activities: one process-wide selection list, a count and a ready
 * flag.
 */
package com.midevex.photoeditorpro.photolr;

import java.util.ArrayList;

/**
 * Hands the picker's selection to the collage editor and SecondActivity.
 */
public class PhotoStore {
	public static ArrayList<FileItem> selectedItems = new ArrayList<FileItem>();
	public static int selectedCount;
	public static boolean resultReady;
}
