/*
 * Static DBFlow access to NoteFile rows. It looks a row up by fileLocalId, returning null when
 * absent. It deletes either the rows whose noteId matches or the whole table.
 */
package com.torletia.app.database;

import com.torletia.app.model.NoteFile;
import com.torletia.app.model.NoteFile_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class NoteFileDataStore {

    public static NoteFile getNoteFileById(String id) {
        return SQLite.select().from(NoteFile.class)
                .where(NoteFile_Table.fileLocalId.eq(id))
                .querySingle();
    }

    public static void deleteByResourceId(String resourceId) {
        SQLite.delete().from(NoteFile.class).where(NoteFile_Table.noteId.eq(resourceId)).execute();
    }

    public static void deleteAllData(){
        SQLite.delete().from(NoteFile.class).execute();
    }

}
