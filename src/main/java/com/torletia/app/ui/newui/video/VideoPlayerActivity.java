/*
 * Plays the video of a Resource passed in the launching intent, under a toolbar titled from its
 * list title. onCreate binds the views, reads the Resource and hands it to init, which picks the
 * source address and attaches a controller. Stopping the activity releases the player held by
 * NiceVideoPlayerManager. The back key first gives that manager the chance to consume the press.
 */
package com.torletia.app.ui.newui.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        // The "resource" extra must be present, because the next line calls a method on it at
        // once.
        Resource resource = (Resource) getIntent().getSerializableExtra("resource");
        initToolBar(toolbar, true, resource.getListTitle());
        setTitle("");
        init(resource);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_note, menu);
        // Reuses the edit_note menu but hides its save action, so no save item is offered on this
        // screen.
        menu.findItem(R.id.action_save).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onsuccess() {

    }

    private void init(Resource resource) {
        mNiceVideoPlayer.setPlayerType(111); // IjkPlayer or MediaPlayer

        // videosourceurl wins whenever it is non-empty; path is used only when that address is
        // null or "". For example, an empty videosourceurl with a set path plays the path.
        if(TextUtils.isEmpty(resource.getVideosourceurl())) {
            mNiceVideoPlayer.setUp(resource.getPath(), null);
            System.out.println("wwww  22  "+resource.getPath());
        }else {
            System.out.println("wwww  22  "+"getVideosourceurl"  + resource.getVideosourceurl());
            mNiceVideoPlayer.setUp(resource.getVideosourceurl(), null);
        }
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setStatusListenner(new TxVideoPlayerController.StatusListenner() {
            @Override
            public void statusChange(int newStatus) {
                switch (newStatus) {
                    default:
                        return;
                }
            }
        });
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player each time the activity is stopped, not only when it is
        // destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager reports that it handled the press, the activity stays open; otherwise
        // normal back handling runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
