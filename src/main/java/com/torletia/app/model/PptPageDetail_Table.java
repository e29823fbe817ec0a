/*
 * Maps PptPageDetail objects to the SQLite table PptPageDetail for DBFlow. The table's
 * auto-increment id column is backed by the model's localUserId field in key lookup, binding, the
 * primary-key clause, exists and row reading. Only Md5, pageindex, notes and thumbnailPath are
 * stored beside it. Each bind method must match its query's placeholder order: the insert query
 * omits id, the compiled insert puts it first, and the update query adds it again as the WHERE
 * key.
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

public final class PptPageDetail_Table extends ModelAdapter<PptPageDetail> {

    public static final Property<Long> id = new Property<>(PptPageDetail.class, "id");

    public static final Property<String> Md5 = new Property<>(PptPageDetail.class, "Md5");

    public static final Property<Integer> pageindex = new Property<>(PptPageDetail.class, "pageindex");

    public static final Property<String> notes = new Property<>(PptPageDetail.class, "notes");

    public static final Property<String> thumbnailPath = new Property<>(PptPageDetail.class, "thumbnailPath");

    /**
     * Same order as getCreationQuery, with id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, Md5, pageindex, notes, thumbnailPath};

    public PptPageDetail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<PptPageDetail> getModelClass() {
        return PptPageDetail.class;
    }

    @Override
    public final String getTableName() {
        return "`PptPageDetail`";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final PptPageDetail newInstance() {
        return new PptPageDetail();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Number getAutoIncrementingId(PptPageDetail model) {
        // The id column's value comes from localUserId, the same field updateAutoIncrement writes.
        return model.localUserId;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are compared in backtick-quoted form and the switch is case-sensitive, so Md5
        // matches while md5 falls through to the exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`Md5`": {
                return Md5;
            }
            case "`pageindex`": {
                return pageindex;
            }
            case "`notes`": {
                return notes;
            }
            case "`thumbnailPath`": {
                return  thumbnailPath;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(PptPageDetail model, Number id) {
        // Narrows the supplied Number to long and stores it in localUserId, the field behind the
        // id column.
        model.localUserId = id.longValue();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PptPageDetail model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Compares the id column with localUserId, so the clause selects at most one row.
        clause.and(id.eq(model.localUserId));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PptPageDetail model, int start) {
        // With start 0 these fill positions 1 to 4 of getInsertStatementQuery; pageindex goes
        // through bindLong, widened from int.
        statement.bindStringOrNull(start + 1, model.Md5);
        statement.bindLong(start + 2, model.pageindex);
        statement.bindStringOrNull(start + 3, model.notes);
        statement.bindStringOrNull(start + 4, model.thumbnailPath);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PptPageDetail model) {
        values.put("`Md5`", model.Md5);
        values.put("`pageindex`", model.pageindex);
        values.put("`notes`", model.notes);
        values.put("`thumbnailPath`", model.thumbnailPath);
    }

    @Override
    public final void bindToContentValues(ContentValues values, PptPageDetail model) {
        // id comes first from localUserId, then the four data columns through bindToInsertValues.
        values.put("`id`", model.localUserId);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PptPageDetail model) {
        // Binds id at 1, then reuses the insert binder with start 1 so Md5 lands at 2, pageindex
        // at 3, notes at 4 and thumbnailPath at 5, matching getCompiledStatementQuery.
        statement.bindLong(1, model.localUserId);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PptPageDetail model) {
        // Positions 1 to 5 fill the SET list; position 6, the WHERE key, takes the same
        // localUserId, so the row keeps its id.
        statement.bindLong(1, model.localUserId);
        statement.bindStringOrNull(2, model.Md5);
        statement.bindLong(3, model.pageindex);
        statement.bindStringOrNull(4, model.notes);
        statement.bindStringOrNull(5, model.thumbnailPath);
        statement.bindLong(6, model.localUserId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PptPageDetail model) {
        statement.bindLong(1, model.localUserId);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PptPageDetail model) {
        // Reads by column name; the id column is placed into localUserId.
        model.localUserId = cursor.getLongOrDefault("id");
        model.Md5 = cursor.getStringOrDefault("Md5");
        model.pageindex = cursor.getIntOrDefault("pageindex");
        model.notes = cursor.getStringOrDefault("notes");
        model.thumbnailPath =cursor.getStringOrDefault("thumbnailPath");
    }

    @Override
    public final boolean exists(PptPageDetail model, DatabaseWrapper wrapper) {
        // The && short-circuits: a localUserId of 0 or less reports false without a query, and
        // otherwise a count of rows with that id decides.
        return model.localUserId > 0
            && SQLite.selectCountOf()
            .from(PptPageDetail.class).where(getPrimaryConditionClause(model))
            .hasData(wrapper);
    }

    @Override
    public final ModelSaver<PptPageDetail> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCreationQuery() {
        // The model's thumbnail fields and map have no column here, so this adapter neither writes
        // nor reads them.
        return "CREATE TABLE IF NOT EXISTS `PptPageDetail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Md5` TEXT, `pageindex` INTEGER, `notes` TEXT, `thumbnailPath` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `PptPageDetail`(`Md5`,`pageindex`,`notes`,`thumbnailPath`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `PptPageDetail`(`id`,`Md5`,`pageindex`,`notes`,`thumbnailPath`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `PptPageDetail` SET `id`=?,`Md5`=?,`pageindex`=?,`notes`=?,`thumbnailPath`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PptPageDetail` WHERE `id`=?";
    }
}
