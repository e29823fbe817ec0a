package com.torletia.app.model;

import a7.b;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import d7.c_2;

import f7.g_2;
import f7.i_2;
import f7.j_2;

import z6.l_2;
import z6.o_2;

/**
 * Maps ConnectedDevice to the ConnectedDevice table. Column order in the property array, the SQL
 * strings and the bind methods must stay in step.
 */
public final class ConnectedDevice_Table extends ModelAdapter<ConnectedDevice> {
    public static final b<Long> id =
            new b<>(ConnectedDevice.class, "id");

    public static final b<String> loginGuid =
            new b<>(ConnectedDevice.class, "loginGuid");

    public static final b<String> type =
            new b<>(ConnectedDevice.class, "type");

    public static final b<String> uname =
            new b<>(ConnectedDevice.class, "uname");

    public static final b<String> deviceId =
            new b<>(ConnectedDevice.class, "deviceId");

    public static final b<String> IPv4 =
            new b<>(ConnectedDevice.class, "IPv4");

    public static final b<Integer> localMqttPort =
            new b<>(ConnectedDevice.class, "localMqttPort");

    public static final b<String> hostName =
            new b<>(ConnectedDevice.class, "hostName");

    public static final b<String> mname =
            new b<>(ConnectedDevice.class, "mname");

    public static final b<Boolean> isLan =
            new b<>(ConnectedDevice.class, "isLan");

    public static final b<Integer> devicerole =
            new b<>(ConnectedDevice.class, "devicerole");

    public static final b<Integer> sourceType =
            new b<>(ConnectedDevice.class, "sourceType");

    public static final b<Integer> deviceTypeInt =
            new b<>(ConnectedDevice.class, "deviceTypeInt");

    public static final b<Long> connectTime =
            new b<>(ConnectedDevice.class, "connectTime");

    public static final b<Long> saveTime =
            new b<>(ConnectedDevice.class, "saveTime");

    public static final b<String> connectedPassword =
            new b<>(ConnectedDevice.class, "connectedPassword");

    /**
     * Holds the same sixteen columns, in the same order, as getCreationQuery.
     */
    public static final a7.a_2[] ALL_COLUMN_PROPERTIES = new a7.a_2[]{
            id, loginGuid, type, uname, deviceId, IPv4, localMqttPort, hostName, mname,
            isLan, devicerole, sourceType, deviceTypeInt, connectTime, saveTime, connectedPassword
    };

    public ConnectedDevice_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final c_2<ConnectedDevice> createSingleModelSaver() {
        return new d7.a_2<>();
    }

    @Override
    public final Class<ConnectedDevice> getModelClass() {
        return ConnectedDevice.class;
    }

    @Override
    public final a7.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b getProperty(String columnName) {
        // The name is normalised before lookup, and the cases expect the backtick-quoted form.
        columnName = y6.c_2.p(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`loginGuid`": {
                return loginGuid;
            }
            case "`type`": {
                return type;
            }
            case "`uname`": {
                return uname;
            }
            case "`deviceId`": {
                return deviceId;
            }
            case "`IPv4`": {
                return IPv4;
            }
            case "`localMqttPort`": {
                return localMqttPort;
            }
            case "`hostName`": {
                return hostName;
            }
            case "`mname`": {
                return mname;
            }
            case "`isLan`": {
                return isLan;
            }
            case "`devicerole`": {
                return devicerole;
            }
            case "`sourceType`": {
                return sourceType;
            }
            case "`deviceTypeInt`": {
                return deviceTypeInt;
            }
            case "`connectTime`": {
                return connectTime;
            }
            case "`saveTime`": {
                return saveTime;
            }
            case "`connectedPassword`": {
                return connectedPassword;
            }
            default:
                // Unknown names throw rather than return null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final l_2 getPrimaryConditionClause(ConnectedDevice model) {
        l_2 clause = l_2.t();
        // The primary key clause uses only id, so a record with a null id matches no stored row.
        clause.r(id.b(model.id));
        return clause;
    }

