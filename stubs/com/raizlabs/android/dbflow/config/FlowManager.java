// Stand-in for DBFlow 4.x FlowManager (DBFlow is not served by any registry). Without DBFlow's
// annotation processor there is no GeneratedDatabaseHolder, so the app's @Database class is named
// below, and each model's adapter is found by name as <Model>_Table (see DatabaseDefinition).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {
    // The one @Database class the generated holder would register (by name, so this library code
    // does not depend on the app's sources compiling).
    private static final String DATABASE_CLASS = "com.torletia.app.database.StarEt";

    private static Context context;
    private static DatabaseDefinition database;

    /**
     * Opens nothing yet: the database is set up and opened on first use. Calling it again (a new
     * test application) closes the previous database.
     */
    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        if (database != null) {
            database.destroy();
            database = null;
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    // There is one database, so every table is in it.
    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (database == null) {
            try {
                database = new DatabaseDefinition(Class.forName(DATABASE_CLASS));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No @Database class " + DATABASE_CLASS, e);
            }
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** The database holding this table, with the table created if it did not exist yet. */
    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        getModelAdapter(table);
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
