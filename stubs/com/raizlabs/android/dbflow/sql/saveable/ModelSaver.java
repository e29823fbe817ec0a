// Stand-in for DBFlow 4.x ModelSaver (DBFlow is not served by any registry): save/insert/update/
// delete of one model through its adapter's compiled statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<TModel> {
    public static final int INSERT_FAILED = -1;

    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    /** Updates the row if the model exists, otherwise (or if the update changed nothing) inserts it. */
    public synchronized boolean save(TModel model) {
        boolean exists = modelAdapter.exists(model, getWrapper());
        if (exists) {
            exists = update(model);
        }
        if (!exists) {
            exists = insert(model) > INSERT_FAILED;
        }
        return exists;
    }

    /** Inserts without the auto-increment column and writes the new row id back into the model. */
    public synchronized long insert(TModel model) {
        DatabaseStatement statement = modelAdapter.getInsertStatement(getWrapper());
        try {
            modelAdapter.bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > INSERT_FAILED) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean update(TModel model) {
        DatabaseStatement statement = modelAdapter.getUpdateStatement(getWrapper());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row and resets the model's auto-increment id to 0. */
    public synchronized boolean delete(TModel model) {
        DatabaseStatement statement = modelAdapter.getDeleteStatement(getWrapper());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            modelAdapter.updateAutoIncrement(model, 0);
            return success;
        } finally {
            statement.close();
        }
    }

    protected DatabaseWrapper getWrapper() {
        return FlowManager.getWritableDatabaseForTable(modelAdapter.getModelClass());
    }
}
