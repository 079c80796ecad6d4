/*
 * Feeds a grid with square image thumbnails. Each cell is inflated from grid_showitms, and both
 * the cell and its image are set to half the given width on each side. Glide loads each image from
 * its file path, showing ic_stub while it loads or if loading fails.
 */
package com.midevex.photoeditorpro.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevex.photoeditorpro.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	ArrayList<ImageItem> items;
	Context context;
	LayoutInflater inflater;
	int width;
	int height;

	public ImageGridAdapter(Context context, ArrayList<ImageItem> items,
			int width, int height) {
		this.items = items;
		this.context = context;
		this.width = width;
		this.height = height;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position index rather than the ImageItem, so callers must look up items
		// themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View v, ViewGroup parent) {
		ImageItem item = items.get(pos);
		ViewHolder holder = new ViewHolder();
		// A fresh view is inflated on every call and the passed-in view is not reused; the holder
		// only groups the two lookups.
		v = inflater.inflate(R.layout.grid_showitms, null);
		holder.image = (ImageView) v.findViewById(R.id.image);
		holder.root = (RelativeLayout) v.findViewById(R.id.root);
		// Both sides use width / 2, e.g. width 720 gives a 360 by 360 cell whatever height is.
		holder.root.getLayoutParams().width = width / 2;
		holder.root.getLayoutParams().height = width / 2;
		holder.image.getLayoutParams().width = width / 2;
		holder.image.getLayoutParams().height = width / 2;
		// FIT_XY stretches the picture to fill the square regardless of its aspect ratio.
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context).load(item.getFilepath())
				.placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
				.into(holder.image);
		return v;
	}

	public class ViewHolder {
		ImageView image;
		RelativeLayout root;
	}
}
