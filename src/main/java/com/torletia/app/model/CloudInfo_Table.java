/*
 * Maps CloudInfo objects to and from the CloudInfo SQLite table for DBFlow. It defines three
 * column properties, the SQL for create, insert, update and delete, and binders that copy model
 * fields into statements and ContentValues and read them back from cursors. Id is the
 * auto-increment primary key. Inserts bind only cloudinfo and isInstalled, and DBFlow writes the
 * new key back through updateAutoIncrement. Update, delete and exists find the row by Id.
 * isInstalled is stored as INTEGER 1 or 0.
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

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class CloudInfo_Table extends ModelAdapter<CloudInfo> {
  public static final Property<Long> id = new Property<Long>(CloudInfo.class, "id");

  public static final Property<String> cloudinfo = new Property<String>(CloudInfo.class, "cloudinfo");

  public static final Property<Boolean> isInstalled = new Property<Boolean>(CloudInfo.class, "isInstalled");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,cloudinfo,isInstalled};

  public CloudInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CloudInfo> getModelClass() {
    return CloudInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`CloudInfo`";
  }

  @Override
  public final CloudInfo newInstance() {
    return new CloudInfo();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(CloudInfo model) {
    return model.Id;
  }

  @Override
  public final void updateAutoIncrement(CloudInfo model, Number id) {
    model.Id = id.longValue();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quotes the name first, so both id and `id` match the same case; any other name throws
    // IllegalArgumentException.
    String columnNameToCompare = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnNameToCompare) {
      case "`id`": {
        return id;
      }
      case "`cloudinfo`": {
        return cloudinfo;
      }
      case "`isInstalled`": {
        return isInstalled;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CloudInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cloudinfo` TEXT, `isInstalled` INTEGER)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CloudInfo model, int start) {
    // Positions are offset by start: start 0 fits the two-placeholder insert query (cloudinfo at
    // 1, isInstalled at 2), and start 1 shifts them to 2 and 3, after Id.
    statement.bindStringOrNull(start + 1, model.cloudinfo);
    statement.bindLong(start + 2, model.isInstalled ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CloudInfo model) {
    // Fills the three-placeholder compiled query: Id goes to 1, then bindToInsertStatement with
    // start 1 puts cloudinfo at 2 and isInstalled at 3.
    statement.bindLong(1, model.Id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, CloudInfo model) {
    // Adds the id column to the two columns bindToInsertValues writes, giving all three.
    contentValues.put("`id`", model.Id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, CloudInfo model) {
    contentValues.put("`cloudinfo`", model.cloudinfo);
    contentValues.put("`isInstalled`", model.isInstalled ? 1 : 0);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CloudInfo model) {
    statement.bindLong(1, model.Id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CloudInfo model) {
    // The update query has four placeholders, three SET values and then the WHERE id, so Id is
    // bound twice, at 1 and at 4.
    statement.bindLong(1, model.Id);
    statement.bindStringOrNull(2, model.cloudinfo);
    statement.bindLong(3, model.isInstalled ? 1L : 0L);
    statement.bindLong(4, model.Id);
  }

  @Override
  public final boolean exists(CloudInfo model, DatabaseWrapper wrapper) {
    // An Id of 0 or less counts as never inserted, so the count query is skipped and false is
    // returned.
    return model.Id > 0 && SQLite.selectCountOf()
    .from(CloudInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CloudInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.Id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; this query pairs with bindToInsertStatement at start 0.
    return "INSERT INTO `CloudInfo`(`cloudinfo`,`isInstalled`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CloudInfo`(`id`,`cloudinfo`,`isInstalled`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CloudInfo` SET `id`=?,`cloudinfo`=?,`isInstalled`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CloudInfo` WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CloudInfo model) {
    model.Id = cursor.getLongOrDefault("id");
    model.cloudinfo = cursor.getStringOrDefault("cloudinfo");
    int index_isInstalled = cursor.getColumnIndex("isInstalled");
    // A missing column (index -1) and a NULL value both fall back to false rather than failing.
    if (index_isInstalled != -1 && !cursor.isNull(index_isInstalled)) {
      model.isInstalled = cursor.getBoolean(index_isInstalled);
    } else {
      model.isInstalled = false;
    }
  }

  @Override
  public final ModelSaver<CloudInfo> createSingleModelSaver() {
    return new ModelSaver<CloudInfo>();
  }
}
