package storage;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.model.OperaInfoData;

import java.util.ArrayList;

/**
 * The behaviour records waiting for upload: ReportUtils saves each record until a batch goes out
 * and deletes the batch once the server accepts it, so the queue is the stored rows.
 */
public class BehaviorQueue {

    public static ArrayList<OperaInfoData> getQueue() {
        return new ArrayList<>(SQLite.select().from(OperaInfoData.class).queryList());
    }
}
