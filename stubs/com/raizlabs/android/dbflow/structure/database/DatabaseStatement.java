// Stand-in for DBFlow 4.x DatabaseStatement (DBFlow is not served by any registry), over an Android
// SQLiteStatement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String s) {
        if (s != null) {
            statement.bindString(index, s);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindNumberOrNull(int index, Number number) {
        if (number != null) {
            statement.bindLong(index, number.longValue());
        } else {
            statement.bindNull(index);
        }
    }

    public void bindDoubleOrNull(int index, Double aDouble) {
        if (aDouble != null) {
            statement.bindDouble(index, aDouble);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindAllArgsAsStrings(String[] args) {
        statement.bindAllArgsAsStrings(args);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
