/*
 * Records a short video through a CameraView and passes the file to a player screen. The
 * CaptureLayout drives recording: its recordStart callback calls captureVideoSnapshot, which
 * writes a new mp4 under the current account's data path, and recordEnd or recordShort stop the
 * camera. When the video is ready, Listener.onVideoTaken opens MyMediaRecordPlayerActivity with a
 * Resource pointing at the file. The videofile and resource fields are shared across these
 * callbacks. The camera opens in onResume, closes in onPause and is destroyed in onDestroy, and
 * the screen finishes when the player returns result 600 for request 520.
 */
package com.torletia.app.ui.newui.mediarecorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.torletia.app.R;
import com.torletia.app.model.Account;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.utils.ToastUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.filter.Filters;

import java.io.File;

public class NewMyMediaRecordRecordActivity extends BaseActivity implements View.OnClickListener, OptionView.Callback {
    private static final CameraLogger LOG = CameraLogger.create("DemoApp");
    private static final boolean USE_FRAME_PROCESSOR = false;
    private static final boolean DECODE_BITMAP = true;

    private CameraView camera;
    private ViewGroup controlPanel;
    private long mCaptureTime;
    private long start;
    private CaptureLayout mCaptureLayout;
    ImageView title_back;
    /**
     * Target of the current recording. captureVideoSnapshot sets it, and recordShort, confirm and
     * onVideoTaken read it.
     */
    File videofile;
    private MediaPlayer mMediaPlayer;
    /**
     * Rebuilt each time a video is confirmed or finished, so it only ever describes the latest
     * file.
     */
    Resource resource;
    private int mCurrentFilter = 0;
    private final Filters[] mAllFilters = Filters.values();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record_new_my);
        // Verbose library logging applies to every CameraLogger, not just LOG.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        camera = findViewById(R.id.camera);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        // Starting at OFF gives toggleFlash, which only switches between OFF and TORCH, a known
        // starting mode.
        camera.setFlash(Flash.OFF);
        ((CheckBox) findViewById(R.id.record_camera_led)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored. toggleFlash reads the camera's current mode instead, and
                // does nothing while a capture is running.
                toggleFlash();
            }
        });
        ((CheckBox) findViewById(R.id.record_camera_switcher)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleCamera();
            }
        });
        // Listener receives onVideoTaken, which launches the player once recording has stopped.
        camera.addCameraListener(new Listener());
        mCaptureLayout = (CaptureLayout) findViewById(R.id.capture_layout);
        // 15 * 1000 gives 15000, the recording limit handed to the capture layout.
        mCaptureLayout.setDuration(15 * 1000);
        mCaptureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                // Cancel shows the preview again and resets the layout so a new take can start.
                camera.setVisibility(View.VISIBLE);
                mCaptureLayout.resetCaptureLayout();
            }

            @Override
            public void confirm() {
                DialogUtils.AddTitle(NewMyMediaRecordRecordActivity.this, new DialogUtils.ChangedListener() {

                    @Override
                    public void onChanged(String value, String text) {
                        // An empty title shows a prompt and returns, so nothing is saved until a
                        // non-empty title is entered.
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showToast(NewMyMediaRecordRecordActivity.this, "请输入标题");
                            return;
                        }
                        resource = new Resource();
                        resource.setTitle(value);
                        // Type 4 is also used for the resource built in onVideoTaken, so both
                        // describe the same kind of media.
                        resource.setResourceType(4);
                        resource.setCreatedTimeVal(System.currentTimeMillis());
                        resource.setUpdatedTimeVal(System.currentTimeMillis());
                        resource.setPath(videofile + "");
                        saveResource(resource, true);

                    }

                }, "");
            }
        });

        //设置视频拍照回调监听
        mCaptureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
            }

            @Override
            public void recordStart() {
                start = System.currentTimeMillis();
                // Because captureVideoSnapshot stops a capture that is already running, a second
                // start while recording ends the recording instead.
                captureVideoSnapshot(); // Video snapshot
            }

            @Override
            public void recordShort(long time) {
                mCaptureLayout.setTextWithAnimation("录制时间过短,请重新开始");
                mCaptureLayout.resetCaptureLayout();
                // If nothing is being captured there is no file to discard, so this returns early.
                // Otherwise recording stops and the partial file is deleted, which makes
                // onVideoTaken's exists check fail, so no player opens.
                if (!camera.isTakingPicture() && !camera.isTakingVideo()) {
                    return;
                }
                camera.stopVideo();
                if (videofile != null && videofile.exists()) {
                    videofile.delete();
                }

            }

            @Override
            public void recordEnd(long time) {
                LOG.w("onVideoTakenrecordEnd!");
                // Stopping only while a capture runs avoids calling stopVideo when idle;
                // onVideoTaken then handles the finished file.
                if (camera.isTakingPicture() || camera.isTakingVideo()) {
                    camera.stopVideo();
                }

            }

            @Override
            public void recordZoom(float zoom) {

            }

            @Override
            public void recordError() {

            }
        });


    }

    @Override
    public void show(String info) {
        // Skips showing a dialog on a finishing activity.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once. Later calls only re-show it, so the message from the first
        // call stays even if info differs.
        if (null == progressDlg) {
            progressDlg = new ProgressDialog(this);
            progressDlg.setMessage(info);
            progressDlg.setIcon(R.drawable.app_icon_two);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setCancelable(false);//不能取消
            progressDlg.show();
        } else {
            progressDlg.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            camera.open();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.w("onVideoRecordingEndonDestroy!");
        if (camera != null) {
            camera.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 520 is the request code used to start the player in onVideoTaken; result 600 from it
        // closes this screen too.
        if (resultCode == 600 && requestCode == 520) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // In this code only title_back is given this click listener; the two checkboxes are
        // handled by their change listeners.
        switch (v.getId()) {

            case R.id.record_camera_led:
                toggleFlash();
                break;
            case R.id.record_camera_switcher:
                toggleCamera();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void captureVideoSnapshot() {
        // Acts as a toggle: if a capture is running, this stops it and returns without starting a
        // new one.
        if (camera.isTakingPicture() || camera.isTakingVideo()) {
            camera.stopVideo();
            return;
        }
        // Video snapshots require the GL_SURFACE preview
        if (camera.getPreview() != Preview.GL_SURFACE) {
            return;
        }
        // Each recording gets a new name from TimeUtils.GetFileName, so earlier files in the video
        // folder are kept.
        String videoname = "视频-" + TimeUtils.GetFileName();
        videofile = new File(Account.getCurrent().getDataPath() + "/video", videoname + ".mp4");
        // mkdirs creates the video folder on first use, so the recorder has a directory to write
        // into.
        if (!videofile.getParentFile().exists()) {
            videofile.getParentFile().mkdirs();
        }
        // Records from the GL preview into videofile; Listener.onVideoTaken fires once the
        // recording stops.
        camera.takeVideoSnapshot(videofile);
    }

    private void toggleCamera() {
        // Switching cameras is refused while a capture is running.
        if (camera.isTakingPicture() || camera.isTakingVideo()) return;
        camera.toggleFacing();
    }


    private void toggleFlash() {
        if (camera.isTakingPicture() || camera.isTakingVideo()) return;
        // Only OFF and TORCH are handled; any other flash mode leaves the flash unchanged.
        switch (camera.getFlash()) {
            case OFF:
                System.out.println("getFlashTORCHTORCH");
                camera.set(Flash.TORCH);
                break;
            case TORCH:
                System.out.println("getFlashOFFOFF");
                camera.set(Flash.OFF);
                break;
        }
    }

    @Override
    public <T> boolean onValueChanged(Option<T> option, T value, String name) {
        // Accepts every option change without acting on it.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // valid is the AND of all grant results. For example, {GRANTED, DENIED} gives false and
        // closes the screen, while an empty array leaves valid true.
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (!valid) {
            ToastUtils.showToast(this, "无权限 该功能无法使用");
            finish();
        } else if (valid && !camera.isOpened()) {
            camera.open();
        }
    }

    // CameraListener
    private class Listener extends CameraListener {

        @Override
        public void onCameraOpened(CameraOptions options) {
        }

        @Override
        public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
        }


        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            // mCaptureTime is cleared only when no other capture is still running.
            if (!camera.isTakingPicture() && !camera.isTakingVideo()) {
                mCaptureTime = 0;
            }

        }

        @Override
        public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);
            System.out.println("recordShortonVideoTaken");
            // The player only opens if the file still exists; recordShort deletes the partial file
            // before this point.
            if (videofile != null && videofile.exists()) {

                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
                // Unlike the confirm path, this resource has no title; it only carries the path
                // for playback.
                resource = new Resource();
                resource.setResourceType(4);
                resource.setCreatedTimeVal(System.currentTimeMillis());
                resource.setUpdatedTimeVal(System.currentTimeMillis());
                resource.setPath(videofile + "");
                Intent intent = new Intent(NewMyMediaRecordRecordActivity.this, MyMediaRecordPlayerActivity.class);
                intent.putExtra("resource", resource);
                // Request code 520 links this launch to the finish check in onActivityResult.
                startActivityForResult(intent, 520);

            }
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            LOG.w("onVideoRecordingStart!");
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            LOG.w("onVideoRecordingEnd!");
        }


    }

    @Override
    public void onsuccess() {

    }


}
