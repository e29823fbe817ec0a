package com.torletia.app.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.OpenableColumns;

import com.torletia.app.StarEtApplication;

/**
 * Storage sizes and names of shared content.
 */
public class StorageUtils {

    /** Total bytes of the file system that holds path (e.g. the data partition); 0 if unknown. */
    public static long getSize(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The file name of a shared uri: the provider's display name, else the last path segment.
     */
    public static String getLocalFileName(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = StarEtApplication.getContext().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.getLastPathSegment();
    }
}
