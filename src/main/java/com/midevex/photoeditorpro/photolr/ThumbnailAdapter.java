/*
 * Backs a strip of small thumbnails, one ImageView per FileItem, with Glide loading each item's
 * filepath. The list object passed to the constructor is kept as is, so the strip follows the
 * caller's edits when it is refreshed.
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
 * The picker's strip of selected images: a small thumbnail each.
 */
public class ThumbnailAdapter extends BaseAdapter {
    ArrayList<FileItem> items;
    Context context;
    LayoutInflater inflater;

    public ThumbnailAdapter(Context context, ArrayList<FileItem> items) {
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
        // The id is the position and shifts when items move.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The collage_thumb root must be an ImageView. A fresh view is inflated on every call and
        // convertView is ignored.
        ImageView image = (ImageView) inflater.inflate(R.layout.collage_thumb, parent, false);
        // A selected image holds its path in filepath.
        Glide.with(context).load(items.get(position).getFilepath())
                .placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
                .into(image);
        return image;
    }
}
