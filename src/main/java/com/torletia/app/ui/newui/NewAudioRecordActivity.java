/*
 * Records a short voice clip and saves it as a resource. A ToggleImageButton drives the flow:
 * unchecked starts the recorder and a Chronometer, and checked stops both and reveals the upload
 * control; a tap first checks the RECORD_AUDIO permission. The recorder reports each finished file
 * through onStop into path. Re-record and cancel delete that file, and upload stores its path in a
 * Resource with a title the user enters. Paired animations slide the re-record and cancel controls
 * in or out and scale the upload control in or out, so these controls follow whether a take is
 * running or finished.
 */
package com.torletia.app.ui.newui;

import android.Manifest;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.AudioRecoderUtils;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.ToggleImageButton;

import java.io.File;

public class NewAudioRecordActivity extends BaseActivity {

    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.cancel_iv)
    TextView cancel_iv;
    @BindView(R.id.rerecord_iv)
    TextView rerecord_iv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.playbutton)
    ToggleImageButton playbutton;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    /**
     * The recorder all handlers share; it is created before anything can start the chronometer, so
     * the tick listener never sees it null.
     */
    private AudioRecoderUtils util;
    long l;
    /**
     * Absolute path of the file the recorder last reported in onStop; cancel sets it back to null
     * after deleting the file.
     */
    String path;

    @Override
    public void onsuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record_new);
        ButterKnife.bind(this);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                // Recordings are capped at two minutes
                if (SystemClock.elapsedRealtime() - ch.getBase() > 120000) {
                    ch.stop();
                    util.stopRecord();
                    recordFinish();
                }
            }
        });
        util = new AudioRecoderUtils();
        initToolBar(toolbar, true, "随口说");
        setTitle("");
        // Checked is the idle state here; the listener below treats unchecked as recording.
        playbutton.setChecked(true);
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission the click toggles at once; otherwise the callback is
                // registered before dealaudioPerfession() asks, and the toggle happens only if
                // access is granted, so a refusal leaves the button idle.
                if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    playbutton.toggle();
                } else {
                    setPermissionCallback(new PermissionCallback() {
                        @Override
                        public void hasPermission(Boolean has) {
                            if (has) {
                                playbutton.toggle();
                            }
                        }
                    });
                    dealaudioPerfession();
                }
            }
        });
        playbutton.setChecked(new ToggleImageButton.Checked() {
            @Override
            public void CheckedChange(boolean checked) {
                // Checked again means recording stops, and the upload control appears through
                // recordFinish().
                if (checked) {
                    chronometer.stop();
                    util.stopRecord();
                    recordFinish();
                } else {
                    // Setting the base to now makes the chronometer count from zero for this take;
                    // it is made visible because cancel hides it.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    chronometer.setVisibility(View.VISIBLE);
                    util.startRecord();
                    // Hides the upload control left over from the previous take.
                    if (upload.getVisibility() == View.VISIBLE) {
                        resertFinish();
                    }
                    startAnimation();
                }
            }
        });
        util.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {

            }

            @Override
            public void onStop(String filePath) {
                path = filePath;
            }
        });
        rerecord_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the previous take's file before recording again; a null or empty path
                // skips the deletion.
                if (!TextUtils.isEmpty(path)) {
                    if (new File(path).exists()) {
                        new File(path).delete();
                    }
                }
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                playbutton.setChecked(false);
                util.startRecord();
                if (upload.getVisibility() == View.VISIBLE) {
                    resertFinish();
                }
                // The slide-in runs only while cancel is hidden, so re-recording with the controls
                // already shown does not replay it.
                if (cancel_iv.getVisibility() != View.VISIBLE) {
                    startAnimation();
                }
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Resource on each tap, so nothing from an earlier tap carries into the
                // dialog's initial title or into the saved record.
                resource = new Resource();
                DialogUtils.AddTitle(NewAudioRecordActivity.this, new DialogUtils.ChangedListener() {
                    @Override
                    public void onChanged(String title, String url) {
                        // An empty title only shows a prompt toast, and nothing is saved.
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showToast(NewAudioRecordActivity.this, "请输入标题");
                        } else {
                            resource.setTitle(title);
                            // Created and updated times are both set to the current time, and the
                            // file recorded is whatever path holds at this moment.
                            resource.setResourceType(1);
                            resource.setCreatedTimeVal(System.currentTimeMillis());
                            resource.setUpdatedTimeVal(System.currentTimeMillis());
                            resource.setPath(path);
                            saveResource(resource,true);
                        }
                    }
                }, resource.getTitle());
            }
        });
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the recording UI: the side controls slide out, timer and recorder stop,
                // the timer is hidden, the button returns to idle and upload is hidden.
                cancelRecord();
                chronometer.stop();
                util.stopRecord();
                chronometer.setVisibility(View.INVISIBLE);
                playbutton.setChecked(true);
                if (upload.getVisibility() == View.VISIBLE) {
                    resertFinish();
                }
                // Deleting the file and clearing path keeps a later upload or re-record from
                // seeing the discarded take.
                if (!TextUtils.isEmpty(path)) {
                    if (new File(path).exists()) {
                        new File(path).delete();
                    }
                    path = null;
                }

            }
        });
    }

    void startAnimation() {
        // Re-record slides in from two of its own widths to the right while fading from
        // transparent to opaque over 1000 ms; fillAfter holds the final frame.
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0, 1.0f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setFillAfter(true);
        rerecord_iv.setVisibility(View.VISIBLE);
        rerecord_iv.startAnimation(animationSet);
        // Cancel enters from two widths to the left, reusing the same AlphaAnimation instance;
        // this set has no interpolator of its own.
        AnimationSet cancelAni = new AnimationSet(false);
        TranslateAnimation cTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -2.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        cancelAni.addAnimation(animation);
        cancelAni.addAnimation(cTrans);
        cancelAni.setDuration(1000);
        cancel_iv.startAnimation(cancelAni);
        cancel_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of startAnimation: both controls fade out while moving, re-record travelling two
     * widths right and cancel going from two widths right to two widths left.
     */
    void cancelRecord() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = new AlphaAnimation(1f, 0);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                2f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setFillAfter(true);
        // A parent still draws a child whose animation is running, so making the view INVISIBLE
        // here lets the exit play and leaves it hidden afterwards.
        rerecord_iv.setVisibility(View.INVISIBLE);
        rerecord_iv.startAnimation(animationSet);
        AnimationSet cancelAni = new AnimationSet(false);
        TranslateAnimation cTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2.0f, TranslateAnimation.RELATIVE_TO_SELF, -2f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        cancelAni.addAnimation(animation);
        cancelAni.addAnimation(cTrans);
        cancelAni.setDuration(1000);
        cancel_iv.startAnimation(cancelAni);
        cancel_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the upload control growing from zero to full size around its centre over 1000 ms.
     */
    void recordFinish() {
        upload.setVisibility(View.VISIBLE);
        ScaleAnimation sago = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sago.setDuration(1000);
        sago.setFillAfter(true);
        // setAnimation attaches the scale so it begins on the view's next draw, unlike
        // startAnimation.
        upload.setAnimation(sago);
    }

    /**
     * Inverse of recordFinish: upload shrinks to nothing around its centre and stays INVISIBLE, so
     * it no longer takes clicks.
     */
    void resertFinish() {
        upload.setVisibility(View.INVISIBLE);
        ScaleAnimation sago = new ScaleAnimation(1, 0f, 1, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sago.setDuration(1000);
        sago.setFillAfter(true);
        upload.setAnimation(sago);
    }

}
