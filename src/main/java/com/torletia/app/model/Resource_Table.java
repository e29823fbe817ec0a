/*
 * Maps Resource model objects to and from a SQLite table through DBFlow's ModelAdapter. Static
 * Property objects name each column, and getProperty turns a column name into one for query
 * building. The save paths bind the model's fields into precompiled INSERT, UPDATE and DELETE
 * statements or into ContentValues, always in one fixed column order that has to match the SQL
 * strings returned further down. loadFromCursor reads a row back by column name. The id column is
 * auto-incremented: the plain insert leaves it out, and the generated value is written back into
 * the model.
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

public final class Resource_Table extends ModelAdapter<Resource> {
    /**
     * Each Property names one column of the Resource table, and query code builds conditions from
     * them; for example getPrimaryConditionClause turns id into `id`=value.
     */
    public static final Property<Long> id;
    public static final Property<String> ResourceId;
    public static final Property<String> userId;
    public static final Property<String> title;
    public static final Property<String> content;
    public static final Property<Integer> resourcetype;
    public static final Property<String> path;
    public static final Property<String> thumbnailPath;
    public static final Property<String> filename;
    public static final Property<Boolean> isChange;
    public static final Property<Boolean> isUploaded;
    public static final Property<Long> createdTime;
    public static final Property<Long> updatedTime;
    public static final Property<Long> publicTime;
    public static final Property<String> position;
    public static final Property<String> source;
    public static final Property<String> videosourceurl;
    public static final Property<String> videoimage;

    /**
     * Column properties in table order, the same order as the column lists in
     * getCompiledStatementQuery and getCreationQuery; getAllColumnProperties hands out this shared
     * array itself, not a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<Long>(Resource.class, "id");

        ResourceId = new Property<String>(Resource.class, "ResourceId");

        userId = new Property<String>(Resource.class, "userId");

        title = new Property<String>(Resource.class, "title");

        content = new Property<String>(Resource.class, "content");

        // The column is spelled resourcetype, while the model field that the bind and load methods
        // use is resourceType.
        resourcetype = new Property<Integer>(Resource.class, "resourcetype");

        path = new Property<String>(Resource.class, "path");

        thumbnailPath = new Property<String>(Resource.class, "thumbnailPath");

        filename = new Property<String>(Resource.class, "filename");

        isChange = new Property<Boolean>(Resource.class, "isChange");

        isUploaded = new Property<Boolean>(Resource.class, "isUploaded");

        createdTime = new Property<Long>(Resource.class, "createdTime");

        updatedTime = new Property<Long>(Resource.class, "updatedTime");

        publicTime = new Property<Long>(Resource.class, "publicTime");

        position = new Property<String>(Resource.class, "position");

        source = new Property<String>(Resource.class, "source");

        videosourceurl = new Property<String>(Resource.class, "videosourceurl");

        videoimage = new Property<String>(Resource.class, "videoimage");

        ALL_COLUMN_PROPERTIES = new IProperty[]{id,ResourceId,userId,title,content,resourcetype,path,thumbnailPath,filename,isChange,isUploaded,createdTime,updatedTime,publicTime,position,source,videosourceurl,videoimage};
    }

    /**
     * All column metadata lives in static fields shared by every instance; each instance only
     * carries the DatabaseDefinition passed in here.
     */
    public Resource_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * The auto-increment saver sends a plain insert through getInsertStatementQuery without the
     * id, then stores the generated row id back into the model through updateAutoIncrement.
     */
    @Override
    public final ModelSaver<Resource> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<Resource> getModelClass() {
        return Resource.class;
    }

    // Resolves a column name, quoted if needed, to its property.
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both title and `title` reach the
        // "`title`" case. Matching is exact and case-sensitive, so Title, or any name outside the
        // eighteen columns, falls to the default and throws.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`ResourceId`":
                return ResourceId;
            case "`userId`":
                return userId;
            case "`title`":
                return title;
            case "`content`":
                return content;
            case "`resourcetype`":
                return resourcetype;
            case "`path`":
                return path;
            case "`thumbnailPath`":
                return thumbnailPath;
            case "`filename`":
                return filename;
            case "`isChange`":
                return isChange;
            case "`isUploaded`":
                return isUploaded;
            case "`createdTime`":
                return createdTime;
            case "`updatedTime`":
                return updatedTime;
            case "`publicTime`":
                return publicTime;
            case "`position`":
                return position;
            case "`source`":
                return source;
            case "`videosourceurl`":
                return videosourceurl;
            case "`videoimage`":
                return videoimage;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Builds the full row: the id key first, then the seventeen other columns from
     * bindToInsertValues. A null id is put as a null value.
     */
    @Override
    public final void bindToContentValues(ContentValues values, Resource resource) {
        values.put("`id`", resource.id);
        this.bindToInsertValues(values, resource);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Resource resource) {
        // Fills the single placeholder of getDeleteStatementQuery; a null id is bound as SQL NULL,
        // and `id`=NULL matches no row.
        statement.bindNumberOrNull(1, resource.id);
    }

    /**
     * Writes the seventeen non-id columns at positions start+1 to start+17. With start 0 they fill
     * getInsertStatementQuery; bindToStatement passes 1, so they land at 2 to 18 after the id.
     * Strings may be bound as NULL, but the int, boolean and long fields are always bound as
     * numbers, and booleans become 1 or 0.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Resource resource, int start) {
        statement.bindStringOrNull(start + 1, resource.ResourceId);
        statement.bindStringOrNull(start + 2, resource.userId);
        statement.bindStringOrNull(start + 3, resource.title);
        statement.bindStringOrNull(start + 4, resource.content);
        statement.bindLong(start + 5, resource.resourceType);
        statement.bindStringOrNull(start + 6, resource.path);
        statement.bindStringOrNull(start + 7, resource.thumbnailPath);
        statement.bindStringOrNull(start + 8, resource.filename);
        statement.bindLong(start + 9, resource.isChange ? 1L : 0L);
        statement.bindLong(start + 10, resource.isUploaded ? 1L : 0L);
        statement.bindLong(start + 11, resource.createdTime);
        statement.bindLong(start + 12, resource.updatedTime);
        statement.bindLong(start + 13, resource.publicTime);
        statement.bindStringOrNull(start + 14, resource.position);
        statement.bindStringOrNull(start + 15, resource.source);
        statement.bindStringOrNull(start + 16, resource.videosourceurl);
        statement.bindStringOrNull(start + 17, resource.videoimage);
    }

    /**
     * Holds the same seventeen columns as bindToInsertStatement, keyed by backticked column names.
     * Booleans go in as the integers 1 and 0 to match the INTEGER columns declared in
     * getCreationQuery.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Resource resource) {
        values.put("`ResourceId`", resource.ResourceId);
        values.put("`userId`", resource.userId);
        values.put("`title`", resource.title);
        values.put("`content`", resource.content);
        values.put("`resourcetype`", resource.resourceType);
        values.put("`path`", resource.path);
        values.put("`thumbnailPath`", resource.thumbnailPath);
        values.put("`filename`", resource.filename);
        values.put("`isChange`", resource.isChange ? 1 : 0);
        values.put("`isUploaded`", resource.isUploaded ? 1 : 0);
        values.put("`createdTime`", resource.createdTime);
        values.put("`updatedTime`", resource.updatedTime);
        values.put("`publicTime`", resource.publicTime);
        values.put("`position`", resource.position);
        values.put("`source`", resource.source);
        values.put("`videosourceurl`", resource.videosourceurl);
        values.put("`videoimage`", resource.videoimage);
    }

    /**
     * Matches the eighteen placeholders of getCompiledStatementQuery: the id goes at 1, then
     * bindToInsertStatement with start 1 puts ResourceId at 2 and so on through videoimage at 18.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Resource resource) {
        statement.bindNumberOrNull(1, resource.id);
        this.bindToInsertStatement(statement, resource, 1);
    }

    /**
     * Positions 1 to 18 fill the SET list of getUpdateStatementQuery in column order, and 19 fills
     * the WHERE `id`=?. The id is bound twice, so the row is found by its id and keeps that same
     * id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Resource resource) {
        statement.bindNumberOrNull(1, resource.id);
        statement.bindStringOrNull(2, resource.ResourceId);
        statement.bindStringOrNull(3, resource.userId);
        statement.bindStringOrNull(4, resource.title);
        statement.bindStringOrNull(5, resource.content);
        statement.bindLong(6, resource.resourceType);
        statement.bindStringOrNull(7, resource.path);
        statement.bindStringOrNull(8, resource.thumbnailPath);
        statement.bindStringOrNull(9, resource.filename);
        statement.bindLong(10, resource.isChange ? 1L : 0L);
        statement.bindLong(11, resource.isUploaded ? 1L : 0L);
        statement.bindLong(12, resource.createdTime);
        statement.bindLong(13, resource.updatedTime);
        statement.bindLong(14, resource.publicTime);
        statement.bindStringOrNull(15, resource.position);
        statement.bindStringOrNull(16, resource.source);
        statement.bindStringOrNull(17, resource.videosourceurl);
        statement.bindStringOrNull(18, resource.videoimage);
        // This value selects the row to rewrite; with a null id the WHERE clause compares against
        // NULL and matches nothing.
        statement.bindNumberOrNull(19, resource.id);
    }

    /**
     * A positive id or a null id leads to the count query built from getPrimaryConditionClause. An
     * id of zero or below returns false without touching the database. For example, id 7 asks
     * whether a row with `id`=7 exists, while id 0 is reported as absent.
     */
    @Override
    public final boolean exists(Resource resource, DatabaseWrapper wrapper) {
        Long modelId = resource.id;
        return (modelId != null && modelId > 0L || resource.id == null)
                && SQLite.selectCountOf().from(Resource.class).where(this.getPrimaryConditionClause(resource)).hasData(wrapper);
    }

    /**
     * Returns the boxed id as it is, null included, so the saver can read the model's current key.
     */
    @Override
    public final Number getAutoIncrementingId(Resource resource) {
        return resource.id;
    }

    /**
     * Returns the bare column name without backticks, unlike getTableName.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * This insert includes the id and pairs with bindToStatement. An explicit id is written as
     * given, while a NULL id lets SQLite assign one to the INTEGER PRIMARY KEY column.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Resource`(`id`,`ResourceId`,`userId`,`title`,`content`,`resourcetype`,`path`,`thumbnailPath`,`filename`,`isChange`,`isUploaded`,`createdTime`,`updatedTime`,`publicTime`,`position`,`source`,`videosourceurl`,`videoimage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Booleans and timestamps are stored as INTEGER. Because id is INTEGER PRIMARY KEY
     * AUTOINCREMENT, SQLite does not reuse ids of deleted rows.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Resource`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ResourceId` TEXT, `userId` TEXT, `title` TEXT, `content` TEXT, `resourcetype` INTEGER, `path` TEXT, `thumbnailPath` TEXT, `filename` TEXT, `isChange` INTEGER, `isUploaded` INTEGER, `createdTime` INTEGER, `updatedTime` INTEGER, `publicTime` INTEGER, `position` TEXT, `source` TEXT, `videosourceurl` TEXT, `videoimage` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Resource` WHERE `id`=?";
    }

    /**
     * Builds a condition on the id alone; exists uses it to locate the model's row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Resource resource) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(resource.id));
        return clause;
    }

    /**
     * Leaves out id so SQLite generates it. The seventeen placeholders follow
     * ALL_COLUMN_PROPERTIES without its first entry, which is the order bindToInsertStatement
     * binds in with start 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Resource`(`ResourceId`,`userId`,`title`,`content`,`resourcetype`,`path`,`thumbnailPath`,`filename`,`isChange`,`isUploaded`,`createdTime`,`updatedTime`,`publicTime`,`position`,`source`,`videosourceurl`,`videoimage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Quoted with backticks so it can be used directly inside SQL.
     */
    @Override
    public final String getTableName() {
        return "`Resource`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Resource` SET `id`=?,`ResourceId`=?,`userId`=?,`title`=?,`content`=?,`resourcetype`=?,`path`=?,`thumbnailPath`=?,`filename`=?,`isChange`=?,`isUploaded`=?,`createdTime`=?,`updatedTime`=?,`publicTime`=?,`position`=?,`source`=?,`videosourceurl`=?,`videoimage`=? WHERE `id`=?";
    }

    /**
     * Reads every column by name, so the cursor's column order does not matter. The OrDefault
     * getters fall back to a default when a column is absent or NULL, and the id is given an
     * explicit null default for that case.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Resource resource) {
        resource.id = cursor.getLongOrDefault("id", null);
        resource.ResourceId = cursor.getStringOrDefault("ResourceId");
        resource.userId = cursor.getStringOrDefault("userId");
        resource.title = cursor.getStringOrDefault("title");
        resource.content = cursor.getStringOrDefault("content");
        resource.resourceType = cursor.getIntOrDefault("resourcetype");
        resource.path = cursor.getStringOrDefault("path");
        resource.thumbnailPath = cursor.getStringOrDefault("thumbnailPath");
        resource.filename = cursor.getStringOrDefault("filename");
        // getColumnIndex gives -1 when the cursor lacks the column. Both that case and a NULL
        // value leave the flag false instead of reading an invalid index.
        int columnIndex = cursor.getColumnIndex("isChange");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            resource.isChange = cursor.getBoolean(columnIndex);
        } else {
            resource.isChange = false;
        }

        columnIndex = cursor.getColumnIndex("isUploaded");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            resource.isUploaded = cursor.getBoolean(columnIndex);
        } else {
            resource.isUploaded = false;
        }

        resource.createdTime = cursor.getLongOrDefault("createdTime");
        resource.updatedTime = cursor.getLongOrDefault("updatedTime");
        resource.publicTime = cursor.getLongOrDefault("publicTime");
        resource.position = cursor.getStringOrDefault("position");
        resource.source = cursor.getStringOrDefault("source");
        resource.videosourceurl = cursor.getStringOrDefault("videosourceurl");
        resource.videoimage = cursor.getStringOrDefault("videoimage");
    }

    /**
     * Returns an empty model for loadFromCursor to fill.
     */
    @Override
    public final Resource newInstance() {
        return new Resource();
    }

    /**
     * Stores the generated key as a long. number must not be null, since longValue is called on it
     * directly.
     */
    @Override
    public final void updateAutoIncrement(Resource resource, Number number) {
        resource.id = number.longValue();
    }
}
