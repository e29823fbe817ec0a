package com.torletia.app.ui.newui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.torletia.app.R;
import com.torletia.app.model.Account;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 27: a saved link (resource type 5, the address as content) shows in the notes list as a
 * link and opens in the link viewer on its address.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkNoteTest {

    final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen by intent as Android does (created, started, resumed). */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void signInOffline() {
        Account account = new Account();
        account.setUserId("u1");
        account.setAccessToken("token");
        account.save();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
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
        recent.my_recycler_view.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.container).performClick();

        LinkViewrActivity viewer = start(LinkViewrActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("教学资源", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://example.com/lesson", shadowOf((WebView) viewer.findViewById(R.id.link_wv)).getLastLoadedUrl());
    }
}
