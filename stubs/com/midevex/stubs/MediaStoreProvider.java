/*
 * Rows hold only _id, _data and date_added; the real store also fills columns such as the display
 * name and MIME type.
 */
package com.midevex.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's image store, MediaStore.Images (columns _id, _data, date_added), which
 * is no part of the app. An SQLite table in memory: queries apply their projection, selection,
 * arguments and order; inserts and deletes change the table. Internal and external volumes share
 * it, and a URI ending in an id selects that row. The start and the tests register it with
 * Robolectric under the authority media.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _data TEXT, date_added INTEGER)");
		return true;
	}

	/** The URI's id when it ends in a number, else null. */
	private static String idOf(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? last : null;
	}

	/** The selection, narrowed by "_id = ?" when the URI names a row. */
	private static String selectionFor(Uri uri, String selection) {
		return idOf(uri) == null ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
	}

	/** The selection's arguments, followed by the URI's id when it names a row. */
	private static String[] argsFor(Uri uri, String[] selectionArgs) {
		String id = idOf(uri);
		return id == null ? selectionArgs
				: DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return database.query("images", projection, selectionFor(uri, selection), argsFor(uri, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (!row.containsKey("date_added")) {
			row.put("date_added", System.currentTimeMillis() / 1000);
		}
		return ContentUris.withAppendedId(uri, database.insert("images", null, row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes only rows and leaves each _data file on disk, whereas the real media provider
		// also deletes the file.
		return database.delete("images", selectionFor(uri, selection), argsFor(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.update("images", values, selectionFor(uri, selection), argsFor(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}
}
