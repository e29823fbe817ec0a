package com.torletia.app.utils;

import android.app.Activity;
import android.net.Uri;

import com.torletia.app.model.NoteFile;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Note image URIs and the cached tool list file.
 */
public class FileUtils {

    /**
     * The file id of a note image URI (.../apps/notebook/api/file/getImage?fileId=<id>, as made by
     * NoteFileService), or null for any other URI.
     */
    public static String getLocalImageUri(Uri uri) {
        String path = uri.getPath();
        if (path == null || !path.endsWith("api/file/getImage")) {
            return null;
        }
        return uri.getQueryParameter("fileId");
    }

    /** The stored image of a note file, or null when its local file cannot be opened. */
    public static InputStream getImage(NoteFile noteFile) {
        try {
            return new FileInputStream(noteFile.getmLocalPath());
        } catch (Exception e) {
            return null;
        }
    }

    /** Replaces the cached tool list with data (FileHelper2's "appinfo" file). */
    public static void save(Activity context, String data) {
        FileHelper2.writeAppInfo(context, data);
    }

    /** The cached tool list, one "\n" after each line, or "" when there is none. */
    public static String read(Activity context) {
        return FileHelper2.readAppInfo(context);
    }
}
