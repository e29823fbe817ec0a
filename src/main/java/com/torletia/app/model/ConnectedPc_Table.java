package com.torletia.app.model;

import a7.a_2;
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
 * 表ConnectedPc 的告诉orm框架，这个表里有哪些字段
 */
public final class ConnectedPc_Table extends ModelAdapter<ConnectedPc> {

    public static final b<Long> id = new b<Long>(ConnectedPc.class, "id");

    public static final b<String> mid = new b<String>(ConnectedPc.class, "mid");

    public static final b<String> ip = new b<String>(ConnectedPc.class, "ip");

    public static final b<Integer> port = new b<Integer>(ConnectedPc.class, "port");

    public static final b<String> hostname = new b<String>(ConnectedPc.class, "hostname");

    public static final b<Long> connectTime = new b<Long>(ConnectedPc.class, "connectTime");

    public static final b<String> hostVer = new b<String>(ConnectedPc.class, "hostVer");

    public static final b<Boolean> isLan = new b<Boolean>(ConnectedPc.class, "isLan");

    public static final b<Long> errExitTime = new b<Long>(ConnectedPc.class, "errExitTime");

    /**
     * Order matches getCompiledStatementQuery, with id first.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {id, mid, ip, port, hostname, connectTime, hostVer, isLan, errExitTime};

    public ConnectedPc_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ConnectedPc> getModelClass() {
        return ConnectedPc.class;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`ConnectedPc`";
    }

    @Override
    public final b getProperty(final String columnName) {
        // Keys are compared with backticks, so a name is quoted before the switch; an unknown
        // column throws rather than returning null.
        final String columnKey = y6.c_2.p(columnName);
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
    public final c_2<ConnectedPc> createSingleModelSaver() {
        return new d7.a_2<>();
    }

    @Override
    public final Number getAutoIncrementingId(ConnectedPc model) {
        // id is the AUTOINCREMENT key; null means the row has not been inserted yet.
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
        model.id = id.longValue();
    }

    @Override
    public final void bindToStatement(g_2 wrapper, ConnectedPc model) {
        // Slot 1 is id, so the insert bindings start at offset 1 and fill slots 2 to 9 of the
        // nine-column compiled statement.
        wrapper.i(1, model.id);
        bindToInsertStatement(wrapper, model, 1);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ConnectedPc model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(g_2 wrapper, ConnectedPc model) {
        wrapper.i(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ConnectedPc model) {
        values.put("`mid`", model.getMid());
        values.put("`ip`", model.ip);
        values.put("`port`", model.port);
        values.put("`hostname`", model.hostname);
        values.put("`connectTime`", model.connectTime);
        values.put("`hostVer`", model.hostVer);
        // Booleans are stored as INTEGER 1 or 0.
        values.put("`isLan`", model.isLan ? 1 : 0);
        values.put("`errExitTime`", model.errExitTime);
    }

    @Override
    public final void bindToInsertStatement(g_2 wrapper, ConnectedPc model, int start) {
        // start is the number of slots already used; with start 0 these fill the eight
        // placeholders of getInsertStatementQuery.
        wrapper.h(start + 1, model.getMid());
        wrapper.h(start + 2, model.ip);
        wrapper.f(start + 3, model.port);
        wrapper.h(start + 4, model.hostname);
        wrapper.f(start + 5, model.connectTime);
        wrapper.h(start + 6, model.hostVer);
        wrapper.f(start + 7, model.isLan ? 1L : 0L);
        wrapper.f(start + 8, model.errExitTime);
    }

    @Override
    public final void bindToUpdateStatement(g_2 wrapper, ConnectedPc model) {
        // Slots 1 to 9 follow the SET list and slot 10 is the WHERE id, so id is bound twice.
        wrapper.i(1, model.id);
        wrapper.h(2, model.getMid());
        wrapper.h(3, model.ip);
        wrapper.f(4, model.port);
        wrapper.h(5, model.hostname);
        wrapper.f(6, model.connectTime);
        wrapper.h(7, model.hostVer);
        wrapper.f(8, model.isLan ? 1L : 0L);
        wrapper.f(9, model.errExitTime);
        wrapper.i(10, model.id);
    }

    @Override
    public final boolean exists(ConnectedPc model, i_2 wrapper) {
        // A null id skips the id check and goes straight to the query; a zero or negative id never
        // counts as existing.
        return ((model.id != null && model.id > 0) || model.id == null) && o_2.c().b(ConnectedPc.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    @Override
    public final l_2 getPrimaryConditionClause(ConnectedPc model) {
        l_2 clause = l_2.t();
        clause.r(id.b(model.id));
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
        return "CREATE TABLE IF NOT EXISTS `ConnectedPc`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mid` TEXT, `ip` TEXT, `port` INTEGER, `hostname` TEXT, `connectTime` INTEGER, `hostVer` TEXT, `isLan` INTEGER, `errExitTime` INTEGER)";
    }

    @Override
    public final void loadFromCursor(j_2 cursor, ConnectedPc model) {
        model.id = cursor.E("id", null);
        model.setMid(cursor.H("mid"));
        model.ip = cursor.H("ip");
        model.port = cursor.g("port");
        model.hostname = cursor.H("hostname");
        model.connectTime = cursor.w("connectTime");
        model.hostVer = cursor.H("hostVer");
        // A missing or null isLan column reads as false.
        final int index_isLan = cursor.getColumnIndex("isLan");
        if (index_isLan != -1 && !cursor.isNull(index_isLan)) {
            model.isLan = cursor.c(index_isLan);
        } else {
            model.isLan = false;
        }
        model.errExitTime = cursor.w("errExitTime");
    }
}
