package com.torletia.app.model;

import a7.b;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.g_2;

import d7.c_2;

import f7.i_2;
import f7.j_2;

import z6.l_2;

/**
 * Column properties and SQL for the OperaInfoData table; every column list here has to keep the
 * same order as the model fields and the creation query.
 */
public final class OperaInfoData_Table extends g_2<OperaInfoData> {

    public static final b<String> action = new b<>(OperaInfoData.class, "action");

    public static final b<String> source = new b<>(OperaInfoData.class, "source");

    public static final b<String> destination = new b<>(OperaInfoData.class, "destination");

    public static final b<String> description = new b<>(OperaInfoData.class, "description");

    public static final b<Double> duration = new b<>(OperaInfoData.class, "duration");

    public static final b<Long> localId = new b<>(OperaInfoData.class, "localId");

    public static final b<String> id = new b<>(OperaInfoData.class, "id");

    public static final b<String> mid = new b<>(OperaInfoData.class, "mid");

    public static final b<String> mname = new b<>(OperaInfoData.class, "mname");

    public static final b<String> machinename = new b<>(OperaInfoData.class, "machinename");

    public static final b<String> timestamp = new b<>(OperaInfoData.class, "timestamp");

    public static final b<String> platform = new b<>(OperaInfoData.class, "platform");

    public static final b<String> version = new b<>(OperaInfoData.class, "version");

    public static final b<String> cloudname = new b<>(OperaInfoData.class, "cloudname");

    public static final b<String> schoolname = new b<>(OperaInfoData.class, "schoolname");

    public static final b<String> uid = new b<>(OperaInfoData.class, "uid");

    public static final b<String> uname = new b<>(OperaInfoData.class, "uname");

    public static final b<String> rolename = new b<>(OperaInfoData.class, "rolename");

    /**
     * Order matches the column order in getCreationQuery, with localId sixth, between duration and
     * id.
     */
    public static final a7.a_2[] ALL_COLUMN_PROPERTIES = {action, source, destination, description, duration, localId, id, mid, mname, machinename, timestamp, platform, version, cloudname, schoolname, uid, uname, rolename};

