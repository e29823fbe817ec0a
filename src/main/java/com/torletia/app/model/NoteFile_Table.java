/*
 * Persists NoteFile objects in the SQLite table `NoteFile` for DBFlow, binding model fields to SQL
 * parameters or ContentValues and reading them back from cursors. Three fields are stored under
 * other column names: fileId as fileLocalId, newNoteId as noteId and mLocalPath as localPath, so
 * queries must use the column names held in the static properties. The int field id is the
 * AUTOINCREMENT key. Plain inserts omit it and updateAutoIncrement writes the generated value
 * back, while the compiled insert, update and delete statements bind it explicitly.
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

public final class NoteFile_Table extends ModelAdapter<NoteFile> {
    /**
     * Each Property carries the SQL column name, not the Java field name; fileLocalId, noteId and
     * localPath stand for fileId, newNoteId and mLocalPath.
     */
    public static final Property<Integer> id = new Property<>(NoteFile.class, "id");
    public static final Property<String> fileLocalId = new Property<>(NoteFile.class, "fileLocalId");
    public static final Property<String> noteId = new Property<>(NoteFile.class, "noteId");
    public static final Property<String> localPath = new Property<>(NoteFile.class, "localPath");
    public static final Property<String> url = new Property<>(NoteFile.class, "url");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, fileLocalId, noteId, localPath, url};

    public NoteFile_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Number getAutoIncrementingId(NoteFile model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Slots start+1 to start+4 follow getInsertStatementQuery: fileLocalId, noteId, localPath,
     * url. bindStringOrNull binds SQL NULL for a null field.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NoteFile model, int start) {
        statement.bindStringOrNull(1 + start, model.fileId);
        statement.bindStringOrNull(2 + start, model.newNoteId);
        statement.bindStringOrNull(3 + start, model.mLocalPath);
        statement.bindStringOrNull(4 + start, model.url);
    }

    /**
     * Puts id first and then reuses bindToInsertValues, so both paths share one column mapping.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, NoteFile model) {
        contentValues.put("`id`", model.id);
        this.bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, NoteFile model) {
        contentValues.put("`fileLocalId`", model.fileId);
        contentValues.put("`noteId`", model.newNoteId);
        contentValues.put("`localPath`", model.mLocalPath);
        contentValues.put("`url`", model.url);
    }

    /**
     * The int id is widened to long for slot 1; the insert binder with start 1 then fills slots 2
     * to 5, matching getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, NoteFile model) {
        statement.bindLong(1, model.id);
        this.bindToInsertStatement(statement, model, 1);
    }

    /**
     * The generated key arrives as a Number and is narrowed with intValue() to fit the int field.
     */
    @Override
    public final void updateAutoIncrement(NoteFile model, Number newId) {
        model.id = newId.intValue();
    }

    /**
     * Six slots: five SET values, then the WHERE id. Both id slots take model.id, so an update
     * never moves the row to another key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NoteFile model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.fileId);
        statement.bindStringOrNull(3, model.newNoteId);
        statement.bindStringOrNull(4, model.mLocalPath);
        statement.bindStringOrNull(5, model.url);
        statement.bindLong(6, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NoteFile model) {
        statement.bindLong(1, (long) model.id);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NoteFile model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * Names are quoted before matching, so url and `url` both resolve; field names such as fileId
     * are not column names here and throw IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`fileLocalId`":
                return fileLocalId;
            case "`noteId`":
                return noteId;
            case "`localPath`":
                return localPath;
            case "`url`":
                return url;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Reads by column name, mapping fileLocalId, noteId and localPath back to fileId, newNoteId
     * and mLocalPath.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, NoteFile model) {
        model.id = flowCursor.getIntOrDefault("id");
        model.fileId = flowCursor.getStringOrDefault("fileLocalId");
        model.newNoteId = flowCursor.getStringOrDefault("noteId");
        model.mLocalPath = flowCursor.getStringOrDefault("localPath");
        model.url = flowCursor.getStringOrDefault("url");
    }

    /**
     * An id of 0, the default for a new NoteFile, yields false without a query; a positive id is
     * checked with a count of matching rows.
     */
    @Override
    public final boolean exists(NoteFile model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf().from(NoteFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NoteFile`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileLocalId` TEXT, `noteId` TEXT, `localPath` TEXT, `url` TEXT)";
    }

    /**
     * No id column: SQLite assigns one on insert.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `NoteFile`(`fileLocalId`,`noteId`,`localPath`,`url`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NoteFile`(`id`,`fileLocalId`,`noteId`,`localPath`,`url`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NoteFile` SET `id`=?,`fileLocalId`=?,`noteId`=?,`localPath`=?,`url`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NoteFile` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`NoteFile`";
    }

    @Override
    public final Class<NoteFile> getModelClass() {
        return NoteFile.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final NoteFile newInstance() {
        return new NoteFile();
    }

    @Override
    public final ModelSaver<NoteFile> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
