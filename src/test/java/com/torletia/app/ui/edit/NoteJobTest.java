package com.torletia.app.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.ScreensHost;
import com.torletia.app.Host;
import com.torletia.app.R;
import com.torletia.app.editor.RichTextEditor;
import com.torletia.app.model.NoteContent;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SyncEvent;
import com.torletia.app.network.NoteApiProvider;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.newui.Fragment.RecentFragment;
import com.torletia.app.utils.RetrofitUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIns;

/**
 * Job 26: a note written in the editor with a text and a link is saved, shows in the notes list,
 * is synced to the note host, edited and synced again, and deleted from the list and the host.
 * The test plays the editor page's part (what the WebView's JavaScript reports) and the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobTest extends ScreensHost {

    StandIns standIns;
    final List<SyncEvent> syncEvents = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onSync(SyncEvent event) {
        syncEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        standIns = Host.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        standIns.stop();
    }

    /** The sync events posted since mark include a successful list load and, if asked, a pushed note. */
    void waitForSync(int from, boolean pushed) {
        Host.await("sync", 30000, () -> {
            boolean listed = false, push = false;
            for (SyncEvent e : syncEvents.subList(from, syncEvents.size())) {
                listed |= e.isSucceed() && "获取成功".equals(e.getMessage());
                push |= e.isSucceed() && "".equals(e.getMessage());
            }
            return listed && (push || !pushed);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The arguments of the last call of the editor page's function fn. */
    static JSONArray lastCall(NoteResourceEditActivity editor, String fn) throws JSONException {
        String js = shadowOf(editor.mWebView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(fn + "(") && js.endsWith(")"));
        return new JSONArray("[" + js.substring(fn.length() + 1, js.length() - 1) + "]");
    }

    NoteResourceEditActivity openEditor(Intent intent) {
        NoteResourceEditActivity editor = start(NoteResourceEditActivity.class, intent);
        // The page has loaded (the browser engine's part).
        shadowOf(editor.mWebView).getWebViewClient().onPageFinished(editor.mWebView, shadowOf(editor.mWebView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static RichTextEditor.PageCallbacks page(NoteResourceEditActivity editor) {
        return (RichTextEditor.PageCallbacks) shadowOf(editor.mWebView).getJavascriptInterface("NoteEditor");
    }

    static void pressBack(NoteResourceEditActivity editor) {
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.await("the note saved", 30000, editor::isFinishing);
    }

    static void pullToRefresh(PullLoadMoreRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    static NoteContent onHost(String uuid) {
        return RetrofitUtils.excuteWithException(NoteApiProvider.getInstance().getNoteApi().queryNoteByUuid(uuid));
    }

    @Test
    public void noteIsSavedListedSyncedEditedAndDeleted() throws JSONException {
        // Written: a title, a line of text and a link inserted through the link dialog.
        NoteResourceEditActivity editor = openEditor(
                NoteResourceEditActivity.getOpenIntent(RuntimeEnvironment.getApplication(), 0L, true));
        page(editor).onChange("周记", "<p>今天学了分数</p>");
        editor.mLinkBtn.performClick();
        AlertDialog linkDialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(linkDialog).getView();
        ((EditText) fields.getChildAt(0)).setText("课件");
        ((EditText) fields.getChildAt(1)).setText("http://example.com/k");
        linkDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray link = lastCall(editor, "RE.insertLink");
        assertEquals("课件", link.getString(0));
        assertEquals("http://example.com/k", link.getString(1));
        page(editor).onChange("周记", "<p>今天学了分数</p><p><a href=\"http://example.com/k\">课件</a></p>");
        pressBack(editor);
        Resource saved = SQLite.select().from(Resource.class).querySingle();
        assertEquals("周记", saved.getTitle());
        assertTrue(saved.getContent().contains("href=\"http://example.com/k\""));

        // Listed: the notes list syncs when it opens, pushing the note to the host.
        BaseActivity home = start(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        RecentFragment recent = new RecentFragment();
        int mark = syncEvents.size();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        waitForSync(mark, true);
        assertNull(SQLite.select().from(Resource.class).querySingle());
        assertEquals("周记", onHost(saved.getResourceId()).getNote().getTitle());
        PullLoadMoreRecyclerView list = recent.getView().findViewById(R.id.my_recycler_view);
        mark = syncEvents.size();
        pullToRefresh(list);
        waitForSync(mark, false);
        RecyclerView rows = (RecyclerView) list.getChildAt(1); // between the pull header and the footer
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("周记", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        String shown = ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(shown, shown.contains("今天学了分数") && shown.contains("课件"));

        // Edited: the row opens the editor on the note; the change is synced on the next refresh.
        row.findViewById(R.id.container).performClick();
        NoteResourceEditActivity reopened = openEditor(shadowOf(home).getNextStartedActivity());
        assertEquals(saved.getContent(), lastCall(reopened, "RE.setContent").getString(0));
        page(reopened).onChange("周记", "<p>今天学了分数和小数</p><p><a href=\"http://example.com/k\">课件</a></p>");
        pressBack(reopened);
        mark = syncEvents.size();
        pullToRefresh(list);
        waitForSync(mark, true);
        assertTrue(onHost(saved.getResourceId()).getNote().getContent().contains("分数和小数"));
        assertEquals(1, rows.getAdapter().getItemCount());

        // Deleted: a long press offers delete, which removes the note from the list and the host.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete).performClick();
        Host.await("the note deleted", 30000, () -> rows.getAdapter().getItemCount() == 0);
        assertNull(onHost(saved.getResourceId()).getNote());
    }
}
