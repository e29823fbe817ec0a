/*
 * Maps ConnectedDevice objects to one SQLite table for DBFlow. The static Property fields name the
 * sixteen columns, the query strings define the table and its insert, update and delete
 * statements, and the bind and load methods copy values between the model and statement slots,
 * ContentValues or cursor rows. Only id and fifteen other fields are stored. The column lists, the
 * property array and every bind method share one order, and id, assigned by SQLite, keys each row
 * lookup.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public final class ConnectedDevice_Table extends ModelAdapter<ConnectedDevice> {
    /**
     * Each Property names one column for building typed query conditions. Its text must match
     * getCreationQuery and the cases in getProperty exactly, including the capitals in IPv4.
     */
    public static final Property<Long> id =
            new Property<>(ConnectedDevice.class, "id");

    public static final Property<String> loginGuid =
            new Property<>(ConnectedDevice.class, "loginGuid");

    public static final Property<String> type =
            new Property<>(ConnectedDevice.class, "type");

    public static final Property<String> uname =
            new Property<>(ConnectedDevice.class, "uname");

    public static final Property<String> deviceId =
            new Property<>(ConnectedDevice.class, "deviceId");

    public static final Property<String> IPv4 =
            new Property<>(ConnectedDevice.class, "IPv4");

    public static final Property<Integer> localMqttPort =
            new Property<>(ConnectedDevice.class, "localMqttPort");

    public static final Property<String> hostName =
            new Property<>(ConnectedDevice.class, "hostName");

    public static final Property<String> mname =
            new Property<>(ConnectedDevice.class, "mname");

    public static final Property<Boolean> isLan =
            new Property<>(ConnectedDevice.class, "isLan");

    public static final Property<Integer> devicerole =
            new Property<>(ConnectedDevice.class, "devicerole");

    public static final Property<Integer> sourceType =
            new Property<>(ConnectedDevice.class, "sourceType");

    public static final Property<Integer> deviceTypeInt =
            new Property<>(ConnectedDevice.class, "deviceTypeInt");

    public static final Property<Long> connectTime =
            new Property<>(ConnectedDevice.class, "connectTime");

    public static final Property<Long> saveTime =
            new Property<>(ConnectedDevice.class, "saveTime");

    public static final Property<String> connectedPassword =
            new Property<>(ConnectedDevice.class, "connectedPassword");

    /**
     * Follows the table's column order: id first, then the fifteen columns that the insert
     * statement lists.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
            id, loginGuid, type, uname, deviceId, IPv4, localMqttPort, hostName, mname,
            isLan, devicerole, sourceType, deviceTypeInt, connectTime, saveTime, connectedPassword
    };

    public ConnectedDevice_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<ConnectedDevice> createSingleModelSaver() {
        // The saver relies on getAutoIncrementingColumnName, updateAutoIncrement and
        // getAutoIncrementingId, so the database-assigned id ends up back in the model.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Class<ConnectedDevice> getModelClass() {
        return ConnectedDevice.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "IPv4" becomes "`IPv4`" and matches a
        // case below. Matching is case-sensitive, so "ipv4" falls to the default and throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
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
                // Any name outside the sixteen columns ends here, including fields such as mid or
                // cloudId that are not stored.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the column declared INTEGER PRIMARY KEY AUTOINCREMENT in getCreationQuery.
        return "id";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ConnectedDevice model) {
        // Rows are identified by id alone; exists() uses this clause for its count query.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ConnectedDevice model) {
        // Slot 1 holds id for the first placeholder of getCompiledStatementQuery; passing start 1
        // below shifts the other fifteen columns to slots 2 through 16.
        statement.bindNumberOrNull(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ConnectedDevice model) {
        // Slots 1 to 16 fill the SET list in getUpdateStatementQuery order, and slot 17 fills
        // WHERE `id`=?. The row with the model's current id is therefore rewritten, id included.
        statement.bindNumberOrNull(1, model.id);
        statement.bindStringOrNull(2, model.getLoginGuid());
        statement.bindStringOrNull(3, model.getType());
        statement.bindStringOrNull(4, model.getUname());
        statement.bindStringOrNull(5, model.getDeviceId());
        statement.bindStringOrNull(6, model.getIPv4());
        statement.bindLong(7, model.getLocalMqttPort());
        statement.bindStringOrNull(8, model.getHostName());
        statement.bindStringOrNull(9, model.getMname());
        statement.bindLong(10, model.isLan ? 1L : 0L);
        statement.bindLong(11, model.devicerole);
        statement.bindLong(12, model.sourceType);
        statement.bindLong(13, model.deviceTypeInt);
        statement.bindLong(14, model.connectTime);
        statement.bindLong(15, model.saveTime);
        statement.bindStringOrNull(16, model.connectedPassword);
        statement.bindNumberOrNull(17, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ConnectedDevice model) {
        statement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final void updateAutoIncrement(ConnectedDevice model, Number id) {
        // Copies the database-assigned key into the model, converting whatever Number type arrives
        // to long.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(ConnectedDevice model) {
        return model.id;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ConnectedDevice model, int start) {
        // Slots run from start+1 to start+15. With start 0 they fill the fifteen placeholders of
        // getInsertStatementQuery, which omits id so SQLite assigns it. With start 1, as
        // bindToStatement passes, they follow id. Example: deviceId is start+4, so slot 4 or slot
        // 5.
        statement.bindStringOrNull(start + 1, model.getLoginGuid());
        statement.bindStringOrNull(start + 2, model.getType());
        statement.bindStringOrNull(start + 3, model.getUname());
        statement.bindStringOrNull(start + 4, model.getDeviceId());
        statement.bindStringOrNull(start + 5, model.getIPv4());
        statement.bindLong(start + 6, model.getLocalMqttPort());
        statement.bindStringOrNull(start + 7, model.getHostName());
        statement.bindStringOrNull(start + 8, model.getMname());
        statement.bindLong(start + 9, model.isLan ? 1L : 0L);
        statement.bindLong(start + 10, model.devicerole);
        statement.bindLong(start + 11, model.sourceType);
        statement.bindLong(start + 12, model.deviceTypeInt);
        statement.bindLong(start + 13, model.connectTime);
        statement.bindLong(start + 14, model.saveTime);
        statement.bindStringOrNull(start + 15, model.connectedPassword);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ConnectedDevice model) {
        // Puts id ahead of the insert columns so the values describe the whole row;
        // bindToInsertValues alone leaves id out, as for a new row.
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
        // Written as 1 or 0 to fit the INTEGER column; loadFromCursor turns it back into a
        // boolean.
        values.put("`isLan`", model.isLan ? 1 : 0);
        values.put("`devicerole`", model.devicerole);
        values.put("`sourceType`", model.sourceType);
        values.put("`deviceTypeInt`", model.deviceTypeInt);
        values.put("`connectTime`", model.connectTime);
        values.put("`saveTime`", model.saveTime);
        values.put("`connectedPassword`", model.connectedPassword);
    }

    @Override
    public final boolean exists(ConnectedDevice model, DatabaseWrapper wrapper) {
        // A null id, or one above 0, runs the count query; an id of 0 or less returns false
        // without touching the database. Example: id 5 counts rows WHERE id = 5 and is true only
        // if one exists, while id -1 is false at once.
        return ((model.id != null && model.id > 0)
                || model.id == null)
                && SQLite.selectCountOf().from(ConnectedDevice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ConnectedDevice model) {
        // Passing null as the default keeps id null, not 0, when the column is missing or NULL;
        // exists() then still runs its lookup.
        model.id = cursor.getLongOrDefault("id", null);
        model.setLoginGuid(cursor.getStringOrDefault("loginGuid"));
        model.setType(cursor.getStringOrDefault("type"));
        model.setUname(cursor.getStringOrDefault("uname"));
        model.setDeviceId(cursor.getStringOrDefault("deviceId"));
        model.setIPv4(cursor.getStringOrDefault("IPv4"));
        model.setLocalMqttPort(cursor.getIntOrDefault("localMqttPort"));
        model.setHostName(cursor.getStringOrDefault("hostName"));
        model.setMname(cursor.getStringOrDefault("mname"));
        int index_isLan = cursor.getColumnIndex("isLan");
        // A missing isLan column (index -1) or a NULL value both give false; otherwise the stored
        // INTEGER is read as a boolean.
        if(index_isLan != -1 && !cursor.isNull(index_isLan)) {
            model.isLan = cursor.getBoolean(index_isLan);
        } else {
            model.isLan = false;
        }
        // The int and long columns take the cursor's fallback value when absent or NULL. Either
        // way the assignment overwrites the -1 defaults set in ConnectedDevice.
        model.devicerole = cursor.getIntOrDefault("devicerole");
        model.sourceType = cursor.getIntOrDefault("sourceType");
        model.deviceTypeInt = cursor.getIntOrDefault("deviceTypeInt");
        model.connectTime = cursor.getLongOrDefault("connectTime");
        model.saveTime = cursor.getLongOrDefault("saveTime");
        // Fields with no column here, such as mid, cloudId, isMatch and connectStatus, keep
        // whatever newInstance gave them.
        model.connectedPassword = cursor.getStringOrDefault("connectedPassword");
    }

    @Override
    public final ConnectedDevice newInstance() {
        // Uses the no-argument constructor, so non-stored fields start at their declared defaults
        // before loadFromCursor fills the columns.
        return new ConnectedDevice();
    }

    @Override
    public final String getCreationQuery() {
        // Sixteen columns in the same order as ALL_COLUMN_PROPERTIES. Adding a stored field means
        // changing this query, both insert queries, the update query, every bind method,
        // loadFromCursor and getProperty together. IF NOT EXISTS leaves a table that already
        // exists untouched, so a new column here does not reach it.
        return "CREATE TABLE IF NOT EXISTS `ConnectedDevice`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `loginGuid` TEXT, `type` TEXT, `uname` TEXT, `deviceId` TEXT, `IPv4` TEXT, `localMqttPort` INTEGER, `hostName` TEXT, `mname` TEXT, `isLan` INTEGER, `devicerole` INTEGER, `sourceType` INTEGER, `deviceTypeInt` INTEGER, `connectTime` INTEGER, `saveTime` INTEGER, `connectedPassword` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Fifteen placeholders, one per column except id, matching bindToInsertStatement's slots
        // when start is 0.
        return "INSERT INTO `ConnectedDevice`(`loginGuid`,`type`,`uname`,`deviceId`,`IPv4`,`localMqttPort`,`hostName`,`mname`,`isLan`,`devicerole`,`sourceType`,`deviceTypeInt`,`connectTime`,`saveTime`,`connectedPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sixteen placeholders with id first, matching bindToStatement.
        return "INSERT INTO `ConnectedDevice`(`id`,`loginGuid`,`type`,`uname`,`deviceId`,`IPv4`,`localMqttPort`,`hostName`,`mname`,`isLan`,`devicerole`,`sourceType`,`deviceTypeInt`,`connectTime`,`saveTime`,`connectedPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets id to itself along with every other column; the seventeenth placeholder selects the
        // row by its id.
        return "UPDATE `ConnectedDevice` SET `id`=?,`loginGuid`=?,`type`=?,`uname`=?,`deviceId`=?,`IPv4`=?,`localMqttPort`=?,`hostName`=?,`mname`=?,`isLan`=?,`devicerole`=?,`sourceType`=?,`deviceTypeInt`=?,`connectTime`=?,`saveTime`=?,`connectedPassword`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ConnectedDevice` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, the same form the queries above use for the table name.
        return "`ConnectedDevice`";
    }
}
