// Stand-in for DBFlow 4.x Operator (DBFlow is not served by any registry): "column op value", with
// the value written into the SQL as DBFlow does (strings quoted and escaped, booleans as 1/0).
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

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
        queryBuilder.append(columnName).append(operation).append(convertValueToString(value));
    }

    public static String convertValueToString(Object value) {
        if (value == null) {
            return "NULL";
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Number) {
            return String.valueOf(value);
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
