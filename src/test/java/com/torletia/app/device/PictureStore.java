package com.torletia.app.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's picture storage (the MediaStore images provider, authority "media")
 * under Robolectric: the pictures are files on disk added with add() or insert(); a query answers
 * the columns asked for (_id, _data, _display_name, date_added, ...), newest first.
 */
public class PictureStore extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();

    /** Puts a picture file into the storage, as the camera app would after taking it. */
    public static synchronized void add(File picture) {
        pictures.add(picture);
    }

    public static synchronized void clear() {
        pictures.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int id = pictures.size(); id >= 1; id--) {
            File picture = pictures.get(id - 1);
            if (selection != null && selection.startsWith(MediaStore.Images.Media.DATA)
                    && !picture.getAbsolutePath().equals(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media._ID:
                        row[i] = id;
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[i] = picture.getAbsolutePath();
                        break;
                    case MediaStore.Images.Media.DISPLAY_NAME:
                        row[i] = picture.getName();
                        break;
                    case MediaStore.Images.Media.DATE_ADDED:
                        row[i] = picture.lastModified() / 1000;
                        break;
                    case MediaStore.Images.Media.SIZE:
                        row[i] = picture.length();
                        break;
                    default:
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        pictures.add(new File(values.getAsString(MediaStore.Images.Media.DATA)));
        return ContentUris.withAppendedId(uri, pictures.size());
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
