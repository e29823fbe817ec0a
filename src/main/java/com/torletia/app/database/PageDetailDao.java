package com.torletia.app.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.NewPptPageDetail_Table;

import java.util.List;

/**
 * Stored slide pages (NewPptPageDetail rows), keyed by file md5 and page index.
 */
public class PageDetailDao {

    public static List<NewPptPageDetail> queryPageDetails(String md5) {
        return SQLite.select().from(NewPptPageDetail.class)
                .where(NewPptPageDetail_Table.Md5.eq(md5)).queryList();
    }

    /**
     * Null when that page of the file was never stored.
     */
    public static NewPptPageDetail findPageDetail(String md5, int pageIndex) {
        return SQLite.select().from(NewPptPageDetail.class)
                .where(NewPptPageDetail_Table.Md5.eq(md5))
                .and(NewPptPageDetail_Table.pageindex.eq(pageIndex)).querySingle();
    }

    public static void clear() {
        SQLite.delete().from(NewPptPageDetail.class).execute();
    }
}
