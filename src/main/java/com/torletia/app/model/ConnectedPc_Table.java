/*
 * Maps ConnectedPc to the `ConnectedPc` table for DBFlow, with nine columns and an autoincrement
 * id primary key. The static Property constants are the column references used in queries, and
 * getProperty resolves a column name back to one of them. The SQL strings and the binding methods
 * must agree on column order: insert binding fills mid through errExitTime at start+1 to start+8,
 * the compiled form puts id first, and update binds id both as a value and for the WHERE clause.
 * Rows are read by loadFromCursor and written through AutoIncrementModelSaver, which stores the
 * generated key back via updateAutoIncrement.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * 表ConnectedPc 的告诉orm框架，这个表里有哪些字段
 */
public final class ConnectedPc_Table extends ModelAdapter<ConnectedPc> {

    public static final Property<Long> id = new Property<Long>(ConnectedPc.class, "id");

    public static final Property<String> mid = new Property<String>(ConnectedPc.class, "mid");

    public static final Property<String> ip = new Property<String>(ConnectedPc.class, "ip");

    public static final Property<Integer> port = new Property<Integer>(ConnectedPc.class, "port");

    public static final Property<String> hostname = new Property<String>(ConnectedPc.class, "hostname");

    public static final Property<Long> connectTime = new Property<Long>(ConnectedPc.class, "connectTime");

    public static final Property<String> hostVer = new Property<String>(ConnectedPc.class, "hostVer");

    public static final Property<Boolean> isLan = new Property<Boolean>(ConnectedPc.class, "isLan");

    public static final Property<Long> errExitTime = new Property<Long>(ConnectedPc.class, "errExitTime");

