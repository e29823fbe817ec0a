package com.torletia.app.ui.newui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.ScreensHost;
import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SyncEvent;
import com.torletia.app.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notes list (job 27) shows the notes waiting on this phone first, last updated first, then the
 * page loaded from the note host in its order; a note just saved moves to the top. A saved link
 * (resource type 5, the address as content) shows as a link and opens in the link viewer on its
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest extends ScreensHost {

    @Before
    public void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static Resource note(String title, long updated, boolean local) {
        Resource resource = new Resource();
        resource.setUserId("u1");
        resource.setTitle(title);
        resource.setContent("<p>" + title + "</p>");
        resource.setUpdatedTimeVal(updated);
        if (local) {
            resource.save();
        }
        return resource;
    }

    /** The list's rows: the RecyclerView between its pull header and its footer. */
    static RecyclerView rows(RecentFragment recent) {
        return (RecyclerView) recent.my_recycler_view.getChildAt(1);
    }

    List<String> titles(RecentFragment recent) {
        List<String> titles = new ArrayList<>();
        for (Resource resource : recent.allResourceByserIdAnduser) {
            titles.add(resource.getTitle());
        }
        return titles;
    }

    @Test
    public void localNotesComeFirstNewestFirstAndASavedNoteMovesUp() {
        Resource older = note("older", 1000, true);
        note("newer", 2000, true);
        BaseActivity home = start(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        RecentFragment recent = new RecentFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("newer", "older"), titles(recent));

        EventBus.getDefault().post(new SyncEvent(true, "获取成功",
                new ArrayList<>(Arrays.asList(note("server-b", 5000, false), note("server-a", 4000, false))), false, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("newer", "older", "server-b", "server-a"), titles(recent));
        assertEquals(4, rows(recent).getAdapter().getItemCount());

        older.setUpdatedTimeVal(6000);
        older.save();
        EventBus.getDefault().post(new SyncEvent(true, "", new ArrayList<>(Arrays.asList(older)), false, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("older", "newer", "server-b", "server-a"), titles(recent));
    }

    @Test
    public void linkIsListedAndOpensInTheViewer() {
        Resource link = new Resource();
        link.setUserId("u1");
        link.setResourceType(5);
        link.setTitle("教学资源");
        link.setContent("http://example.com/lesson");
        link.save();

        BaseActivity home = start(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        RecentFragment recent = new RecentFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rows(recent).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.container).performClick();

        LinkViewrActivity viewer = start(LinkViewrActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("教学资源", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://example.com/lesson", shadowOf((WebView) viewer.findViewById(R.id.link_wv)).getLastLoadedUrl());
    }
}
