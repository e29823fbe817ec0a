// Stand-in for DBFlow 4.x AutoIncrementModelSaver (DBFlow is not served by any registry): a model
// that already has an id is inserted with it (full column list), otherwise SQLite assigns one.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public synchronized long insert(TModel model) {
        ModelAdapter<TModel> adapter = getModelAdapter();
        boolean hasAutoIncrement = adapter.hasAutoIncrement(model);
        DatabaseStatement statement = hasAutoIncrement
                ? adapter.getCompiledStatement(getWrapper())
                : adapter.getInsertStatement(getWrapper());
        try {
            if (hasAutoIncrement) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model);
            }
            long id = statement.executeInsert();
            if (id > INSERT_FAILED) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