    public OperaInfoData_Table(com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<OperaInfoData> getModelClass() {
        return OperaInfoData.class;
    }

    @Override
    public final String getTableName() {
        return "`OperaInfoData`";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "localId";
    }

    @Override
    public final OperaInfoData newInstance() {
        return new OperaInfoData();
    }

    @Override
    public final a7.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * localId is the autoincrement key, so this number is also what exists() and the WHERE clauses
     * use.
     */
    @Override
    public final Number getAutoIncrementingId(OperaInfoData model) {
        return model.localId;
    }

    /**
     * The name passed in is normalised first, so each case label carries the backtick-quoted form;
     * any name not listed throws rather than returning null.
     */
    @Override
    public final b getProperty(String columnName) {
        columnName = y6.c_2.p(columnName);
        switch (columnName) {
            case "`action`": {
                return action;
            }
            case "`source`": {
                return source;
            }
            case "`destination`": {
                return destination;
            }
            case "`description`": {
                return description;
            }
            case "`duration`": {
                return duration;
            }
            case "`localId`": {
                return localId;
            }
            case "`id`": {
                return id;
            }
            case "`mid`": {
                return mid;
            }
            case "`mname`": {
                return mname;
            }
            case "`machinename`": {
                return machinename;
            }
            case "`timestamp`": {
                return timestamp;
            }
            case "`platform`": {
                return platform;
            }
            case "`version`": {
                return version;
            }
            case "`cloudname`": {
                return cloudname;
            }
            case "`schoolname`": {
                return schoolname;
            }
            case "`uid`": {
                return uid;
            }
            case "`uname`": {
                return uname;
            }
            case "`rolename`": {
                return rolename;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Writes the new row id back onto the model after an insert, so later updates and deletes can
     * find the row.
     */
    @Override
    public final void updateAutoIncrement(OperaInfoData model, Number id) {
        model.localId = id.longValue();
    }

    /**
     * The row is identified only by localId; all other columns may repeat between rows.
     */
    @Override
    public final l_2 getPrimaryConditionClause(OperaInfoData model) {
        l_2 clause = l_2.t();
        clause.r(localId.b(model.localId));
        return clause;
    }

    /**
     * Positions are offset by start and skip localId, matching the 17 placeholders of
     * getInsertStatementQuery. With start 1, as bindToStatement passes, action lands at 2 and
     * rolename at 18.
     */
    @Override
    public final void bindToInsertStatement(f7.g_2 statement, OperaInfoData model, int start) {
        statement.h(start + 1, model.action);
        statement.h(start + 2, model.source);
        statement.h(start + 3, model.destination);
        statement.h(start + 4, model.description);
        // duration is the only REAL column; every other bound value here is text.
        statement.e(start + 5, model.duration);
        statement.h(start + 6, model.id);
        statement.h(start + 7, model.mid);
        statement.h(start + 8, model.mname);
        statement.h(start + 9, model.machinename);
        statement.h(start + 10, model.timestamp);
        statement.h(start + 11, model.platform);
        statement.h(start + 12, model.version);
        statement.h(start + 13, model.cloudname);
        statement.h(start + 14, model.schoolname);
        statement.h(start + 15, model.uid);
        statement.h(start + 16, model.uname);
        statement.h(start + 17, model.rolename);
    }

    /**
     * localId is left out so that the database assigns it.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, OperaInfoData model) {
        values.put("`action`", model.action);
        values.put("`source`", model.source);
        values.put("`destination`", model.destination);
        values.put("`description`", model.description);
        values.put("`duration`", model.duration);
        values.put("`id`", model.id);
        values.put("`mid`", model.mid);
        values.put("`mname`", model.mname);
        values.put("`machinename`", model.machinename);
        values.put("`timestamp`", model.timestamp);
        values.put("`platform`", model.platform);
        values.put("`version`", model.version);
        values.put("`cloudname`", model.cloudname);
        values.put("`schoolname`", model.schoolname);
        values.put("`uid`", model.uid);
        values.put("`uname`", model.uname);
        values.put("`rolename`", model.rolename);
    }

    /**
     * Same as the insert values plus localId, for writes where the key is already known.
     */
    @Override
    public final void bindToContentValues(ContentValues values, OperaInfoData model) {
        values.put("`localId`", model.localId);
        bindToInsertValues(values, model);
    }

    /**
     * localId goes at position 1 and the rest at 2..18, matching getCompiledStatementQuery, where
     * localId comes first.
     */
    @Override
    public final void bindToStatement(f7.g_2 statement, OperaInfoData model) {
        statement.f(1, model.localId);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Positions 1..18 follow the SET list in getUpdateStatementQuery, with localId sixth; position
     * 19 is the localId used by the WHERE clause.
     */
    @Override
    public final void bindToUpdateStatement(f7.g_2 statement, OperaInfoData model) {
        statement.h(1, model.action);
        statement.h(2, model.source);
        statement.h(3, model.destination);
        statement.h(4, model.description);
        statement.e(5, model.duration);
        statement.f(6, model.localId);
        statement.h(7, model.id);
        statement.h(8, model.mid);
        statement.h(9, model.mname);
        statement.h(10, model.machinename);
        statement.h(11, model.timestamp);
        statement.h(12, model.platform);
        statement.h(13, model.version);
        statement.h(14, model.cloudname);
        statement.h(15, model.schoolname);
        statement.h(16, model.uid);
        statement.h(17, model.uname);
        statement.h(18, model.rolename);
        statement.f(19, model.localId);
    }

    @Override
    public final void bindToDeleteStatement(f7.g_2 statement, OperaInfoData model) {
        statement.f(1, model.localId);
    }

    /**
     * Columns are read by name, so the cursor's column order does not matter here.
     */
    @Override
    public final void loadFromCursor(j_2 cursor, OperaInfoData model) {
        model.action = cursor.H("action");
        model.source = cursor.H("source");
        model.destination = cursor.H("destination");
        model.description = cursor.H("description");
        model.duration = cursor.e("duration", null);
        model.localId = cursor.w("localId");
        model.id = cursor.H("id");
        model.mid = cursor.H("mid");
        model.mname = cursor.H("mname");
        model.machinename = cursor.H("machinename");
        model.timestamp = cursor.H("timestamp");
        model.platform = cursor.H("platform");
        model.version = cursor.H("version");
        model.cloudname = cursor.H("cloudname");
        model.schoolname = cursor.H("schoolname");
        model.uid = cursor.H("uid");
        model.uname = cursor.H("uname");
        model.rolename = cursor.H("rolename");
    }

    /**
     * A localId of 0 or less is taken to mean the row was never saved, and no query is run.
     */
    @Override
    public final boolean exists(OperaInfoData model, i_2 wrapper) {
        return model.localId > 0
            && z6.o_2.c()
            .b(OperaInfoData.class).t(getPrimaryConditionClause(model))
            .g(wrapper);
    }

    @Override
    public final c_2<OperaInfoData> createSingleModelSaver() {
        return new d7.a_2<>();
    }

    /**
     * IF NOT EXISTS lets this run on every start without failing on an existing table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `OperaInfoData`(`action` TEXT, `source` TEXT, `destination` TEXT, `description` TEXT, `duration` REAL, `localId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `mid` TEXT, `mname` TEXT, `machinename` TEXT, `timestamp` TEXT, `platform` TEXT, `version` TEXT, `cloudname` TEXT, `schoolname` TEXT, `uid` TEXT, `uname` TEXT, `rolename` TEXT)";
    }

    /**
     * Has 17 placeholders and no localId, which AUTOINCREMENT fills in.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `OperaInfoData`(`action`,`source`,`destination`,`description`,`duration`,`id`,`mid`,`mname`,`machinename`,`timestamp`,`platform`,`version`,`cloudname`,`schoolname`,`uid`,`uname`,`rolename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Has 18 placeholders, localId included, in the order that bindToStatement binds them.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `OperaInfoData`(`action`,`source`,`destination`,`description`,`duration`,`localId`,`id`,`mid`,`mname`,`machinename`,`timestamp`,`platform`,`version`,`cloudname`,`schoolname`,`uid`,`uname`,`rolename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `OperaInfoData` SET `action`=?,`source`=?,`destination`=?,`description`=?,`duration`=?,`localId`=?,`id`=?,`mid`=?,`mname`=?,`machinename`=?,`timestamp`=?,`platform`=?,`version`=?,`cloudname`=?,`schoolname`=?,`uid`=?,`uname`=?,`rolename`=? WHERE `localId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OperaInfoData` WHERE `localId`=?";
    }
}
