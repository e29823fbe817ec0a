/*
 * Maps NewPptPageDetail objects to and from the SQLite table `NewPptPageDetail` for DBFlow. The
 * static Property columns feed query building, the bind methods copy model fields into SQL
 * parameters or ContentValues, and loadFromCursor fills a model from a row. The model field
 * localUserId is stored as the AUTOINCREMENT column id: the plain insert leaves it out and
 * updateAutoIncrement writes the generated key back. Each binder must fill slots in the same
 * column order as its SQL string.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public final class NewPptPageDetail_Table extends ModelAdapter<NewPptPageDetail> {
    /**
     * Typed column handles for building queries; each name must equal a column in
     * getCreationQuery, and id is backed by the model field localUserId.
     */
    public static final Property<Long> id = new Property<>(NewPptPageDetail.class, "id");

    public static final Property<String> Md5 = new Property<>(NewPptPageDetail.class, "Md5");

    public static final Property<Integer> pageindex = new Property<>(NewPptPageDetail.class, "pageindex");

    public static final Property<String> notes = new Property<>(NewPptPageDetail.class, "notes");

    public static final Property<String> thumbnailPath = new Property<>(NewPptPageDetail.class, "thumbnailPath");

    /**
     * Same order as the columns in getCreationQuery and getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, Md5, pageindex, notes, thumbnailPath};

    @Override
    public final Number getAutoIncrementingId(NewPptPageDetail model) {
        return model.localUserId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Binds the four non-key columns at slots start+1 to start+4. Start 0 fills the four slots of
     * getInsertStatementQuery, and start 1 shifts them to slots 2 to 5, after id. pageindex is
     * cast to long for bindLong.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NewPptPageDetail model, int start) {
        statement.bindStringOrNull(1 + start, model.Md5);
        statement.bindLong(2 + start, (long) model.pageindex);
        statement.bindStringOrNull(3 + start, model.notes);
        statement.bindStringOrNull(4 + start, model.thumbnailPath);
    }

    /**
     * Writes id and then the four other columns, so the values cover the whole row;
     * bindToInsertValues on its own leaves id out.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, NewPptPageDetail model) {
        contentValues.put("`id`", model.localUserId);
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, NewPptPageDetail model) {
        contentValues.put("`Md5`", model.Md5);
        contentValues.put("`pageindex`", model.pageindex);
        contentValues.put("`notes`", model.notes);
        contentValues.put("`thumbnailPath`", model.thumbnailPath);
    }

    /**
     * id goes to slot 1 and the rest to slots 2 to 5, the order getCompiledStatementQuery lists
     * them in.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, NewPptPageDetail model) {
        statement.bindLong(1, model.localUserId);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Takes the generated key after an insert; longValue() stores it back into localUserId.
     */
    @Override
    public final void updateAutoIncrement(NewPptPageDetail model, Number newId) {
        model.localUserId = newId.longValue();
    }

    /**
     * Slots 1 to 5 are the SET values in column order and slot 6 is the WHERE key. Both id slots
     * take localUserId, so the row keeps its key: localUserId 7 updates the row with id 7 and sets
     * its id to 7 again.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NewPptPageDetail model) {
        statement.bindLong(1, model.localUserId);
        statement.bindStringOrNull(2, model.Md5);
        statement.bindLong(3, (long) model.pageindex);
        statement.bindStringOrNull(4, model.notes);
        statement.bindStringOrNull(5, model.thumbnailPath);
        statement.bindLong(6, model.localUserId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NewPptPageDetail model) {
        statement.bindLong(1, model.localUserId);
    }

    public NewPptPageDetail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Matches the one row whose id equals localUserId; exists uses this as its where clause.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(NewPptPageDetail model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.localUserId));
        return clause;
    }

    /**
     * quoteIfNeeded lets callers pass pageindex or `pageindex` alike; any name not listed,
     * including a column of another table, throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`Md5`":
                return Md5;
            case "`pageindex`":
                return pageindex;
            case "`notes`":
                return notes;
            case "`thumbnailPath`":
                return thumbnailPath;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Reads columns by name, so their order in the cursor does not matter; the OrDefault getters
     * fall back to a default value instead of failing when a value is absent.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, NewPptPageDetail model) {
        model.localUserId = flowCursor.getLongOrDefault("id");
        model.Md5 = flowCursor.getStringOrDefault("Md5");
        model.pageindex = flowCursor.getIntOrDefault("pageindex");
        model.notes = flowCursor.getStringOrDefault("notes");
        model.thumbnailPath = flowCursor.getStringOrDefault("thumbnailPath");
    }

    /**
     * A localUserId of 0 or below returns false at once with no query, since AUTOINCREMENT keys
     * start at 1; otherwise a count query on the key decides.
     */
    @Override
    public final boolean exists(NewPptPageDetail model, DatabaseWrapper wrapper) {
        return model.localUserId > 0L && SQLite.selectCountOf().from(NewPptPageDetail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NewPptPageDetail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Md5` TEXT, `pageindex` INTEGER, `notes` TEXT, `thumbnailPath` TEXT)";
    }

    /**
     * Leaves id out so SQLite picks the next key.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `NewPptPageDetail`(`Md5`,`pageindex`,`notes`,`thumbnailPath`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NewPptPageDetail`(`id`,`Md5`,`pageindex`,`notes`,`thumbnailPath`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NewPptPageDetail` SET `id`=?,`Md5`=?,`pageindex`=?,`notes`=?,`thumbnailPath`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NewPptPageDetail` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`NewPptPageDetail`";
    }

    @Override
    public final Class<NewPptPageDetail> getModelClass() {
        return NewPptPageDetail.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final NewPptPageDetail newInstance() {
        return new NewPptPageDetail();
    }

    @Override
    public final ModelSaver<NewPptPageDetail> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
