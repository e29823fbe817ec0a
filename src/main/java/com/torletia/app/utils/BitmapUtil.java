package com.torletia.app.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.torletia.app.model.PptPageDetail;
import com.torletia.commonlib.log.Mylog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Slide thumbnails sent by the PC as Base64 text.
 */
public class BitmapUtil {

    /**
     * Writes the page's thumbnail to image<pageindex>.jpeg under dirPath (created if missing) and
     * records the file's path on the page; without a thumbnail, or when the write fails, the path
     * stays unset.
     */
    public static void Base64ToFile(String dirPath, PptPageDetail pageDetail) {
        if (TextUtils.isEmpty(pageDetail.getThumbnail())) {
            return;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, "image" + pageDetail.getPageindex() + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(pageDetail.getThumbnail(), Base64.DEFAULT));
            pageDetail.setThumbnailPath(file.getPath());
        } catch (Exception e) {
            Mylog.log("缩略图保存失败:" + e.getMessage());
        }
    }
}