    /**
     * Order matches the columns in getCreationQuery: id first, errExitTime last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, mid, ip, port, hostname, connectTime, hostVer, isLan, errExitTime};

    public ConnectedPc_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ConnectedPc> getModelClass() {
        return ConnectedPc.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`ConnectedPc`";
    }

    @Override
    public final Property getProperty(final String columnName) {
        // Normalizes the name to the backtick-quoted form the cases use, so both "ip" and "`ip`"
        // resolve; any other name throws IllegalArgumentException.
        final String columnKey = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnKey) {
            case "`isLan`":
                return isLan;
            case "`mid`":
                return mid;
            case "`connectTime`":
                return connectTime;
            case "`ip`":
                return ip;
            case "`port`":
                return port;
            case "`hostVer`":
                return hostVer;
            case "`id`":
                return id;
            case "`hostname`":
                return hostname;
            case "`errExitTime`":
                return errExitTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final ModelSaver<ConnectedPc> createSingleModelSaver() {
        // The saver inserts without an id, then hands the new key to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Number getAutoIncrementingId(ConnectedPc model) {
        // Returns the boxed id, which is null for a record that was never inserted or loaded.
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ConnectedPc newInstance() {
        return new ConnectedPc();
    }

    @Override
    public final void updateAutoIncrement(ConnectedPc model, Number id) {
        // Converts any Number the saver supplies into the Long field.
        model.id = id.longValue();
    }

    @Override
    public final void bindToStatement(DatabaseStatement wrapper, ConnectedPc model) {
        // id takes index 1; bindToInsertStatement with start 1 then fills mid at 2 through
        // errExitTime at 9, matching the nine placeholders of getCompiledStatementQuery.
        wrapper.bindNumberOrNull(1, model.id);
        bindToInsertStatement(wrapper, model, 1);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ConnectedPc model) {
        // id is put first, and may be null; the rest match bindToInsertValues.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement wrapper, ConnectedPc model) {
        wrapper.bindNumberOrNull(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ConnectedPc model) {
        // Booleans are stored as 1 or 0 because the isLan column is INTEGER.
        values.put("`mid`", model.getMid());
        values.put("`ip`", model.ip);
        values.put("`port`", model.port);
        values.put("`hostname`", model.hostname);
        values.put("`connectTime`", model.connectTime);
        values.put("`hostVer`", model.hostVer);
        values.put("`isLan`", model.isLan ? 1 : 0);
        values.put("`errExitTime`", model.errExitTime);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement wrapper, ConnectedPc model, int start) {
        // Indexes are offsets from start: with 0 they fill the eight placeholders of
        // getInsertStatementQuery at 1 to 8, and with 1 they shift to 2 to 9 behind an id.
        wrapper.bindStringOrNull(start + 1, model.getMid());
        wrapper.bindStringOrNull(start + 2, model.ip);
        wrapper.bindLong(start + 3, model.port);
        wrapper.bindStringOrNull(start + 4, model.hostname);
        wrapper.bindLong(start + 5, model.connectTime);
        wrapper.bindStringOrNull(start + 6, model.hostVer);
        wrapper.bindLong(start + 7, model.isLan ? 1L : 0L);
        wrapper.bindLong(start + 8, model.errExitTime);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement wrapper, ConnectedPc model) {
        // Ten placeholders: the nine SET values, then id again at 10 for WHERE, so the row is
        // found by its id and the id is rewritten to the same value.
        wrapper.bindNumberOrNull(1, model.id);
        wrapper.bindStringOrNull(2, model.getMid());
        wrapper.bindStringOrNull(3, model.ip);
        wrapper.bindLong(4, model.port);
        wrapper.bindStringOrNull(5, model.hostname);
        wrapper.bindLong(6, model.connectTime);
        wrapper.bindStringOrNull(7, model.hostVer);
        wrapper.bindLong(8, model.isLan ? 1L : 0L);
        wrapper.bindLong(9, model.errExitTime);
        wrapper.bindNumberOrNull(10, model.id);
    }

    @Override
    public final boolean exists(ConnectedPc model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without querying; a null or positive id goes on to
        // count the rows that match getPrimaryConditionClause.
        return ((model.id != null && model.id > 0) || model.id == null) && SQLite.selectCountOf().from(ConnectedPc.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ConnectedPc model) {
        // Rows are matched by id alone; no other column takes part.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ConnectedPc`(`mid`,`ip`,`port`,`hostname`,`connectTime`,`hostVer`,`isLan`,`errExitTime`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ConnectedPc`(`id`,`mid`,`ip`,`port`,`hostname`,`connectTime`,`hostVer`,`isLan`,`errExitTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ConnectedPc` SET `id`=?,`mid`=?,`ip`=?,`port`=?,`hostname`=?,`connectTime`=?,`hostVer`=?,`isLan`=?,`errExitTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ConnectedPc` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already present; booleans are kept as
        // INTEGER.
        return "CREATE TABLE IF NOT EXISTS `ConnectedPc`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mid` TEXT, `ip` TEXT, `port` INTEGER, `hostname` TEXT, `connectTime` INTEGER, `hostVer` TEXT, `isLan` INTEGER, `errExitTime` INTEGER)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ConnectedPc model) {
        // The null default keeps a missing or NULL id as null rather than 0, which keeps it
        // consistent with exists and the saver.
        model.id = cursor.getLongOrDefault("id", null);
        // The other columns take the cursor's own defaults when missing; mid goes through setMid
        // rather than the field.
        model.setMid(cursor.getStringOrDefault("mid"));
        model.ip = cursor.getStringOrDefault("ip");
        model.port = cursor.getIntOrDefault("port");
        model.hostname = cursor.getStringOrDefault("hostname");
        model.connectTime = cursor.getLongOrDefault("connectTime");
        model.hostVer = cursor.getStringOrDefault("hostVer");
        // A missing column (index -1) or SQL NULL gives false; otherwise the stored integer is
        // read as a boolean.
        final int index_isLan = cursor.getColumnIndex("isLan");
        if (index_isLan != -1 && !cursor.isNull(index_isLan)) {
            model.isLan = cursor.getBoolean(index_isLan);
        } else {
            model.isLan = false;
        }
        model.errExitTime = cursor.getLongOrDefault("errExitTime");
    }
}
