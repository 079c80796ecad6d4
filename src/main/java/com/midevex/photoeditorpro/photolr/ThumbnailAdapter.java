package com.midevex.photoeditorpro.photolr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: issue 7 fills this in.
public class ThumbnailAdapter extends BaseAdapter {
	ArrayList<FileItem> items;

	public ThumbnailAdapter(Context context, ArrayList<FileItem> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return new View(parent.getContext());
	}
}
