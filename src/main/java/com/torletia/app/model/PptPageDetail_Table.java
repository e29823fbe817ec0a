package com.torletia.app.model;

import a7.b;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.g_2;

import d7.c_2;

import f7.i_2;
import f7.j_2;

import z6.l_2;

/**
 * Only id, Md5, pageindex, notes and thumbnailPath are stored. The `id` column reads and writes
 * the model's localUserId field throughout.
 */
public final class PptPageDetail_Table extends g_2<PptPageDetail> {

    public static final b<Long> id = new b<>(PptPageDetail.class, "id");

    public static final b<String> Md5 = new b<>(PptPageDetail.class, "Md5");

    public static final b<Integer> pageindex = new b<>(PptPageDetail.class, "pageindex");

    public static final b<String> notes = new b<>(PptPageDetail.class, "notes");

    public static final b<String> thumbnailPath = new b<>(PptPageDetail.class, "thumbnailPath");

    public static final a7.a_2[] ALL_COLUMN_PROPERTIES = {id, Md5, pageindex, notes, thumbnailPath};

    public PptPageDetail_Table(com.raizlabs.android.dbflow.config.b databaseDefinition) {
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
    public final a7.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * The key is read from localUserId, since the model has no id field.
     */
    @Override
    public final Number getAutoIncrementingId(PptPageDetail model) {
        return model.localUserId;
    }

    /**
     * Names are normalised to the backtick-quoted form before matching; unknown names throw.
     */
    @Override
    public final b getProperty(String columnName) {
        columnName = y6.c_2.p(columnName);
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

    /**
     * Stores the newly assigned `id` into localUserId.
     */
    @Override
    public final void updateAutoIncrement(PptPageDetail model, Number id) {
        model.localUserId = id.longValue();
    }

    @Override
    public final l_2 getPrimaryConditionClause(PptPageDetail model) {
        l_2 clause = l_2.t();
        clause.r(id.b(model.localUserId));
        return clause;
    }

    /**
     * Binds the four non-key columns at start+1..start+4, matching the four placeholders of the
     * plain insert query.
     */
    @Override
    public final void bindToInsertStatement(f7.g_2 statement, PptPageDetail model, int start) {
        statement.h(start + 1, model.Md5);
        statement.f(start + 2, model.pageindex);
        statement.h(start + 3, model.notes);
        statement.h(start + 4, model.thumbnailPath);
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
        values.put("`id`", model.localUserId);
        bindToInsertValues(values, model);
    }

    /**
     * The key goes at position 1 and the other columns at 2..5, matching the column order of
     * getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(f7.g_2 statement, PptPageDetail model) {
        statement.f(1, model.localUserId);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Positions 1..5 follow the SET list, with `id` first; position 6 is the WHERE key. Both come
     * from localUserId, so an update never changes the key.
     */
    @Override
    public final void bindToUpdateStatement(f7.g_2 statement, PptPageDetail model) {
        statement.f(1, model.localUserId);
        statement.h(2, model.Md5);
        statement.f(3, model.pageindex);
        statement.h(4, model.notes);
        statement.h(5, model.thumbnailPath);
        statement.f(6, model.localUserId);
    }

    @Override
    public final void bindToDeleteStatement(f7.g_2 statement, PptPageDetail model) {
        statement.f(1, model.localUserId);
    }

    @Override
    public final void loadFromCursor(j_2 cursor, PptPageDetail model) {
        model.localUserId = cursor.w("id");
        model.Md5 = cursor.H("Md5");
        model.pageindex = cursor.g("pageindex");
        model.notes = cursor.H("notes");
        model.thumbnailPath =cursor.H("thumbnailPath");
    }

    /**
     * A key of 0 or less counts as unsaved, and no query is run.
     */
    @Override
    public final boolean exists(PptPageDetail model, i_2 wrapper) {
        return model.localUserId > 0
            && z6.o_2.c()
            .b(PptPageDetail.class).t(getPrimaryConditionClause(model))
            .g(wrapper);
    }

    @Override
    public final c_2<PptPageDetail> createSingleModelSaver() {
        return new d7.a_2<>();
    }

    @Override
    public final String getCreationQuery() {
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
