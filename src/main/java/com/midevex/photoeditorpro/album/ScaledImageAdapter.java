/*
 * Feeds a grid of image cells whose image view size depends on each photo's orientation. Each cell
 * is square at half the given width. getView first decodes the whole file with BitmapFactory only
 * to compare its width and height, then sizes the image view and lets Glide load the same path
 * again for display.
 */
package com.midevex.photoeditorpro.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevex.photoeditorpro.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ScaledImageAdapter extends BaseAdapter {

	ArrayList<ImageItem> items;
	Context context;

	LayoutInflater inflater;
	int width;
	int height;

	public ScaledImageAdapter(Context ctx, ArrayList<ImageItem> items,
			int width, int height) {

		this.items = items;
		context = ctx;
		this.width = width;
		this.height = height;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position index, not the ImageItem at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View v, ViewGroup parent) {

		ImageItem item = items.get(pos);
		ViewHolder holder = new ViewHolder();

		// Inflates a new view on each call instead of reusing the one passed in.
		v = inflater.inflate(R.layout.grid_showitms, null);

		holder.image = (ImageView) v.findViewById(R.id.image);
		holder.root = (RelativeLayout) v.findViewById(R.id.root);
		// The root cell stays square at width / 2 whatever the photo's shape.
		holder.root.getLayoutParams().width = width / 2;
		holder.root.getLayoutParams().height = width / 2;

		// Size the image view according to the bitmap's orientation
		Bitmap myBitmap = BitmapFactory.decodeFile(item.getFilepath());
		// Landscape photos keep the layout width and get height / 3. Portrait ones are stretched
		// with FIT_XY to width / 2 by height / 2. Square ones, and files that don't decode, get that
		// size without a scale type change.
		if (myBitmap != null && myBitmap.getWidth() > myBitmap.getHeight()) {
			// Example with width 720 and height 1280: a landscape photo gets an image view 426
			// tall inside a 360 by 360 cell, while other photos get 360 by 640.
			holder.image.getLayoutParams().height = height / 3;
		} else if (myBitmap != null && myBitmap.getWidth() < myBitmap.getHeight()) {
			holder.image.getLayoutParams().width = width / 2;
			holder.image.getLayoutParams().height = height / 2;
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			// This branch also runs when decodeFile returns null.
			holder.image.getLayoutParams().width = width / 2;
			holder.image.getLayoutParams().height = height / 2;
		}
		// The decoded bitmap is used only for its dimensions; Glide displays the image from the
		// file path.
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
