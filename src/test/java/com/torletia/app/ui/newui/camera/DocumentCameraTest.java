package com.torletia.app.ui.newui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.app.ClassroomHost;
import com.torletia.app.device.PreviewCamera;
import com.torletia.app.device.ShadowDisplaySurfaceView;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.pc.H264;
import standin.pc.ProjectionStream;

/** Job 22: the camera as a document camera on the PC. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ShadowDisplaySurfaceView.class, PreviewCamera.class})
public class DocumentCameraTest extends ClassroomHost {

    @Test
    public void documentCameraSendsPicturesToThePcAndStops() {
        PreviewCamera.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The tool grid opens the document camera; the camera may be used, so it opens at once.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPushActivity.launch(home);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraPushActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CameraPushActivity> screen = start(CameraPushActivity.class, intent);

        await("the document camera at the PC", 30000, () -> projection.current != null
                && projection.current.screenData.get() >= 2);
        ProjectionStream stream = projection.current;
        // The encoder's codec-config buffer (SPS, PPS) goes before each key frame.
        assertTrue(stream.nalTypes.toString(), stream.nalTypes.containsAll(Arrays.asList(H264.SPS, H264.PPS, H264.SLICE_IDR)));
        TextView status = (TextView) ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.fmv)).getChildAt(0)).getChildAt(3);
        assertEquals("传输中", status.getText().toString());

        // Closing the screen ends the transmission at the PC.
        ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.fmv)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        await("the stop at the PC", 10000, () -> stream.stopped);
    }
}
