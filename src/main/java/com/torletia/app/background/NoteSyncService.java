package com.torletia.app.background;

import android.content.Context;

import com.torletia.app.model.SyncEvent;
import com.torletia.app.service.NoteService;
import com.torletia.commonlib.util.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * One sync of the notes list: pushes the notes stored on this phone (new and edited ones; a note
 * leaves the phone's store only once the server took it, so one that failed goes again next time)
 * and loads the first page from the server. Results arrive as SyncEvents; without a network only
 * "网络错误" is posted.
 */
public class NoteSyncService {

    public static void getNoteData(final Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new SyncEvent(false, "网络错误", null, false, false));
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NoteService.pushToServer(appContext);
                NoteService.getNoteList(1, false);
            }
        }).start();
    }
}
