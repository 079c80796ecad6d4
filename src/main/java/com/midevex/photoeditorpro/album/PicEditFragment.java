package com.midevex.photoeditorpro.album;

import android.support.v4.app.Fragment;

// SKELETON: issue 6 fills this in.
public class PicEditFragment extends Fragment {
	public static boolean isActive;
	public static ImageGridAdapter adapter;
}
