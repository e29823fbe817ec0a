/*
 * SurfaceView that runs an android.hardware.Camera preview on its own surface. When the surface is
 * created, it sets the orientation and picks preview and picture sizes whose ratio matches the
 * window's, falling back to the ratio of the camera's current sizes. It then configures an NV21
 * preview with a single callback buffer, starts the preview and reports the chosen size to the
 * listener. Each frame is pushed into a static queue that keeps the ten newest frames, then handed
 * back to the camera. surfaceChanged restarts the preview, and surfaceDestroyed notifies the
 * listener, then stops and releases the camera if the preview had started.
 */
package com.torletia.app.ui.newui.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.SortedSet;
import java.util.concurrent.ArrayBlockingQueue;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private Context context;
    /**
     * Display rotation read once in the constructor; later rotation changes are not picked up.
     */
    private int displayRotation;

    PreviewListener callback;

    private AspectRatio aspectRatio;
    /**
     * Both filters hold sizes normalized to short side first, long side second.
     */
    private final PreviewSizeFilter previewSizes = new PreviewSizeFilter();
    private final PreviewSizeFilter pictureSizes = new PreviewSizeFilter();

    /**
     * Short and long side of the chosen preview size, set in surfaceCreated and passed to
     * onPreviewSizeReady.
     */
    int previewWidth;
    int previewHeight;
    private boolean previewStarted;
    private byte[] previewBuffer;
    /**
     * Static, so all instances share one queue of recent frames, and the queue outlives any single
     * preview.
     */
    private static ArrayBlockingQueue<byte[]> frameBuffers;

    private static int bufferCapacity = 10;

    static {
        frameBuffers  = new ArrayBlockingQueue<>(bufferCapacity);
    }

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // Default value until surfaceCreated replaces it with the window's ratio.
        aspectRatio = AspectRatio.of(9, 16);
    }

    public interface PreviewListener {
        void surfaceDestroyed(SurfaceHolder holder);
        void onPreviewSizeReady(SurfaceHolder holder, int w,int h);
    }

    /**
     * With setPreviewCallbackWithBuffer, the camera delivers frames only into queued buffers, so
     * the array is queued again after each frame; without that, delivery would stop after the
     * first frame.
     */
    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            byte b = data[data.length - 2];
            byte b1 = data[data.length - 3];
            byte b2 = data[data.length - 4];

            addFrameToBuffer(data, data.length);
            camera.addCallbackBuffer(data);
        }
    };

    private boolean isSidewaysRotation(int displayRotation) {
        return displayRotation == 1 /* Surface.ROTATION_90 */
                || displayRotation == 3; /* Surface.ROTATION_270 */
    }

    /**
     * The choices are short side first, so a sideways display swaps the view's width and height to
     * compare like with like. For example, a 1080x1920 view with choices 720x1280 then 1080x1920,
     * in the set's order, returns 1080x1920; with no choices the view's own size comes back.
     */
    private FrameSize chooseOptimalSize(SortedSet<FrameSize> choices) {
        int w = getWidth();
        int h = getHeight();
        if (isSidewaysRotation(displayRotation)) {
            int a = w;
            w = h;
            h = a;
        }
        FrameSize desiredSize = new FrameSize(w, h);

        // 返回第一个能容纳期望尺寸的大小，都不满足时返回最后一个
        FrameSize bestSize = desiredSize;
        if (choices != null && !choices.isEmpty()) {
            for (FrameSize size : choices) {
                bestSize = size;
                if (w <= size.getWidth() && h <= size.getHeight()) {
                    return size;
                }
            }
        }

        return bestSize;
    }

    /**
     * Short side over long side, to match the normalized sizes. A decor view measuring 0x0 makes
     * AspectRatio.of divide by zero, and the catch in surfaceCreated absorbs that.
     */
    private AspectRatio calculateAspectRatio(Activity activity) {
        int w = activity.getWindow().getDecorView().getWidth();
        int h = activity.getWindow().getDecorView().getHeight();
        return AspectRatio.of(Math.min(w, h), Math.max(w, h));
    }

    private AspectRatio ratioOf(Camera.Size size) {
        return AspectRatio.of(Math.min(size.width, size.height), Math.max(size.width, size.height));
    }

    /**
     * Example for 720x1280: Y is ceil(720/16)*16*1280 = 921600. For UV, ceil(720/32)*16 = 368,
     * times 1280, halved and doubled, gives 471040. The total is 1392640 bytes.
     */
    private int calculateBufferSize(int w, int h, Camera.Parameters params) {
        // Y 平面按 16 对齐，UV 平面按 32 对齐
        int yPlaneSize = (int) ((Math.ceil((w / 16.0)) * 16) *h);
        int uvPlaneSize = (int) ((((Math.ceil((w / 32.0)) * 16)) * h) / 2) * 2;
        int size = yPlaneSize + uvPlaneSize;
        return size;
    }

    /**
     * Reads the info of camera id 0. Adding 45 and flooring to a multiple of 90 leaves the exact
     * rotation values unchanged. A back camera with orientation 90 on a ROTATION_90 display gives
     * (90 + 90) % 360 = 180; a front camera with orientation 270 at ROTATION_0 gives 270.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int resultDegrees;
        degrees += 45;
        degrees = degrees / 90 * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror
            resultDegrees = (info.orientation - degrees + 360) % 360;
        } else { // back-facing
            resultDegrees = (info.orientation + degrees) % 360;
        }
        return resultDegrees;
    }

    public void addFrameToBuffer(byte[] frame, int length) {
        // Dropping the oldest frame first keeps the queue within its capacity of 10, so add does
        // not meet a full queue on this path.
        if (CameraPreview.frameBuffers.size() >= 10) {
            CameraPreview.frameBuffers.poll();
        }
        CameraPreview.frameBuffers.add(frame);
    }

    public PreviewListener getCallback() {
        return callback;
    }

    public void setCallback(PreviewListener callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface there is nothing to draw into, so the preview is left as it is.
        if (holder.getSurface() == null) {
            return;
        }
        // The preview is stopped before the holder is rebound and started again afterwards.
        camera.stopPreview();

        try {
            camera.setPreviewDisplay(surfaceHolder);

        } catch (IOException e) {
            e.printStackTrace();
        }

        Camera.Parameters parameters = camera.getParameters();
        Log.e("surfaceChanged", "相机预览错误: " + w + "  " + h);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any exception in this block is logged and leaves previewStarted false; that includes
            // last() on an empty fallback set.
            aspectRatio =  calculateAspectRatio((Activity) context);
            camera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = camera.getParameters();
            previewSizes.clear();
            // Camera sizes arrive landscape. Each is stored short side first so it can be compared
            // with the portrait aspectRatio.
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                int w = size.width;
                int h = size.height;
                int width = Math.min(w ,h);
                int height = Math.max(w, h);
                this.previewSizes.add(new FrameSize(width, height));
            }
            pictureSizes.clear();

            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                int w = size.width;
                int h = size.height;
                int width = Math.min(w ,h);
                int height = Math.max(w, h);
                pictureSizes.add(new FrameSize(width, height));
            }
            SortedSet<FrameSize> previewChoices = this.previewSizes.getSizes(this.aspectRatio);
            if (previewChoices == null || previewChoices.isEmpty()) {
                // No size matches the window ratio, so the code falls back to sizes sharing the
                // ratio of the camera's current preview size.
                previewChoices = this.previewSizes.getSizes(ratioOf(parameters.getPreviewSize()));
            }
            FrameSize desiredPreviewSize = chooseOptimalSize(previewChoices);
            // Takes the last matching picture size. If none matches the ratio, the sizes matching
            // the camera's current picture size ratio are used instead.
            SortedSet<FrameSize> pictureChoices = pictureSizes.getSizes(this.aspectRatio);
            if (pictureChoices == null || pictureChoices.isEmpty()) {
                pictureChoices = pictureSizes.getSizes(ratioOf(parameters.getPictureSize()));
            }
            FrameSize desiredPictureSize = pictureChoices.last();

            // Camera sizes are set long side first, which reverses the normalization used during
            // selection.
            parameters.setPreviewSize(Math.max(desiredPreviewSize.getWidth(), desiredPreviewSize.getHeight()), Math.min(desiredPreviewSize.getWidth(), desiredPreviewSize.getHeight()));
            parameters.setPictureSize(Math.max(desiredPictureSize.getWidth(), desiredPictureSize.getHeight()), Math.min(desiredPictureSize.getWidth(), desiredPictureSize.getHeight()));

            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Captured pictures get the same rotation value as the display orientation.
            parameters.setRotation(getDisplayOrientation());

            camera.setParameters(parameters);

            this.previewWidth = desiredPreviewSize.getWidth();
            this.previewHeight = desiredPreviewSize.getHeight();
            // A single buffer sized for the chosen preview; frames arrive only in buffers added
            // here or queued again in previewCallback.
            previewBuffer = new byte[calculateBufferSize(this.previewWidth, this.previewHeight, parameters)];
            camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(previewCallback);

            camera.setPreviewDisplay(holder);
            camera.startPreview();
            Log.e("CameraPreview", "相机预览错误: " + 111);
            // The size is reported only to a listener set before the surface was created.
            if(holder.getSurface().isValid() && this.callback != null){
                this.callback.onPreviewSizeReady(holder, this.previewWidth, this.previewHeight);
            }

            // Set only after the whole setup succeeds. surfaceDestroyed stops and releases the
            // camera only when this flag is true.
            previewStarted = true;
        } catch (Exception e) {
            Log.e("CameraPreview", "相机预览错误: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The listener is notified before stopPreview and release run.
        if (camera != null) {
            if (previewStarted) {
                if (this.callback != null) {
                    this.callback.surfaceDestroyed(holder);
                }
                camera.stopPreview();
                camera.release();
            }
        }
    }

}
