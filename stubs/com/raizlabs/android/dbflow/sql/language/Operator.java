// Stand-in for DBFlow 4.x Operator (DBFlow is not served by any registry): "column op ?", the value
// going to the query as its argument.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private String operation;
    private Object value;

    private Operator(String columnName) {
        this.columnName = columnName;
    }

    /** columnName as it goes into the SQL (already quoted). */
    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    public Operator<T> eq(T value) {
        operation = "=";
        this.value = value;
        return this;
    }

    public Operator<T> notEq(T value) {
        operation = "!=";
        this.value = value;
        return this;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(columnName).append(operation).appendValue(value);
    }
}
