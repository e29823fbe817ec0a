// Stand-in for NiceVideoPlayer's NiceVideoPlayerManager (com.xiao.nicevideoplayer, not on any registry): keeps the
// one player that is playing, so starting another releases it.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = mVideoPlayer;
        mVideoPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** Leaves full screen if the current player is in it; returns whether the back press was used. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.isFullScreen() && mVideoPlayer.exitFullScreen();
    }
}
