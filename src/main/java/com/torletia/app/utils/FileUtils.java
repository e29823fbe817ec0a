package com.torletia.app.utils;

import android.content.Context;
import android.net.Uri;

import com.torletia.app.model.NoteFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Note image URIs and the cached tool list file.
 */
public class FileUtils {

    // The tool list (appinfolist.txt) is cached in the app's files dir under the name FileHelper2 uses.
    private static final String APP_INFO_FILE = "appinfo";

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

    /** Replaces the cached tool list with data. */
    public static void save(Context context, String data) {
        try (FileOutputStream out = context.openFileOutput(APP_INFO_FILE, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The cached tool list, one "\n" after each line, or "" when there is none. */
    public static String read(Context context) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.openFileInput(APP_INFO_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append("\n");
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }
}
