// Stand-in for DBFlow 4.x Property (DBFlow is not served by any registry): a typed column of a
// table, from which conditions are made.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty<Property<T>> {
    private final String columnName;

    // As in DBFlow, the table does not go into the column name (queries name one table).
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        return Operator.<T>op(getQuery()).eq(value);
    }

    public Operator<T> notEq(T value) {
        return Operator.<T>op(getQuery()).notEq(value);
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }
}
