// Stand-in for DBFlow 4.x BaseModelQueriable (DBFlow is not served by any registry): runs a query
// with its values as arguments on the table's database and loads rows into models through the
// table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<TModel> implements Query {
    private final Class<TModel> table;

    protected BaseModelQueriable(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    /** The query with a "?" for each value, and the values as its arguments. */
    protected QueryBuilder getQueryBuilder() {
        return new QueryBuilder().append(getQuery());
    }

    /** The first row, or null if there is none. */
    public TModel querySingle() {
        List<TModel> models = query(true);
        return models.isEmpty() ? null : models.get(0);
    }

    public List<TModel> queryList() {
        return query(false);
    }

    /** Runs a statement that returns no rows (DELETE). */
    public void execute() {
        QueryBuilder query = getQueryBuilder();
        FlowManager.getWritableDatabaseForTable(table).execSQL(query.getQuery(), query.getArgs());
    }

    /** Whether the first column of the first row (the count, for selectCountOf) is above 0. */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        QueryBuilder query = getQueryBuilder();
        DatabaseStatement statement = databaseWrapper.compileStatement(query.getQuery());
        try {
            statement.bindAllArgsAsStrings(query.getArgs());
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private List<TModel> query(boolean firstOnly) {
        DatabaseWrapper database = FlowManager.getWritableDatabaseForTable(table);
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<TModel> models = new ArrayList<>();
        QueryBuilder query = getQueryBuilder();
        FlowCursor cursor = database.rawQuery(query.getQuery(), query.getArgs());
        try {
            while ((!firstOnly || models.isEmpty()) && cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
