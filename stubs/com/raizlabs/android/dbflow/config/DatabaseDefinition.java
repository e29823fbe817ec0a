// Stand-in for DBFlow 4.x DatabaseDefinition (DBFlow is not served by any registry). Built from the
// app's @Database class: file "<name>.db", its version and foreign-key setting. Tables are
// registered when their model class is first used: the adapter <Model>_Table is loaded by name and
// its CREATE TABLE IF NOT EXISTS query run. On upgrade, the @Migration classes nested in the
// @Database class run in version order for each version after the old one.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDefinition {
    private final Class<?> databaseClass;
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    public DatabaseDefinition(Class<?> databaseClass) {
        this.databaseClass = databaseClass;
        final Database database = databaseClass.getAnnotation(Database.class);
        helper = new SQLiteOpenHelper(FlowManager.getContext(), database.name() + ".db", null, database.version()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // Set before onCreate/onUpgrade, so migrations can use it while the database opens.
                wrapper = new DatabaseWrapper(db);
                db.setForeignKeyConstraintsEnabled(database.foreignKeysSupported());
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of their model (getModelAdapterForTable).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                executeMigrations(oldVersion, newVersion);
            }
        };
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            helper.getWritableDatabase();
        }
        return wrapper;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        // Open first: a migration run while opening may register this table itself.
        DatabaseWrapper db = getWritableDatabase();
        ModelAdapter<?> adapter = modelAdapters.get(table);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<?>) Class.forName(table.getName() + "_Table", true, table.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No table adapter for " + table.getName(), e);
            }
            db.execSQL(adapter.getCreationQuery());
            modelAdapters.put(table, adapter);
        }
        return (ModelAdapter<T>) adapter;
    }

    public synchronized void destroy() {
        helper.close();
        wrapper = null;
        modelAdapters.clear();
    }

    private void executeMigrations(int oldVersion, int newVersion) {
        List<Class<?>> migrations = new ArrayList<>();
        for (Class<?> c : databaseClass.getDeclaredClasses()) {
            Migration m = c.getAnnotation(Migration.class);
            if (m != null && m.database() == databaseClass && m.version() > oldVersion && m.version() <= newVersion) {
                migrations.add(c);
            }
        }
        Collections.sort(migrations, new Comparator<Class<?>>() {
            @Override
            public int compare(Class<?> a, Class<?> b) {
                return a.getAnnotation(Migration.class).version() - b.getAnnotation(Migration.class).version();
            }
        });
        for (Class<?> c : migrations) {
            com.raizlabs.android.dbflow.sql.migration.Migration migration;
            try {
                // A migration on a table (e.g. AlterTableMigration<Account>) is built with its table class.
                Type superclass = c.getGenericSuperclass();
                migration = (com.raizlabs.android.dbflow.sql.migration.Migration) (superclass instanceof ParameterizedType
                        ? c.getConstructor(Class.class).newInstance(((ParameterizedType) superclass).getActualTypeArguments()[0])
                        : c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create migration " + c.getName(), e);
            }
            migration.onPreMigrate();
            migration.migrate(wrapper);
            migration.onPostMigrate();
        }
    }
}
