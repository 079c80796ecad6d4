/*
 * Backs an image grid with one square ImageView cell per FileItem, loading the path held in file
 * through Glide. Cell size comes from the static Custom_GalleryActivity.screenWidth, so that field
 * must be set before the grid is drawn.
 */
package com.midevex.photoeditorpro.photolr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midevex.photoeditorpro.R;

import java.util.ArrayList;

/**
 * The picker's grid: a square thumbnail per image of the chosen folder, a third of the screen
 * wide.
 */
public class ImageGridAdapter extends BaseAdapter {
    ArrayList<FileItem> items;
    Context context;
    LayoutInflater inflater;

    public ImageGridAdapter(Context context, ArrayList<FileItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids are not stable if the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The collage_grid_cell layout's root must be an ImageView, or this cast throws.
        ImageView image = (ImageView) inflater.inflate(R.layout.collage_grid_cell, parent, false);
        // Integer division floors the size: a screenWidth of 1080 gives 360 px cells, and 1000
        // gives 333. An unset static int is 0, which would give zero-size cells.
        image.getLayoutParams().width = Custom_GalleryActivity.screenWidth / 3;
        image.getLayoutParams().height = Custom_GalleryActivity.screenWidth / 3;
        // A grid cell holds its image's path in file.
        Glide.with(context).load(items.get(position).file)
                .placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
                .into(image);
        // A new cell is returned on every call because convertView is never reused.
        return image;
    }
}
