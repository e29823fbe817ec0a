package com.torletia.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Models go into and come out of the app's SQLite database through their *_Table adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelDatabaseTest {

    @Test
    public void accountIsSavedFoundUpdatedAndDeleted() {
        Account account = new Account();
        account.setUserId("u1");
        account.setCloudname("cloud-a");
        account.setAccessToken("token");
        account.setAutoConnect(true);
        account.save();
        assertTrue(account.getLocalUserId() > 0);

        Account found = SQLite.select().from(Account.class)
                .where(Account_Table.userId.eq("u1"))
                .and(Account_Table.cloudname.eq("cloud-a"))
                .querySingle();
        assertEquals(account.getLocalUserId(), found.getLocalUserId());
        assertEquals("token", found.getAccessToken());
        assertTrue(found.isAutoConnect());

        found.setNickname("Ann");
        found.save();
        assertEquals(1, SQLite.select().from(Account.class).queryList().size());
        assertEquals("Ann", SQLite.select().from(Account.class)
                .where(Account_Table.id.eq(account.getLocalUserId())).querySingle().getNickname());

        found.delete();
        assertNull(SQLite.select().from(Account.class).where(Account_Table.userId.eq("u1")).querySingle());
    }

    @Test
    public void localFileGetsAutoIncrementIdOnInsert() {
        LocalFile first = new LocalFile();
        first.setFileName("a.txt");
        first.save();
        LocalFile second = new LocalFile();
        second.setFileName("b.txt");
        second.setFileSize(42);
        second.save();

        assertTrue(first.id > 0);
        assertEquals(first.id + 1, second.id);
        assertTrue(second.exists());
        LocalFile loaded = SQLite.select().from(LocalFile.class).where(LocalFile_Table.id.eq(second.id)).querySingle();
        assertEquals("b.txt", loaded.getFileName());
        assertEquals(42, loaded.getFileSize());
    }
}
