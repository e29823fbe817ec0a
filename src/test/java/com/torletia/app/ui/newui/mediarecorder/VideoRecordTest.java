package com.torletia.app.ui.newui.mediarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.torletia.app.ScreensHost;
import com.torletia.app.R;
import com.torletia.app.database.ResourceDataBase;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.newui.video.VideoPlayerActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Job 29: holding the capture button records a video, the recorded clip plays in the preview
 * screen, confirming saves it under a title as a video resource (type 4), and the video player
 * screen plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest extends ScreensHost {

    @Before
    public void grantCameraAndMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The camera: the clip it recorded into the file the screen asked for, handed to the
     * CameraView's listeners the way the camera engine reports a finished video.
     */
    static void cameraDelivers(CameraView camera, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        Constructor<VideoResult.Stub> constructor = VideoResult.Stub.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        VideoResult.Stub stub = constructor.newInstance();
        stub.file = file;
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallback = callbacks.get(camera);
        java.lang.reflect.Method dispatch = engineCallback.getClass().getMethod("dispatchOnVideoTaken", VideoResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallback, stub);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmWithTitle(View captureLayout, String title) {
        ViewGroup controls = (ViewGroup) captureLayout;
        // The confirm button is the third control (capture, cancel, confirm).
        controls.getChildAt(2).performClick();
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.title_et)).setText(title);
        titleDialog.findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedVideoIsSavedAndPlaysBack() throws Exception {
        NewMyMediaRecordRecordActivity recorder = start(NewMyMediaRecordRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMyMediaRecordRecordActivity.class));
        ViewGroup captureLayout = recorder.findViewById(R.id.capture_layout);
        View captureButton = captureLayout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        captureButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull("recording started into a file", recorder.videofile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        captureButton.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        cameraDelivers((CameraView) recorder.findViewById(R.id.camera), recorder.videofile);
        String path = recorder.videofile.getPath();

        ShadowActivity.IntentForResult preview = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MyMediaRecordPlayerActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The player device knows the clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MyMediaRecordPlayerActivity player = start(MyMediaRecordPlayerActivity.class, preview.intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((com.torletia.app.widget.SurfaceVideoView) player.findViewById(R.id.videoview)).isPlaying());

        confirmWithTitle(player.findViewById(R.id.capture_layout), "实验");
        assertTrue(player.isFinishing());
        List<Resource> listed = ResourceDataBase.getLocalNoteData("u1");
        assertEquals(1, listed.size());
        Resource video = listed.get(0);
        assertEquals(4, video.getResourceType());
        assertEquals("实验", video.getTitle());
        assertEquals(path, video.getPath());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        open.putExtra("resource", video);
        VideoPlayerActivity videoPlayer = start(VideoPlayerActivity.class, open);
        NiceVideoPlayer nice = videoPlayer.findViewById(R.id.nice_video_player);
        ViewGroup container = (ViewGroup) nice.getChildAt(0);
        ViewGroup controller = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        controller.getChildAt(0).performClick();
        // The display gives the player its surface.
        nice.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nice.isPlaying());
    }
}
