/*
 * Lists the Picedit folder into items on every resume and shows it in a GridView through
 * ImageGridAdapter. A tap starts Last_Screen_Activity with the image flag, the tapped position and
 * that item's path. listFolder and openShare also serve CollageFragment. The index extra is a
 * position in items, so the order listFolder yields has to match the order the share screen uses
 * when it looks up that position.
 */
package com.midevex.photoeditorpro.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.midevex.photoeditorpro.Last_Screen_Activity;
import com.midevex.photoeditorpro.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * The images that the photo editor saved in PhotoEditorPro/Picedit. A tap opens the share screen,
 * which deletes by the position passed, so the folder is listed as that screen lists it.
 */
public class PicEditFragment extends Fragment {
	/**
	 * Set in onResume and cleared in onDestroy.
	 */
	public static boolean isActive;
	public static ImageGridAdapter adapter;
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();

	/**
	 * Subdirectories and .jpg files, ignoring case, in File.list order, as Last_Screen_Activity
	 * lists the folder. An empty list while the folder does not exist.
	 */
	static ArrayList<ImageItem> listFolder(String folderName) {
		// The folder is PhotoEditorPro/<folderName> under the external storage root.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/PhotoEditorPro/" + folderName);
		// list returns null when the folder is missing or can't be read; the null check below
		// turns that into an empty list.
		String[] fileNames = folder.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				File file = new File(dir, name);
				if (file.isDirectory()) {
					return true;
				} else {
					// The name is lowercased first, so a.JPG passes while a.jpeg and a.png do not.
					return name.toLowerCase().endsWith(".jpg");
				}
			}
		});
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		if (fileNames != null) {
			for (String fileName : fileNames) {
				// Stores folder plus name, so a subdirectory becomes an item whose path is the
				// directory.
				list.add(new ImageItem(new File(folder, fileName).getPath()));
			}
		}
		return list;
	}

	/** Opens the share screen for image i of items. */
	static AdapterView.OnItemClickListener openShare(final Fragment fragment,
			final ArrayList<ImageItem> items) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// items is read at tap time, not when the listener is made, so it reflects the
				// latest refill.
				Intent intent = new Intent(fragment.getActivity(), Last_Screen_Activity.class);
				intent.putExtra("image", true);
				// The share screen gets the position as index and the path as final_image_path.
				intent.putExtra("index", i);
				intent.putExtra("final_image_path", items.get(i).getFilepath());
				fragment.startActivity(intent);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.album_grid, container, false);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		adapter = new ImageGridAdapter(getActivity(), items, metrics.widthPixels, metrics.heightPixels);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(openShare(this, items));
		return grid;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		items.clear();
		items.addAll(listFolder("Picedit"));
		// items is the adapter's own list, so notifying is enough to redraw the grid.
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
