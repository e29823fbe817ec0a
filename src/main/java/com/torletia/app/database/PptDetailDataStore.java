/*
 * Static DBFlow access to PptPageDetail rows, keyed by a file's Md5 plus a page index. queryFile
 * returns one page or null. queryFileByMd5 returns all stored pages of that file in no set order,
 * and clearAllData empties the table.
 */
package com.torletia.app.database;

import com.torletia.app.model.PptPageDetail;
import com.torletia.app.model.PptPageDetail_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class PptDetailDataStore {


    public static PptPageDetail queryFile(String md5, int Index) {
        return SQLite.select().from(PptPageDetail.class)
                .where(PptPageDetail_Table.Md5.eq(md5))
                .and(PptPageDetail_Table.pageindex.eq(Index)).querySingle();
    }

    public static List<PptPageDetail> queryFileByMd5(String md5) {
        return SQLite.select().from(PptPageDetail.class)
                .where(PptPageDetail_Table.Md5.eq(md5)).queryList();

    }

    public static void clearAllData() {
        SQLite.delete().from(PptPageDetail.class).execute();
    }

}
