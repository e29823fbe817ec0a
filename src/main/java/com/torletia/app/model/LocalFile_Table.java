/*
 * Maps LocalFile objects to the SQLite table `LocalFile` for the DBFlow ORM. It supplies the
 * table's SQL text, binds each field to statement placeholders or ContentValues, reads rows back
 * from a cursor, and resolves column names to typed Property objects for queries. The int id is
 * the auto-increment primary key: the plain insert query leaves it out, and updateAutoIncrement
 * stores a row id back into the model. Each bind method lists columns in the same order as the
 * placeholders of its matching query string. Adding or reordering a column therefore means
 * changing the creation query, every SQL string, every bind method, loadFromCursor, getProperty
 * and ALL_COLUMN_PROPERTIES together.
 */
package com.torletia.app.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class LocalFile_Table extends ModelAdapter<LocalFile> {
    /**
     * Typed column handles for building queries; each name must match the column text in the SQL
     * strings exactly, including the capital M in Md5.
     */
    public static final Property<Integer> id = new Property<>(LocalFile.class, "id");
    public static final Property<String> fileName = new Property<>(LocalFile.class, "fileName");
    public static final Property<Long> fileSize = new Property<>(LocalFile.class, "fileSize");
    public static final Property<Long> time = new Property<>(LocalFile.class, "time");
    public static final Property<String> filePath = new Property<>(LocalFile.class, "filePath");
    public static final Property<String> Md5 = new Property<>(LocalFile.class, "Md5");
    public static final Property<String> userId = new Property<>(LocalFile.class, "userId");
    public static final Property<Integer> type = new Property<>(LocalFile.class, "type");
    public static final Property<String> yearAndMouth = new Property<>(LocalFile.class, "yearAndMouth");
    public static final Property<String> url = new Property<>(LocalFile.class, "url");
    public static final Property<String> title = new Property<>(LocalFile.class, "title");
    public static final Property<String> content = new Property<>(LocalFile.class, "content");
    /**
     * Same order as the columns in the creation query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, fileName, fileSize, time, filePath, Md5, userId, type, yearAndMouth, url, title, content};

    public LocalFile_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<LocalFile> createSingleModelSaver() {
        // The chosen saver handles the auto-increment id, writing the new row id back into the
        // model through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<LocalFile> getModelClass() {
        return LocalFile.class;
    }

    @Override
    public final Property getProperty(String str) {
        // Incoming names are run through QueryBuilder.quoteIfNeeded and compared in backtick-quoted form.
        String columnName = QueryBuilder.quoteIfNeeded(str);
        // Matching is exact and case-sensitive, so a name such as md5 falls to the default branch
        // and throws IllegalArgumentException.
        switch (columnName) {
            case "`title`":
                return title;
            case "`time`":
                return time;
            case "`type`":
                return type;
            case "`userId`":
                return userId;
            case "`id`":
                return id;
            case "`Md5`":
                return Md5;
            case "`url`":
                return url;
            case "`yearAndMouth`":
                return yearAndMouth;
            case "`fileName`":
                return fileName;
            case "`filePath`":
                return filePath;
            case "`fileSize`":
                return fileSize;
            case "`content`":
                return content;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, LocalFile localFile) {
        // ContentValues for a full row include id; bindToInsertValues then adds the other eleven
        // columns, and leaves id out when called on its own.
        contentValues.put("`id`", Integer.valueOf(localFile.id));
        bindToInsertValues(contentValues, localFile);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, LocalFile localFile) {
        // Index 1 matches the single placeholder in getDeleteStatementQuery.
        databaseStatement.bindLong(1, localFile.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, LocalFile localFile, int i) {
        // The offset i shifts all eleven non-id columns: 0 fills placeholders 1 to 11 of the
        // insert query, and 1 (from bindToStatement) fills 2 to 12 after the id.
        databaseStatement.bindStringOrNull(i + 1, localFile.fileName);
        // Primitive long and int fields go through bindLong, so these columns always receive a
        // number here, while string fields use bindStringOrNull and may be bound as NULL.
        databaseStatement.bindLong(i + 2, localFile.fileSize);
        databaseStatement.bindLong(i + 3, localFile.time);
        databaseStatement.bindStringOrNull(i + 4, localFile.filePath);
        databaseStatement.bindStringOrNull(i + 5, localFile.Md5);
        databaseStatement.bindStringOrNull(i + 6, localFile.userId);
        databaseStatement.bindLong(i + 7, localFile.type);
        databaseStatement.bindStringOrNull(i + 8, localFile.yearAndMouth);
        databaseStatement.bindStringOrNull(i + 9, localFile.url);
        databaseStatement.bindStringOrNull(i + 10, localFile.title);
        databaseStatement.bindStringOrNull(i + 11, localFile.content);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, LocalFile localFile) {
        // Keys are backtick-quoted like the SQL text; numeric fields are boxed with valueOf for
        // ContentValues.put.
        contentValues.put("`fileName`", localFile.fileName);
        contentValues.put("`fileSize`", Long.valueOf(localFile.fileSize));
        contentValues.put("`time`", Long.valueOf(localFile.time));
        contentValues.put("`filePath`", localFile.filePath);
        contentValues.put("`Md5`", localFile.Md5);
        contentValues.put("`userId`", localFile.userId);
        contentValues.put("`type`", Integer.valueOf(localFile.type));
        contentValues.put("`yearAndMouth`", localFile.yearAndMouth);
        contentValues.put("`url`", localFile.url);
        contentValues.put("`title`", localFile.title);
        contentValues.put("`content`", localFile.content);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, LocalFile localFile) {
        // Fills the compiled query's twelve placeholders: id at 1, then the other columns at 2 to
        // 12 by passing offset 1.
        databaseStatement.bindLong(1, localFile.id);
        bindToInsertStatement(databaseStatement, localFile, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, LocalFile localFile) {
        // The update query has thirteen placeholders: the twelve SET columns in table order with
        // id first, then a final id at 13 for the WHERE clause. Both take localFile.id, so the row
        // keeps its id while every other column is overwritten.
        databaseStatement.bindLong(1, localFile.id);
        databaseStatement.bindStringOrNull(2, localFile.fileName);
        databaseStatement.bindLong(3, localFile.fileSize);
        databaseStatement.bindLong(4, localFile.time);
        databaseStatement.bindStringOrNull(5, localFile.filePath);
        databaseStatement.bindStringOrNull(6, localFile.Md5);
        databaseStatement.bindStringOrNull(7, localFile.userId);
        databaseStatement.bindLong(8, localFile.type);
        databaseStatement.bindStringOrNull(9, localFile.yearAndMouth);
        databaseStatement.bindStringOrNull(10, localFile.url);
        databaseStatement.bindStringOrNull(11, localFile.title);
        databaseStatement.bindStringOrNull(12, localFile.content);
        databaseStatement.bindLong(13, localFile.id);
    }

    @Override
    public final boolean exists(LocalFile localFile, DatabaseWrapper databaseWrapper) {
        // Returns false without touching the database when id is 0 or negative, which no
        // AUTOINCREMENT row can have; otherwise it checks for rows matching the id clause.
        return localFile.id > 0 && SQLite.selectCountOf().from(LocalFile.class).where(getPrimaryConditionClause(localFile)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(LocalFile localFile) {
        return Integer.valueOf(localFile.id);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LocalFile localFile) {
        // Builds the single `id` equality condition that identifies a row; exists reuses it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(localFile.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, LocalFile localFile) {
        // Columns are read by name, so their order in the cursor does not matter, and the
        // OrDefault getters give a default instead of failing when a column is absent or null.
        localFile.id = flowCursor.getIntOrDefault("id");
        localFile.fileName = flowCursor.getStringOrDefault("fileName");
        localFile.fileSize = flowCursor.getLongOrDefault("fileSize");
        localFile.time = flowCursor.getLongOrDefault("time");
        localFile.filePath = flowCursor.getStringOrDefault("filePath");
        localFile.Md5 = flowCursor.getStringOrDefault("Md5");
        localFile.userId = flowCursor.getStringOrDefault("userId");
        localFile.type = flowCursor.getIntOrDefault("type");
        localFile.yearAndMouth = flowCursor.getStringOrDefault("yearAndMouth");
        localFile.url = flowCursor.getStringOrDefault("url");
        localFile.title = flowCursor.getStringOrDefault("title");
        localFile.content = flowCursor.getStringOrDefault("content");
    }

    @Override
    public final LocalFile newInstance() {
        return new LocalFile();
    }

    @Override
    public final void updateAutoIncrement(LocalFile localFile, Number number) {
        // Narrows the row id to int with intValue, so ids are carried exactly only up to
        // Integer.MAX_VALUE.
        localFile.id = number.intValue();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twelve placeholders including id, in the order bindToStatement fills them.
        return "INSERT INTO `LocalFile`(`id`,`fileName`,`fileSize`,`time`,`filePath`,`Md5`,`userId`,`type`,`yearAndMouth`,`url`,`title`,`content`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out increasing ids that are not reused after deletes,
        // and IF NOT EXISTS makes repeated creation a no-op.
        return "CREATE TABLE IF NOT EXISTS `LocalFile`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT, `fileSize` INTEGER, `time` INTEGER, `filePath` TEXT, `Md5` TEXT, `userId` TEXT, `type` INTEGER, `yearAndMouth` TEXT, `url` TEXT, `title` TEXT, `content` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LocalFile` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders without id, so SQLite assigns one; these are filled by
        // bindToInsertStatement with offset 0.
        return "INSERT INTO `LocalFile`(`fileName`,`fileSize`,`time`,`filePath`,`Md5`,`userId`,`type`,`yearAndMouth`,`url`,`title`,`content`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`LocalFile`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LocalFile` SET `id`=?,`fileName`=?,`fileSize`=?,`time`=?,`filePath`=?,`Md5`=?,`userId`=?,`type`=?,`yearAndMouth`=?,`url`=?,`title`=?,`content`=? WHERE `id`=?";
    }
}
