/*
 * Renders a byte count as a short size label in B, KB, MB or GB using 1024-based units.
 */
package com.torletia.app.utils;

import java.text.DecimalFormat;

public class FileSizeUtils {
    /**
     * 获取文件大小的描述
     *
     * @param size 字节
     */
    public static String formatFileSize(long size) {
        // The #.00 pattern always shows two decimals, so 1536 bytes gives 1.50KB and 512 gives
        // 512.00B; only zero gets the bare 0B.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = decimalFormat.format((double)size) + "B";
        } else if (size < 1048576) {
            fileSizeString = decimalFormat.format((double)size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = decimalFormat.format((double)size / 1048576) + "MB";
        } else {
            fileSizeString = decimalFormat.format((double)size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
