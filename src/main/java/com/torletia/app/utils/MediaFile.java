package com.torletia.app.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Media kind and MIME type of a file by its extension (after android.media.MediaFile).
 */
public class MediaFile {

    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;

    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    private static final HashMap<String, MediaFileType> TYPES = new HashMap<>();

    private static void add(String extension, int fileType, String mimeType) {
        TYPES.put(extension, new MediaFileType(fileType, mimeType));
    }

    static {
        add("mp3", FILE_TYPE_AUDIO, "audio/mpeg");
        add("m4a", FILE_TYPE_AUDIO, "audio/mp4");
        add("aac", FILE_TYPE_AUDIO, "audio/aac");
        add("wav", FILE_TYPE_AUDIO, "audio/x-wav");
        add("amr", FILE_TYPE_AUDIO, "audio/amr");
        add("ogg", FILE_TYPE_AUDIO, "audio/ogg");
        add("flac", FILE_TYPE_AUDIO, "audio/flac");
        add("wma", FILE_TYPE_AUDIO, "audio/x-ms-wma");
        add("mp4", FILE_TYPE_VIDEO, "video/mp4");
        add("m4v", FILE_TYPE_VIDEO, "video/mp4");
        add("3gp", FILE_TYPE_VIDEO, "video/3gpp");
        add("mkv", FILE_TYPE_VIDEO, "video/x-matroska");
        add("webm", FILE_TYPE_VIDEO, "video/webm");
        add("avi", FILE_TYPE_VIDEO, "video/avi");
        add("mov", FILE_TYPE_VIDEO, "video/quicktime");
        add("wmv", FILE_TYPE_VIDEO, "video/x-ms-wmv");
        add("flv", FILE_TYPE_VIDEO, "video/x-flv");
        add("ts", FILE_TYPE_VIDEO, "video/mp2ts");
        add("jpg", FILE_TYPE_IMAGE, "image/jpeg");
        add("jpeg", FILE_TYPE_IMAGE, "image/jpeg");
        add("png", FILE_TYPE_IMAGE, "image/png");
        add("gif", FILE_TYPE_IMAGE, "image/gif");
        add("bmp", FILE_TYPE_IMAGE, "image/x-ms-bmp");
        add("webp", FILE_TYPE_IMAGE, "image/webp");
    }

    /** The type of a file name or path, or null when the extension is not a known media type. */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static boolean isAudioFileType(String path) {
        MediaFileType type = getFileType(path);
        return type != null && type.fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(String path) {
        MediaFileType type = getFileType(path);
        return type != null && type.fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(String path) {
        MediaFileType type = getFileType(path);
        return type != null && type.fileType == FILE_TYPE_IMAGE;
    }
}
