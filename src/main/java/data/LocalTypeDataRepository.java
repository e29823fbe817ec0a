package data;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFile_Table;
import com.torletia.app.model.LocalTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a user's saved local files (LocalFile rows) by type. Types follow FileHelper2.getFileType
 * and the share code: 1 document, 2 audio/video, 3 image, 4 web link; every other type (5, 6 html)
 * is shown under "other", and type 0 means all files.
 */
public class LocalTypeDataRepository {
    static final String[] TYPE_NAMES = {"全部", "文档", "音视频", "图片", "网址", "其他"};

    /**
     * One entry per tab, types 0 to 5 in that order, each with the user's file count.
     */
    public static ArrayList<LocalTypeData> getTypeDataList(String userId) {
        ArrayList<LocalTypeData> list = new ArrayList<>();
        for (int type = 0; type < TYPE_NAMES.length; type++) {
            list.add(new LocalTypeData(type, TYPE_NAMES[type], 0));
        }
        for (LocalFile file : queryFiles(userId)) {
            LocalTypeData all = list.get(0);
            all.setCount(all.getCount() + 1);
            LocalTypeData typeData = list.get(tabOf(file.getType()));
            typeData.setCount(typeData.getCount() + 1);
        }
        return list;
    }

    /**
     * The user's files of one tab type, grouped by the year-and-month they were saved in, newest
     * first within each group.
     */
    public static HashMap<String, List<LocalFile>> getFilesByType(int type, String userId) {
        HashMap<String, List<LocalFile>> map = new HashMap<>();
        for (LocalFile file : queryFiles(userId)) {
            if (type != 0 && tabOf(file.getType()) != type) {
                continue;
            }
            List<LocalFile> group = map.get(file.getYearAndMouth());
            if (group == null) {
                group = new ArrayList<>();
                map.put(file.getYearAndMouth(), group);
            }
            group.add(file);
        }
        return map;
    }

    static List<LocalFile> queryFiles(String userId) {
        return SQLite.select().from(LocalFile.class)
                .where(LocalFile_Table.userId.eq(userId))
                .orderBy(LocalFile_Table.time, false)
                .queryList();
    }

    static int tabOf(int fileType) {
        return fileType >= 1 && fileType <= 4 ? fileType : 5;
    }
}
