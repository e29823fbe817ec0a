package com.torletia.app.device;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayDeque;

/**
 * Stand-in for the phone's back camera under Robolectric: it films at 1920x1080 (and smaller
 * sizes) with continuous focus, and while its preview runs it delivers a picture 30 times a second
 * on the main looper into the buffers the app hands it (NV21: a sheet of paper, light with dark
 * lines, moving down a little with each picture), skipping pictures while it has no free buffer.
 */
@Implements(Camera.class)
public class PreviewCamera extends ShadowCamera {
    @RealObject
    Camera camera;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int pictures;
    private boolean running;

    /** The phone has one camera, at the back, mounted as phone cameras are (90 degrees). */
    public static void install() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("focus-mode-values") == null) {
            ShadowParameters shadow = Shadow.extract(parameters);
            shadow.setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            shadow.addSupportedPreviewSize(1280, 720);
            shadow.addSupportedPreviewSize(1920, 1080);
        }
        return parameters;
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        synchronized (buffers) {
            buffers.add(buffer);
        }
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        running = true;
        main.postDelayed(this::picture, 33);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        running = false;
        super.stopPreview();
    }

    @Implementation
    @Override
    protected void release() {
        running = false;
        super.release();
    }

    private void picture() {
        if (!running) {
            return;
        }
        byte[] buffer;
        synchronized (buffers) {
            buffer = buffers.poll();
        }
        if (buffer != null) {
            Camera.Size size = getParameters().getPreviewSize();
            draw(buffer, size.width, size.height, pictures++);
            invokePreviewCallback(buffer);
        }
        main.postDelayed(this::picture, 33);
    }

    private static void draw(byte[] nv21, int width, int height, int n) {
        for (int y = 0; y < height; y++) {
            byte luma = (byte) ((y + n * 4) % 64 < 4 ? 40 : 220);
            java.util.Arrays.fill(nv21, y * width, (y + 1) * width, luma);
        }
        java.util.Arrays.fill(nv21, width * height, width * height * 3 / 2, (byte) 128);
    }
}
