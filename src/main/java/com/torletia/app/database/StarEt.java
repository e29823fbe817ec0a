/*
 * Declares the DBFlow database StarEt at schema version 4 with foreign keys enabled. The nested
 * migration is registered for version 3 and adds a TEXT column named loginData to the Account
 * table.
 */
package com.torletia.app.database;

import com.torletia.app.model.Account;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(name = StarEt.NAME, version = StarEt.VERSION, foreignKeysSupported = true)
public class StarEt {
    public static final String NAME = "StarEt";

    public static final int VERSION = 4;

    @Migration(version = 3, database = StarEt.class)
    public static class Migration2 extends AlterTableMigration<Account> {

        public Migration2(Class<Account> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Runs in onPreMigrate, so the column exists before the rest of the migration step.
            addColumn(SQLiteType.TEXT, "loginData");
        }
    }

}
