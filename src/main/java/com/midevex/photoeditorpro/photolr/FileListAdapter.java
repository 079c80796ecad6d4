/*
 * Backs a folder list with one row per FileItem. getView takes the folder name from file, the
 * image count from count and the thumbnail path from filepath, and hands the thumbnail to Glide.
 * The adapter keeps the caller's list object, so later changes to that list show up the next time
 * the list view asks for rows.
 */
package com.midevex.photoeditorpro.photolr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.photoeditorpro.R;

import java.util.ArrayList;

/**
 * The picker's folder list: a row per folder with its first image's thumbnail, its name and its
 * image count.
 */
public class FileListAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in; getCount and getItem read it on every call.
     */
    ArrayList<FileItem> items;
    Context context;
    LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList<FileItem> items) {
        this.items = items;
        this.context = context;
        // Taken from the context's system service so getView can inflate rows against the list
        // view's parent.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileItem item = items.get(position);
        // A new row is inflated on every call and convertView is ignored, so rows are never reused
        // while scrolling.
        View v = inflater.inflate(R.layout.collage_folder_row, parent, false);
        // The count goes through String.valueOf because setText(int) would read the number as a
        // string resource id.
        ImageView thumb = (ImageView) v.findViewById(R.id.folder_thumb);
        ((TextView) v.findViewById(R.id.folder_name)).setText(item.file);
        ((TextView) v.findViewById(R.id.folder_count)).setText(String.valueOf(item.count));
        // Glide shows ic_stub while the file loads and if it fails to load.
        Glide.with(context).load(item.filepath)
                .placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
                .into(thumb);
        return v;
    }
}
