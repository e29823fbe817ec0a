/*
 * Maps OperaInfoData objects to and from the SQLite table OperaInfoData for the DBFlow framework,
 * which reaches this adapter through its ModelAdapter overrides. The static Property fields name
 * the eighteen columns for query building, and getProperty turns a column name string back into
 * one of them. Writes use three SQL texts with different parameter layouts. The insert query
 * leaves localId out so SQLite assigns it, while the compiled insert and the update include it,
 * and each bind method must fill positions in exactly its query's column order. localId is the
 * auto-increment primary key that getPrimaryConditionClause, exists and the delete statement all
 * match on.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class OperaInfoData_Table extends ModelAdapter<OperaInfoData> {

    /**
     * Each Property pairs the model class with a column name; these names must match the quoted
     * names in getCreationQuery and the cursor keys read in loadFromCursor.
     */
    public static final Property<String> action = new Property<>(OperaInfoData.class, "action");

    public static final Property<String> source = new Property<>(OperaInfoData.class, "source");

    public static final Property<String> destination = new Property<>(OperaInfoData.class, "destination");

    public static final Property<String> description = new Property<>(OperaInfoData.class, "description");

    /**
     * duration is the only REAL column and the only one typed as Double; every other column except
     * localId is TEXT.
     */
    public static final Property<Double> duration = new Property<>(OperaInfoData.class, "duration");

    /**
     * localId is the INTEGER PRIMARY KEY AUTOINCREMENT column that identifies a row in every
     * key-based operation of this adapter.
     */
    public static final Property<Long> localId = new Property<>(OperaInfoData.class, "localId");

    public static final Property<String> id = new Property<>(OperaInfoData.class, "id");

    public static final Property<String> mid = new Property<>(OperaInfoData.class, "mid");

    public static final Property<String> mname = new Property<>(OperaInfoData.class, "mname");

    public static final Property<String> machinename = new Property<>(OperaInfoData.class, "machinename");

    public static final Property<String> timestamp = new Property<>(OperaInfoData.class, "timestamp");

    public static final Property<String> platform = new Property<>(OperaInfoData.class, "platform");

    public static final Property<String> version = new Property<>(OperaInfoData.class, "version");

    public static final Property<String> cloudname = new Property<>(OperaInfoData.class, "cloudname");

    public static final Property<String> schoolname = new Property<>(OperaInfoData.class, "schoolname");

    public static final Property<String> uid = new Property<>(OperaInfoData.class, "uid");

    public static final Property<String> uname = new Property<>(OperaInfoData.class, "uname");

    public static final Property<String> rolename = new Property<>(OperaInfoData.class, "rolename");

    /**
     * Listed in table column order, with localId sixth, the same order used by the creation query
     * and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {action, source, destination, description, duration, localId, id, mid, mname, machinename, timestamp, platform, version, cloudname, schoolname, uid, uname, rolename};

    public OperaInfoData_Table(DatabaseDefinition databaseDefinition) {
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
        // Returned without backticks, unlike the quoted name from getTableName.
        return "localId";
    }

    @Override
    public final OperaInfoData newInstance() {
        return new OperaInfoData();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Number getAutoIncrementingId(OperaInfoData model) {
        // Boxes the model's current localId as a Number; this is the value the primary-key clause
        // and exists check also rely on.
        return model.localId;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are compared in backtick-quoted form, so a caller may pass a bare name such as uid
        // as long as quoteIfNeeded adds the backticks that the cases below expect.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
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
            // Any name outside the eighteen columns ends here and throws, including a differently
            // cased one such as UID, because a string switch is case-sensitive.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(OperaInfoData model, Number id) {
        // The key arrives as any Number and is narrowed with longValue(), so whatever numeric type
        // the caller supplies ends up as the model's long localId.
        model.localId = id.longValue();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(OperaInfoData model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause holds a single condition, localId equal to the model's current value, so it
        // matches at most one row because localId is the primary key.
        clause.and(localId.eq(model.localId));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, OperaInfoData model, int start) {
        // Positions are offset by start, so a caller that has already bound start parameters can
        // append these; with start 0 they fill 1 to 17 in the order of getInsertStatementQuery,
        // which skips localId, and duration at start+5 is bound as a nullable double.
        statement.bindStringOrNull(start + 1, model.action);
        statement.bindStringOrNull(start + 2, model.source);
        statement.bindStringOrNull(start + 3, model.destination);
        statement.bindStringOrNull(start + 4, model.description);
        statement.bindDoubleOrNull(start + 5, model.duration);
        statement.bindStringOrNull(start + 6, model.id);
        statement.bindStringOrNull(start + 7, model.mid);
        statement.bindStringOrNull(start + 8, model.mname);
        statement.bindStringOrNull(start + 9, model.machinename);
        statement.bindStringOrNull(start + 10, model.timestamp);
        statement.bindStringOrNull(start + 11, model.platform);
        statement.bindStringOrNull(start + 12, model.version);
        statement.bindStringOrNull(start + 13, model.cloudname);
        statement.bindStringOrNull(start + 14, model.schoolname);
        statement.bindStringOrNull(start + 15, model.uid);
        statement.bindStringOrNull(start + 16, model.uname);
        statement.bindStringOrNull(start + 17, model.rolename);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, OperaInfoData model) {
        // Keys are backtick-quoted column names, and localId is left out so an insert built from
        // these values lets SQLite pick the key.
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

    @Override
    public final void bindToContentValues(ContentValues values, OperaInfoData model) {
        // Unlike bindToInsertValues, this full set carries localId first and then appends the
        // other seventeen columns by delegating.
        values.put("`localId`", model.localId);
        bindToInsertValues(values, model);
    }

    /**
     * Positions 1..18 follow getCompiledStatementQuery, where localId is sixth, between duration
     * and id.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, OperaInfoData model) {
        statement.bindStringOrNull(1, model.action);
        statement.bindStringOrNull(2, model.source);
        statement.bindStringOrNull(3, model.destination);
        statement.bindStringOrNull(4, model.description);
        statement.bindDoubleOrNull(5, model.duration);
        // localId is bound as a plain long, so the compiled insert writes the model's current key
        // instead of leaving it to SQLite.
        statement.bindLong(6, model.localId);
        statement.bindStringOrNull(7, model.id);
        statement.bindStringOrNull(8, model.mid);
        statement.bindStringOrNull(9, model.mname);
        statement.bindStringOrNull(10, model.machinename);
        statement.bindStringOrNull(11, model.timestamp);
        statement.bindStringOrNull(12, model.platform);
        statement.bindStringOrNull(13, model.version);
        statement.bindStringOrNull(14, model.cloudname);
        statement.bindStringOrNull(15, model.schoolname);
        statement.bindStringOrNull(16, model.uid);
        statement.bindStringOrNull(17, model.uname);
        statement.bindStringOrNull(18, model.rolename);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, OperaInfoData model) {
        // The first eighteen positions repeat the bindToStatement layout for the SET list of
        // getUpdateStatementQuery.
        statement.bindStringOrNull(1, model.action);
        statement.bindStringOrNull(2, model.source);
        statement.bindStringOrNull(3, model.destination);
        statement.bindStringOrNull(4, model.description);
        statement.bindDoubleOrNull(5, model.duration);
        statement.bindLong(6, model.localId);
        statement.bindStringOrNull(7, model.id);
        statement.bindStringOrNull(8, model.mid);
        statement.bindStringOrNull(9, model.mname);
        statement.bindStringOrNull(10, model.machinename);
        statement.bindStringOrNull(11, model.timestamp);
        statement.bindStringOrNull(12, model.platform);
        statement.bindStringOrNull(13, model.version);
        statement.bindStringOrNull(14, model.cloudname);
        statement.bindStringOrNull(15, model.schoolname);
        statement.bindStringOrNull(16, model.uid);
        statement.bindStringOrNull(17, model.uname);
        statement.bindStringOrNull(18, model.rolename);
        // Position 19 is the WHERE placeholder; binding the same value as position 6 finds the row
        // by its key and writes that same key back unchanged.
        statement.bindLong(19, model.localId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, OperaInfoData model) {
        // The delete query has a single placeholder, the row's localId.
        statement.bindLong(1, model.localId);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, OperaInfoData model) {
        // Columns are read by name, not by position, so the order of these reads need not follow
        // the table's column order.
        model.action = cursor.getStringOrDefault("action");
        model.source = cursor.getStringOrDefault("source");
        model.destination = cursor.getStringOrDefault("destination");
        model.description = cursor.getStringOrDefault("description");
        // Passing null as the default makes a NULL duration come back as null.
        model.duration = cursor.getDoubleOrDefault("duration", null);
        model.localId = cursor.getLongOrDefault("localId");
        model.id = cursor.getStringOrDefault("id");
        model.mid = cursor.getStringOrDefault("mid");
        model.mname = cursor.getStringOrDefault("mname");
        model.machinename = cursor.getStringOrDefault("machinename");
        model.timestamp = cursor.getStringOrDefault("timestamp");
        model.platform = cursor.getStringOrDefault("platform");
        model.version = cursor.getStringOrDefault("version");
        model.cloudname = cursor.getStringOrDefault("cloudname");
        model.schoolname = cursor.getStringOrDefault("schoolname");
        model.uid = cursor.getStringOrDefault("uid");
        model.uname = cursor.getStringOrDefault("uname");
        model.rolename = cursor.getStringOrDefault("rolename");
    }

    @Override
    public final boolean exists(OperaInfoData model, DatabaseWrapper wrapper) {
        // The && short-circuits: a model whose localId is 0 or negative is reported as absent
        // without a query, and otherwise a count of rows matching the primary-key clause decides.
        return model.localId > 0
            && SQLite.selectCountOf()
            .from(OperaInfoData.class).where(getPrimaryConditionClause(model))
            .hasData(wrapper);
    }

    @Override
    public final ModelSaver<OperaInfoData> createSingleModelSaver() {
        // The auto-increment saver fits this adapter's layout, where getInsertStatementQuery omits
        // localId and updateAutoIncrement stores an assigned key on the model.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS turns the statement into a no-op when the table is already present, so
        // running it again keeps existing rows and does not add newly listed columns.
        return "CREATE TABLE IF NOT EXISTS `OperaInfoData`(`action` TEXT, `source` TEXT, `destination` TEXT, `description` TEXT, `duration` REAL, `localId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `mid` TEXT, `mname` TEXT, `machinename` TEXT, `timestamp` TEXT, `platform` TEXT, `version` TEXT, `cloudname` TEXT, `schoolname` TEXT, `uid` TEXT, `uname` TEXT, `rolename` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seventeen placeholders, one for each column except localId, filled by
        // bindToInsertStatement at positions start+1 to start+17.
        return "INSERT INTO `OperaInfoData`(`action`,`source`,`destination`,`description`,`duration`,`id`,`mid`,`mname`,`machinename`,`timestamp`,`platform`,`version`,`cloudname`,`schoolname`,`uid`,`uname`,`rolename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eighteen placeholders including localId, filled by bindToStatement in this column order.
        return "INSERT INTO `OperaInfoData`(`action`,`source`,`destination`,`description`,`duration`,`localId`,`id`,`mid`,`mname`,`machinename`,`timestamp`,`platform`,`version`,`cloudname`,`schoolname`,`uid`,`uname`,`rolename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nineteen placeholders: eighteen SET values and then the WHERE key, all filled by
        // bindToUpdateStatement.
        return "UPDATE `OperaInfoData` SET `action`=?,`source`=?,`destination`=?,`description`=?,`duration`=?,`localId`=?,`id`=?,`mid`=?,`mname`=?,`machinename`=?,`timestamp`=?,`platform`=?,`version`=?,`cloudname`=?,`schoolname`=?,`uid`=?,`uname`=?,`rolename`=? WHERE `localId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is filled by bindToDeleteStatement with localId.
        return "DELETE FROM `OperaInfoData` WHERE `localId`=?";
    }
}
