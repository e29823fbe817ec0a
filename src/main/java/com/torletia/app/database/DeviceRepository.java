package com.torletia.app.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.ConnectedDevice_Table;

import java.util.List;

/**
 * Stored connected devices (ConnectedDevice rows), saved by the connection code after a pairing
 * or an online report and pruned at launch.
 */
public class DeviceRepository {

    /**
     * Opens the device table, creating it on first use. FlowManager itself must already be
     * initialised by the application.
     */
    public static void init() {
        FlowManager.getWritableDatabaseForTable(ConnectedDevice.class);
    }

    public static List<ConnectedDevice> getDevices() {
        return SQLite.select().from(ConnectedDevice.class).queryList();
    }

    /**
     * Devices stored from the cloud connection (not LAN pairings), newest connection first.
     */
    public static List<ConnectedDevice> getPcList() {
        return SQLite.select().from(ConnectedDevice.class)
                .where(ConnectedDevice_Table.isLan.eq(false))
                .orderBy(ConnectedDevice_Table.connectTime, false)
                .queryList();
    }

    /**
     * Null when no device with this id was stored.
     */
    public static ConnectedDevice findByDeviceId(String deviceId) {
        return SQLite.select().from(ConnectedDevice.class)
                .where(ConnectedDevice_Table.deviceId.eq(deviceId)).querySingle();
    }

    public static void clear() {
        SQLite.delete().from(ConnectedDevice.class).execute();
    }
}
