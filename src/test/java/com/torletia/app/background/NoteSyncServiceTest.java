package com.torletia.app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.Host;
import com.torletia.app.model.Account;
import com.torletia.app.model.NoteContent;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SyncEvent;
import com.torletia.app.network.NoteApiProvider;
import com.torletia.app.utils.RetrofitUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.AppConfig;
import standin.StandIns;

/**
 * A note that could not be pushed (the note host did not answer) stays on the phone and goes to
 * the host with the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteSyncServiceTest {
    final List<SyncEvent> events = new CopyOnWriteArrayList<>();
    String noteHost;
    StandIns standIns;

    @Subscribe
    public void onSync(SyncEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        Account account = new Account();
        account.setUserId("u1");
        account.setAccessToken("token");
        account.save();
        EventBus.getDefault().register(this);
        noteHost = AppConfig.noteHost;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.noteHost = noteHost;
        if (standIns != null) {
            standIns.stop();
        }
    }

    @Test
    public void failedPushIsKeptForTheNextSync() throws Exception {
        Resource note = new Resource();
        note.setUserId("u1");
        note.setTitle("未同步");
        note.setContent("<p>离线写的</p>");
        note.save();
        // A note host that does not answer: a port of this machine nobody listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConfig.noteHost = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }

        NoteSyncService.getNoteData(RuntimeEnvironment.getApplication());
        Host.await("the failed list load", 30000, () -> events.stream().anyMatch(e -> !e.isSucceed() && "获取失败".equals(e.getMessage())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("未同步", SQLite.select().from(Resource.class).querySingle().getTitle());

        // The host answers again (the setting points the note host at the stand-in).
        standIns = Host.start();
        NoteSyncService.getNoteData(RuntimeEnvironment.getApplication());
        Host.await("the note pushed", 30000, () -> SQLite.select().from(Resource.class).querySingle() == null);
        NoteContent onHost = RetrofitUtils.excuteWithException(NoteApiProvider.getInstance().getNoteApi()
                .queryNoteByUuid(note.getResourceId()));
        assertEquals("未同步", onHost.getNote().getTitle());
        assertFalse(onHost.getNote().getContent().isEmpty());
    }
}
