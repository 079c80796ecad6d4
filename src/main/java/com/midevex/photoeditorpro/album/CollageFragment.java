/*
 * The same grid as PicEditFragment, but it lists the Collage folder and draws cells through
 * ScaledImageAdapter. It reuses listFolder and openShare, so both grids list and open images the
 * same way. The adapter and the click listener share items by reference, so refilling items in
 * onResume and notifying refreshes both.
 */
package com.midevex.photoeditorpro.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.midevex.photoeditorpro.R;

import java.util.ArrayList;

/**
 * The images that the collage editor saved in PhotoEditorPro/Collage, listed and opened as
 * PicEditFragment does with its folder.
 */
public class CollageFragment extends Fragment {
	public static boolean isActive;
	/**
	 * Static handle on the newest grid's adapter, replaced each time a view is created.
	 */
	public static ScaledImageAdapter adapter;
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.album_grid, container, false);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		adapter = new ScaledImageAdapter(getActivity(), items, metrics.widthPixels, metrics.heightPixels);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(PicEditFragment.openShare(this, items));
		return grid;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		// Refilled on every resume, so files saved or deleted while another screen was on top show
		// up.
		items.clear();
		items.addAll(PicEditFragment.listFolder("Collage"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Cleared once the fragment goes, not when the share screen covers it: that screen reads the
	 * flag when it opens and again when it deletes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
}
