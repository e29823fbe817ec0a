/*
 * Plays back one recorded audio Resource passed in the intent, with a seek bar, elapsed and total
 * time labels and an animated wave view. initMediaPlayer prepares the clip asynchronously and
 * fills in the duration; the play toggle's callback then starts or pauses playback. While playing,
 * a Timer task refreshes the bar and the elapsed label every 10 ms on the UI thread. The resume
 * position is kept in startposition, which the seek-bar listener updates on every progress change,
 * whether it comes from a drag or from the timer.
 */
package com.torletia.app.ui.newui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.newui.mediarecorder.CaptureLayout;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.app.widget.audiorecord.WaveView;

import java.util.Timer;
import java.util.TimerTask;

public class MyAudioRecordPlayerActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.dial_progress_bar)
    SeekBar dial_progress_bar;

    @BindView(R.id.WaveView)
    WaveView wv;

    @BindView(R.id.playbutton)
    ToggleImageButton playbutton;

    TimerTask mTimerTask;

    Timer mTimer;

    @BindView(R.id.all_time)
    TextView all_time;
    @BindView(R.id.current_time)
    TextView current_time;

    /**
     * Whether playback is running; the drag handlers use it to decide whether to pause and later
     * resume.
     */
    public boolean isplaying;
    /**
     * Resume position in milliseconds, passed to seekTo whenever playback starts; reset to 0 on
     * completion.
     */
    public int startposition = 0;
    public boolean ischangeProgress;
    public boolean isfinish;
    /**
     * Set in onDestroy. An update the timer already queued checks it and only stops the wave view
     * instead of reading the released player.
     */
    public boolean isFinish;
    public boolean ispause;
    private CaptureLayout mCaptureLayout;
    MediaPlayer mediaPlayer;
    Resource resource;
    int duration;

    /**
     * Reads the Resource extra and prepares the player before any listener is attached, so the
     * early return leaves nothing half-wired.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record_player);
        ButterKnife.bind(this);
        System.out.println("onClickonClick+onClick222" + TimeUtils.toYearFormat(System.currentTimeMillis()));
        resource = (Resource) getIntent().getSerializableExtra("resource");
        initMediaPlayer(resource);
        // A path that cannot be opened has already released the player and finished the screen.
        if (mediaPlayer == null) return;
        this.isFinish = false;
        // Labels show whole seconds from millisecond positions, e.g. 12340 ms / 1000 shows 12 s;
        // here the position is still 0.
        current_time.setText(TimeUtils.makeShortTimeString(this, startposition / 1000));
        dial_progress_bar.setProgress(startposition);
        dial_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for the timer's setProgress calls, so while playing startposition
                // follows the real position, and a pause then play resumes where it stopped;
                // fromUser is not checked.
                startposition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing and cancelling the task keep the timer from overwriting the bar while
                // the user drags.
                if (MyAudioRecordPlayerActivity.this.isplaying) {
                    mediaPlayer.pause();
                }
                if (mTimerTask != null) mTimerTask.cancel();
                ischangeProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If playback was paused, nothing restarts; the dragged position stays in
                // startposition for the next play.
                if (ischangeProgress && MyAudioRecordPlayerActivity.this.isplaying) {
                    mediaPlayer.seekTo(startposition);
                    mediaPlayer.start();
                    // A new MyTimeTask is needed because java.util.Timer rejects a task that was
                    // cancelled or already scheduled.
                    mTimerTask = new MyTimeTask();
                    mTimer.schedule(mTimerTask, 0, 10);
                    ischangeProgress = false;
                }
            }
        });
        initToolBar(toolbar, true, "" + resource.getListTitle());
        setTitle("");
        // The checked state marks pause here, on pause and on completion, so the screen opens
        // paused until the first click toggles it.
        playbutton.setChecked(true);
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbutton.toggle();
            }
        });
        // A true callback (checked again) means pause; false seeks to the last position and
        // restarts the timer task at 0 delay, every 10 ms.
        playbutton.setChecked(new ToggleImageButton.Checked() {
            @Override
            public void CheckedChange(boolean success) {
                if (success) {
                    isplaying = false;
                    mediaPlayer.pause();
                    playbutton.setChecked(true);
                    wv.stopOrStart(false);
                } else {
                    mediaPlayer.seekTo(startposition);
                    mediaPlayer.start();
                    isplaying = true;
                    wv.stopOrStart(true);
                    if (mTimerTask != null) mTimerTask.cancel();
                    mTimerTask = new MyTimeTask();
                    mTimer.schedule(mTimerTask, 0, 10);
                }
            }
        });
        // Created last in onCreate; it is used only from the play callback or the end of a drag,
        // both user actions that come after onCreate returns.
        mTimer = new Timer();
    }

    @Override
    public void onsuccess() {

    }

    /**
     * Paths starting with http are parsed into a Uri and set with the activity as context; any
     * other path goes straight to setDataSource(String).
     */
    private void initMediaPlayer(Resource obj) {
        //首先需要构造使用音频路径Uri等。
        try {
            mediaPlayer = new MediaPlayer();
            String path = obj.getPath();
            if (path.startsWith("http")) {
                //通过Uri和包装url，方便之后统一资源调用。
                Uri resutluri = Uri.parse(path);
                mediaPlayer.setDataSource(this, resutluri);
            } else {
                mediaPlayer.setDataSource(path);
            }
            // prepareAsync() loads off the UI thread (a remote clip may take long), so the duration
            // is read and play is enabled only once the clip is prepared.
            playbutton.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Errors after this point end playback through the completion listener.
                    mp.setOnErrorListener(null);
                    // Positions are in milliseconds, so the seek bar max equals the duration.
                    duration = mp.getDuration();
                    dial_progress_bar.setMax(duration);
                    String numTxt = TimeUtils.makeShortTimeString(MyAudioRecordPlayerActivity.this, duration / 1000);//秒
                    all_time.setText(numTxt);
                    playbutton.setEnabled(true);
                }
            });
            // A clip that cannot be prepared releases the player and closes the screen.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    mediaPlayer = null;
                    ToastUtils.showToast(MyAudioRecordPlayerActivity.this, "播放失败");
                    finish();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();//让MediaPlayer进入到准备状态
            // At the end of the clip it stops updates, shows the paused state with a replay icon
            // and rewinds the resume position so the next play starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override

                public void onCompletion(MediaPlayer mp) {
                    if (mTimerTask != null) mTimerTask.cancel();
                    isplaying = false;
                    playbutton.setChecked(true);
                    playbutton.setImageDrawable(getDrawable(R.drawable.replay));
                    startposition = 0;
                    wv.stopOrStart(false);
                }
            });

        } catch (Exception e) {
            // A failure while setting the source or listeners releases the player, nulls it and
            // finishes; onCreate then sees null and returns.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtils.showToast(this, "播放失败");
            finish();
        }
    }

    /**
     * Each tick is posted to the UI thread, where views and the player are read; the Timer thread
     * itself touches neither.
     */
    class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            MyAudioRecordPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MyAudioRecordPlayerActivity.this.isFinish) {
                        MyAudioRecordPlayerActivity.this.wv.stopOrStart(false);
                        return;
                    }
                    // Bar and label both come from the player's position in milliseconds, e.g.
                    // 65432 ms sets the bar to 65432 and the label to 65 s.
                    int current = mediaPlayer.getCurrentPosition();
                    dial_progress_bar.setProgress(current);
                    current_time.setText(TimeUtils.makeShortTimeString(MyAudioRecordPlayerActivity.this, current / 1000));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // reset() is valid while a clip is still preparing, where stop() is not.
            mediaPlayer.reset();
            mediaPlayer.release();
            isFinish = true;
        }
        // Cancelling the Timer stops any further ticks; the current task is cancelled as well.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

}
