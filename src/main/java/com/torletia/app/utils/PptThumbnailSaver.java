/*
 * Writes a Base64-encoded JPEG thumbnail for a slide page to disk, creating the folder if needed
 * and replacing any existing file of the same name. It then records the file path on the page
 * detail object. Errors are printed, and a failed decode or open leaves the detail's thumbnail
 * fields unchanged.
 */
package com.torletia.app.utils;

import android.util.Base64;

import com.torletia.app.model.NewPptPageDetail;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PptThumbnailSaver {
    public static void saveThumbnail(String fullToPath, NewPptPageDetail pptDetail, String data) {
        String toPath = fullToPath;
        // For example, pageindex 3 and fullToPath "/a/b" give the file "/a/b/image3.jpeg".
        String fileName = "image" + pptDetail.pageindex + ".jpeg";
        File file = new File(toPath);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        BufferedOutputStream fos = null;
        try {
            byte[] result = Base64.decode(data, Base64.DEFAULT);

            java.io.File filetemp = new java.io.File(toPath + "/" + fileName);
            if (filetemp.exists()) {
                filetemp.delete();
            }
            fos = new BufferedOutputStream(new FileOutputStream(filetemp));
            fos.write(result);
            String s = "";
            // The inline thumbnail string is cleared and the path is set from File.toString, which
            // is the path the file was built from; both happen after the write but before close.
            pptDetail.setThumbnail(s);
            pptDetail.setThumbnailPath(s + filetemp);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
