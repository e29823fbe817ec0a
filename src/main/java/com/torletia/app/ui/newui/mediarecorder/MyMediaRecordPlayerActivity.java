/*
 * Plays a recorded Resource's file in a SurfaceVideoView and lets the user keep it or leave it.
 * onCreate finishes at once when the intent carries no resource or the path is empty. Otherwise
 * the CaptureLayout's cancel finishes the activity, and its confirm asks for a title before saving
 * the resource. Playback starts in onPrepared and loops by reopening on completion. It pauses and
 * resumes around the lifecycle through mNeedResume and around buffering events, and the view is
 * released in onDestroy.
 */
package com.torletia.app.ui.newui.mediarecorder;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.SurfaceVideoView;

public class MyMediaRecordPlayerActivity extends BaseActivity implements
        SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener {
    private SurfaceVideoView mVideoView;
    private String mPath;
    /**
     * Set only when onPause stopped a playing video; onResume clears it and restarts playback, so
     * a video paused before leaving is not started again.
     */
    private boolean mNeedResume;
    private CaptureLayout mCaptureLayout;
    Resource resource ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resource = (Resource) getIntent().getSerializableExtra("resource");
        // Finishing before setContentView leaves mVideoView null, which the null checks in
        // onResume, onPause and onDestroy allow for.
        if(resource == null){
            finish();
            return;
        }
        mPath = resource.getPath();
        if (TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_audio_record_player_new_my);
        mVideoView = findViewById(R.id.videoview);
        mCaptureLayout = findViewById(R.id.capture_layout);
        mCaptureLayout.startAlphaAnimation();
        mCaptureLayout.startTypeBtnAnimator();
        mCaptureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void confirm() {
                // progressDlg comes from BaseActivity; while it is showing, confirm taps are
                // ignored.
                if (progressDlg != null && progressDlg.isShowing()) {
                    return;
                }
                DialogUtils.AddTitle(MyMediaRecordPlayerActivity.this, new DialogUtils.ChangedListener() {
                    @Override
                    public void onChanged(String s, String str) {
                        Resource resource = MyMediaRecordPlayerActivity.this.resource;
                        // An empty title only shows a toast, and nothing is saved.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(MyMediaRecordPlayerActivity.this, "请输入标题");
                            return;
                        }
                        resource.setTitle(s);
                        saveResource(MyMediaRecordPlayerActivity.this.resource, true);
                    }
                }, resource.getTitle());
            }
        });
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        // The path is set after all listeners are registered, so onPrepared and the other
        // callbacks reach this activity.
        mVideoView.setVideoPath(mPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            // A player released while the activity was in the background is reopened; otherwise
            // playback just continues.
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    public void onsuccess() {

    }


    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Matches the system volume before starting, then playback begins as soon as the player is
        // ready.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:{
                // Volume keys go to the video view first and then still reach super, so the
                // default handling also runs.
                mVideoView.dispatchKeyEvent(this, event);
                break;
            }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onStateChanged(boolean isPlaying) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        // Returning false leaves the error unhandled. The isFinishing check in onCompletion keeps
        // a completion after this finish from reopening the video.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isFinishing()) {
            // Reopening on each completion replays the file from the start, so playback loops
            // until the activity finishes.
            mVideoView.reOpen();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                if (!isFinishing()) {
                    // Buffering start pauses and buffering end starts again, both skipped once the
                    // activity is finishing.
                    mVideoView.pause();
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The background is cleared once the first frame renders so it no longer
                    // covers the video; below API 16 the older setter is used.
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            }
            default:
                break;
        }
        // Returns false for every event, marking none of them as handled.
        return false;
    }
}
