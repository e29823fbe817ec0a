// Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer, not on any registry): the overlay
// of a NiceVideoPlayer with a play/pause button, the position, a seek bar, the duration and a full-screen toggle.
// Every play state change is passed to the StatusListenner.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {
    private final TextView mCenterStart;
    private final TextView mPosition;
    private final TextView mDuration;
    private final TextView mFullScreen;
    private final SeekBar mSeek;
    private NiceVideoPlayer mNiceVideoPlayer;
    private StatusListenner mStatusListenner;

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mNiceVideoPlayer == null) {
                return;
            }
            long duration = mNiceVideoPlayer.getDuration();
            long position = mNiceVideoPlayer.getCurrentPosition();
            mSeek.setProgress(duration > 0 ? (int) (100 * position / duration) : 0);
            mPosition.setText(format(position));
            mDuration.setText(format(duration));
            if (mNiceVideoPlayer.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public interface StatusListenner {
        void statusChange(int newStatus);
    }

    public TxVideoPlayerController(Context context) {
        super(context);
        mCenterStart = text(context, "▶", 36);
        addView(mCenterStart, new LayoutParams(-2, -2, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        mPosition = text(context, "00:00", 12);
        mSeek = new SeekBar(context);
        mSeek.setMax(100);
        mDuration = text(context, "00:00", 12);
        mFullScreen = text(context, "⛶", 18);
        bottom.addView(mPosition);
        bottom.addView(mSeek, new LinearLayout.LayoutParams(0, -2, 1));
        bottom.addView(mDuration);
        bottom.addView(mFullScreen);
        addView(bottom, new LayoutParams(-1, -2, Gravity.BOTTOM));
        mCenterStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer == null) {
                    return;
                }
                if (mNiceVideoPlayer.getCurrentState() == NiceVideoPlayer.STATE_IDLE) {
                    mNiceVideoPlayer.start();
                } else if (mNiceVideoPlayer.isPlaying()) {
                    mNiceVideoPlayer.pause();
                } else {
                    mNiceVideoPlayer.restart();
                }
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                } else if (mNiceVideoPlayer != null) {
                    mNiceVideoPlayer.enterFullScreen();
                }
            }
        });
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mNiceVideoPlayer != null) {
                    mNiceVideoPlayer.seekTo(mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setStatusListenner(StatusListenner statusListenner) {
        mStatusListenner = statusListenner;
    }

    void onPlayStateChanged(int playState) {
        mCenterStart.setText(playState == NiceVideoPlayer.STATE_PLAYING
                || playState == NiceVideoPlayer.STATE_BUFFERING_PLAYING ? "❚❚" : "▶");
        removeCallbacks(mUpdateProgress);
        post(mUpdateProgress);
        if (mStatusListenner != null) {
            mStatusListenner.statusChange(playState);
        }
    }

    void onPlayModeChanged(int playMode) {
        mFullScreen.setText(playMode == NiceVideoPlayer.MODE_FULL_SCREEN ? "✕" : "⛶");
    }

    void reset() {
        removeCallbacks(mUpdateProgress);
        mCenterStart.setText("▶");
        mSeek.setProgress(0);
        mPosition.setText(format(0));
        mDuration.setText(format(0));
    }

    private static TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
