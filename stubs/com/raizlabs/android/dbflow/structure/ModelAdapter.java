// Stand-in for DBFlow 4.x ModelAdapter (DBFlow is not served by any registry). The app's hand-written
// <Model>_Table classes supply the SQL, bindings and cursor loading; this runs them.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<TModel> {
    private ModelSaver<TModel> modelSaver;

    // The generated constructor shape; the database is looked up through FlowManager when needed.
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract String getAutoIncrementingColumnName();

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper databaseWrapper);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract void bindToInsertValues(ContentValues contentValues, TModel model);

    public abstract void bindToContentValues(ContentValues contentValues, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract ModelSaver<TModel> createSingleModelSaver();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public boolean save(TModel model) {
        return getModelSaver().save(model);
    }

    public boolean update(TModel model) {
        return getModelSaver().update(model);
    }

    public boolean delete(TModel model) {
        return getModelSaver().delete(model);
    }

    public boolean exists(TModel model) {
        return exists(model, FlowManager.getWritableDatabaseForTable(getModelClass()));
    }

    /** Binds the insert query's values (the columns without the auto-increment id) from index 1. */
    public void bindToInsertStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Whether the model already carries an auto-increment id above 0. */
    public boolean hasAutoIncrement(TModel model) {
        Number id = getAutoIncrementingId(model);
        return id != null && id.longValue() > 0;
    }

    public synchronized ModelSaver<TModel> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public DatabaseStatement getInsertStatement(DatabaseWrapper databaseWrapper) {
        return databaseWrapper.compileStatement(getInsertStatementQuery());
    }

    public DatabaseStatement getCompiledStatement(DatabaseWrapper databaseWrapper) {
        return databaseWrapper.compileStatement(getCompiledStatementQuery());
    }

    public DatabaseStatement getUpdateStatement(DatabaseWrapper databaseWrapper) {
        return databaseWrapper.compileStatement(getUpdateStatementQuery());
    }

    public DatabaseStatement getDeleteStatement(DatabaseWrapper databaseWrapper) {
        return databaseWrapper.compileStatement(getDeleteStatementQuery());
    }
}
