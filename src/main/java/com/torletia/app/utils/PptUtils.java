/*
 * Slide-page helpers: picking the integer in a list closest to a target, and asking the connected
 * side for a page's details when no usable local thumbnail exists. requestPptDetail looks up the
 * NewPptPageDetail row by file MD5 and page index. It sends "requestPPTDetail" through
 * ConnectManager when the row, its thumbnail path or the file at that path is missing. That path
 * is the field PptThumbnailSaver fills.
 */
package com.torletia.app.utils;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import android.text.TextUtils;

import app.connect.ConnectManager;

import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.NewPptPageDetail_Table;
import com.torletia.app.model.PPTData;

import java.io.File;
import java.util.List;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class PptUtils {
    public static Integer findClosest(List<Integer> numbers, int target) {
        // The list must be non-empty and free of nulls; get(0) throws on an empty list and
        // unboxing throws on a null.
        int minDiff = Math.abs(target - numbers.get(0));
        int closest = numbers.get(0);
        for (int num : numbers) {
            int diff = Math.abs(target - num);
            // Using <= makes ties go to the later element: [2, 6] with target 4 gives 6.
            if (diff <= minDiff) {
                minDiff = diff;
                closest = num;
            }
        }
        return closest;
    }

    public static void requestPptDetail(PPTData pptData) {
        Property md5 = NewPptPageDetail_Table.Md5;
        // Rows with an empty Md5 never match, so a page whose file MD5 is empty is always
        // requested again.
        NewPptPageDetail pptPageDetail = (NewPptPageDetail) SQLite.select()
                .from(NewPptPageDetail.class)
                .where(new SQLOperator[]{md5.eq(pptData.getFileMd5())})
                .and(md5.notEq(""))
                .and(NewPptPageDetail_Table.pageindex.eq(pptData.getPageIndex()))
                .querySingle();

        boolean needNew = false;
        if (pptPageDetail == null) {
            needNew = true;
        } else {
            String thumbnailPath = pptPageDetail.getThumbnailPath();
            if (TextUtils.isEmpty(thumbnailPath)) {
                needNew = true;
            } else {
                File file = new File(thumbnailPath);
                needNew = !file.exists();
            }

        }
        if (needNew)
            ConnectManager.dispatchCommand("requestPPTDetail", pptData.getFilePath(), pptData.getPageIndex());
    }
}
