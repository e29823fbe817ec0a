/*
 * Static DBFlow queries over ConnectedPc rows: listing, lookup by mid, clearing, and two update
 * helpers. Neither saveOrUpdate method inserts a row. Each edits an existing row, or returns false
 * when none fits, so any insert is left to the caller.
 */
package com.torletia.app.database;

import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.ConnectedPc_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class ConnectPcDataStore {


    public static List<ConnectedPc> queryPcList(){
        return SQLite.select().from(ConnectedPc.class).queryList();
    }

    public static List<ConnectedPc> queryPcListByTime() {
        // Gives the ten newest connections: descending connectTime, capped at 10 rows.
        return SQLite.select().from(ConnectedPc.class).orderBy(ConnectedPc_Table.connectTime, false)
               .limit(10)
                .queryList();
    }

    public static ConnectedPc queryPcListByMid(String mid){
        return SQLite.select().from(ConnectedPc.class).where(ConnectedPc_Table.mid.eq(mid)).querySingle();
    }

    public static void clearPcList(){
        SQLite.delete().from(ConnectedPc.class).execute();
    }

    public static boolean saveOrUpdate2(String ip, String id, long time) {
        List<ConnectedPc> pcList = SQLite.select()
                .from(ConnectedPc.class)
                .where(ConnectedPc_Table.ip.eq(ip))
                .queryList();
        // Among rows with this ip, only the first one whose isSingleIp() is true gets the new mid
        // and time. The method returns true right after that single update, or false if no row
        // qualifies.
        for (int i = 0; i < pcList.size(); i++) {
            ConnectedPc pc = pcList.get(i);
            if (pc != null && pc.isSingleIp()) {
                pc.setIp(ip);
                pc.setMid(id);
                pc.setConnectTime(time);
                pc.update();
                return true;
            }
        }


        return false;
    }

    public static boolean saveOrUpdate(String mid, long time, String ip, String deviceName, String hostname) {
        // Matches on mid. A found row has its ip, device name, hostname and connect time
        // overwritten and the method returns true; otherwise nothing is written and it returns
        // false.
        ConnectedPc pc = SQLite.select().from(ConnectedPc.class).where(ConnectedPc_Table.mid.eq(mid)).querySingle();
        if (pc != null) {
            pc.setIp(ip);
            pc.setDeviceName(deviceName);
            pc.setHostname(hostname);
            pc.setConnectTime(time);
            pc.update();
            return true;
        }


        return false;
    }

}
