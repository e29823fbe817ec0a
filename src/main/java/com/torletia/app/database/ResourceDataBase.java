/*
 * Static DBFlow queries over Resource rows filtered by userId. Both list queries sort by newest
 * updatedTime first and turn any exception into an empty list, so callers always receive a list.
 * isExitByUUid, by contrast, lets exceptions through and returns null when no row matches.
 */
package com.torletia.app.database;

import com.torletia.app.model.Resource;
import com.torletia.app.model.Resource_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class ResourceDataBase {


    // 获得用户的所有资源，按更新时间倒序
    public static List<Resource> getAllCanSaveResourceByserIdAnduser(String userid){
        try {
            List<Resource> canSaveResourceList = SQLite.select().from(Resource.class)
                    .where(Resource_Table.userId.eq(userid))
                    .orderBy(Resource_Table.updatedTime, false)
                    .queryList();
            return canSaveResourceList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    /**
     * 获得所有的本地笔记
     */
    public static List<Resource> getLocalNoteData(String serverId) {

        try {
            List<Resource> resources = SQLite.select().from(Resource.class)
                    .where(Resource_Table.userId.eq(serverId))
                    .orderBy(Resource_Table.updatedTime, false)
                    .queryList();
            // For rows whose resourceType is 0, path and noteAbstract are blanked on the loaded
            // objects before translateNoteAbstract() runs. The loop itself calls no save.
            for (int i = 0; i < resources.size(); i++) {
                if (resources.get(i).getResourceType() == 0) {
                    Resource resource = resources.get(i);
                    resource.setPath("");
                    resource.setNoteAbstract("");
                    resource.translateNoteAbstract();
                }
            }
            return resources;
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    public static void clear() {
        // Deletes every Resource row for all users, not just one userId.
        SQLite.delete().from(Resource.class).execute();
    }


    public static Resource isExitByUUid(String key,String loginname) {
        // Needs both ResourceId and userId to match; the same ResourceId under another user is not
        // returned.
        Resource resource = SQLite.select().from(Resource.class)
                .where(Resource_Table.ResourceId.eq(key))
                .and(Resource_Table.userId.eq(loginname))
                .querySingle();

        return resource;
    }

}