    @Override
    public final void bindToStatement(g_2 statement, ConnectedDevice model) {
        // The compiled insert binds id at index 1, then the other fifteen values at 2 to 16
        // through the insert binder with an offset of 1.
        statement.i(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(g_2 statement, ConnectedDevice model) {
        // Sixteen SET values fill indexes 1 to 16; index 17 fills the WHERE id.
        statement.i(1, model.id);
        statement.h(2, model.getLoginGuid());
        statement.h(3, model.getType());
        statement.h(4, model.getUname());
        statement.h(5, model.getDeviceId());
        statement.h(6, model.getIPv4());
        statement.f(7, model.getLocalMqttPort());
        statement.h(8, model.getHostName());
        statement.h(9, model.getMname());
        // Booleans are stored as 1 or 0.
        statement.f(10, model.isLan ? 1L : 0L);
        statement.f(11, model.devicerole);
        statement.f(12, model.sourceType);
        statement.f(13, model.deviceTypeInt);
        statement.f(14, model.connectTime);
        statement.f(15, model.saveTime);
        statement.h(16, model.connectedPassword);
        // Must equal the id at index 1, because the update keys on the same row it rewrites.
        statement.i(17, model.id);
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement, ConnectedDevice model) {
        statement.i(1, model.id);
    }

    @Override
    public final void updateAutoIncrement(ConnectedDevice model, Number id) {
        // Called with the new row id after an insert; the Long field takes the long value.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(ConnectedDevice model) {
        return model.id;
    }

    @Override
    public final void bindToInsertStatement(g_2 statement, ConnectedDevice model, int start) {
        // Indexes are offset by start: with start 0 the values fill 1 to 15, matching the fifteen
        // placeholders of getInsertStatementQuery.
        statement.h(start + 1, model.getLoginGuid());
        statement.h(start + 2, model.getType());
        statement.h(start + 3, model.getUname());
        statement.h(start + 4, model.getDeviceId());
        statement.h(start + 5, model.getIPv4());
        statement.f(start + 6, model.getLocalMqttPort());
        statement.h(start + 7, model.getHostName());
        statement.h(start + 8, model.getMname());
        statement.f(start + 9, model.isLan ? 1L : 0L);
        statement.f(start + 10, model.devicerole);
        statement.f(start + 11, model.sourceType);
        statement.f(start + 12, model.deviceTypeInt);
        statement.f(start + 13, model.connectTime);
        statement.f(start + 14, model.saveTime);
        statement.h(start + 15, model.connectedPassword);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ConnectedDevice model) {
        // A null id is put as null, which leaves the value to the auto-increment column.
        values.put("`id`", model.id);

        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ConnectedDevice model) {
        values.put("`loginGuid`", model.getLoginGuid());
        values.put("`type`", model.getType());
        values.put("`uname`", model.getUname());
        values.put("`deviceId`", model.getDeviceId());
        values.put("`IPv4`", model.getIPv4());
        values.put("`localMqttPort`", model.getLocalMqttPort());
        values.put("`hostName`", model.getHostName());
        values.put("`mname`", model.getMname());
        values.put("`isLan`", model.isLan ? 1 : 0);
        values.put("`devicerole`", model.devicerole);
        values.put("`sourceType`", model.sourceType);
        values.put("`deviceTypeInt`", model.deviceTypeInt);
        values.put("`connectTime`", model.connectTime);
        values.put("`saveTime`", model.saveTime);
        values.put("`connectedPassword`", model.connectedPassword);
    }

    @Override
    public final boolean exists(ConnectedDevice model, i_2 wrapper) {
        // A null id or a positive id reaches the database query; a zero or negative id is reported
        // as absent without a query.
        return ((model.id != null && model.id > 0)
                || model.id == null)
                && o_2.c().b(ConnectedDevice.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    @Override
    public final void loadFromCursor(j_2 cursor, ConnectedDevice model) {
        // A null column leaves id null rather than zero.
        model.id = cursor.E("id", null);
        model.setLoginGuid(cursor.H("loginGuid"));
        model.setType(cursor.H("type"));
        model.setUname(cursor.H("uname"));
        model.setDeviceId(cursor.H("deviceId"));
        model.setIPv4(cursor.H("IPv4"));
        model.setLocalMqttPort(cursor.g("localMqttPort"));
        model.setHostName(cursor.H("hostName"));
        model.setMname(cursor.H("mname"));
        // Checks both a missing column and a null value, then falls back to false.
        int index_isLan = cursor.getColumnIndex("isLan");
        if(index_isLan != -1 && !cursor.isNull(index_isLan)) {
            model.isLan = cursor.c(index_isLan);
        } else {
            model.isLan = false;
        }
        model.devicerole = cursor.g("devicerole");
        model.sourceType = cursor.g("sourceType");
        model.deviceTypeInt = cursor.g("deviceTypeInt");
        model.connectTime = cursor.w("connectTime");
        model.saveTime = cursor.w("saveTime");
        model.connectedPassword = cursor.H("connectedPassword");
    }

    @Override
    public final ConnectedDevice newInstance() {
        return new ConnectedDevice();
    }

    @Override
    public final String getCreationQuery() {
        // Primary key is AUTOINCREMENT, so deleted ids are not reused.
        return "CREATE TABLE IF NOT EXISTS `ConnectedDevice`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `loginGuid` TEXT, `type` TEXT, `uname` TEXT, `deviceId` TEXT, `IPv4` TEXT, `localMqttPort` INTEGER, `hostName` TEXT, `mname` TEXT, `isLan` INTEGER, `devicerole` INTEGER, `sourceType` INTEGER, `deviceTypeInt` INTEGER, `connectTime` INTEGER, `saveTime` INTEGER, `connectedPassword` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so the database assigns it.
        return "INSERT INTO `ConnectedDevice`(`loginGuid`,`type`,`uname`,`deviceId`,`IPv4`,`localMqttPort`,`hostName`,`mname`,`isLan`,`devicerole`,`sourceType`,`deviceTypeInt`,`connectTime`,`saveTime`,`connectedPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ConnectedDevice`(`id`,`loginGuid`,`type`,`uname`,`deviceId`,`IPv4`,`localMqttPort`,`hostName`,`mname`,`isLan`,`devicerole`,`sourceType`,`deviceTypeInt`,`connectTime`,`saveTime`,`connectedPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ConnectedDevice` SET `id`=?,`loginGuid`=?,`type`=?,`uname`=?,`deviceId`=?,`IPv4`=?,`localMqttPort`=?,`hostName`=?,`mname`=?,`isLan`=?,`devicerole`=?,`sourceType`=?,`deviceTypeInt`=?,`connectTime`=?,`saveTime`=?,`connectedPassword`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ConnectedDevice` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ConnectedDevice`";
    }
}
