package com.torletia.app.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File kind tests by extension (case-insensitive); the argument may be a name or a path.
 */
public class FileHelper {

    private static final List<String> DOC = Arrays.asList("doc", "docx", "wps");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx", "pps", "ppsx", "dps");
    private static final List<String> XLS = Arrays.asList("xls", "xlsx", "et");
    private static final List<String> ZIP = Arrays.asList("zip", "rar", "7z", "tar", "gz");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv",
            "rm", "rmvb", "mpg", "mpeg", "m4v", "ts", "webm");
    private static final List<String> MUSIC = Arrays.asList("mp3", "wav", "aac", "m4a", "amr", "flac", "ogg", "wma");
    private static final List<String> HTML = Arrays.asList("html", "htm");

    /** The text after the last dot of the last path segment, lower case; "" if there is none. */
    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isDocFile(String fileName) {
        return DOC.contains(extension(fileName));
    }

    public static boolean isImageFile(String fileName) {
        return IMAGE.contains(extension(fileName));
    }

    public static boolean isPptFile(String fileName) {
        return PPT.contains(extension(fileName));
    }

    public static boolean isXlsFile(String fileName) {
        return XLS.contains(extension(fileName));
    }

    public static boolean isApkFile(String fileName) {
        return "apk".equals(extension(fileName));
    }

    public static boolean isZipFile(String fileName) {
        return ZIP.contains(extension(fileName));
    }

    public static boolean isVideoFile(String fileName) {
        return VIDEO.contains(extension(fileName));
    }

    public static boolean isMusicFile(String fileName) {
        return MUSIC.contains(extension(fileName));
    }

    public static boolean isPdfFile(String fileName) {
        return "pdf".equals(extension(fileName));
    }

    public static boolean isTxtFile(String fileName) {
        return "txt".equals(extension(fileName));
    }

    public static boolean isExeFile(String fileName) {
        return "exe".equals(extension(fileName));
    }

    /** Word, presentation, spreadsheet, PDF and plain text files. */
    public static boolean isDocument(String filePath) {
        return isDocFile(filePath) || isPptFile(filePath) || isXlsFile(filePath) || isPdfFile(filePath)
                || isTxtFile(filePath);
    }

    public static boolean isHtml(String filePath) {
        return HTML.contains(extension(filePath));
    }

    public static boolean fileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
