// Stand-in for DBFlow 4.x Select (DBFlow is not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class Select implements Query {
    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    @Override
    public String getQuery() {
        return "SELECT " + columns;
    }
}
