/*
 * Captures camera preview frames, encodes them as H.264 with MediaCodec and hands the encoded
 * stream to ConnectManager, while EventBus events drive the on-screen push status. onCreate
 * registers a surface callback whose first surfaceCreated calls showWaitingStatus and then
 * openCamera, which picks a preview size, starts the preview with one callback buffer and finally
 * calls startEncoder. The preview callback copies each NV21 frame into a bounded queue that it
 * shares with the encode thread. That thread rotates each frame into portrait order, feeds it to
 * the encoder and drains the output, putting the codec-config bytes in front of every keyframe.
 * onDestroy tears this down through releaseCamera and stopEncoder.
 */
package com.torletia.app.ui.newui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torletia.app.model.Account;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.CurrentConnectPcLogOut;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.EventBusBean.OnPushMessage;
import com.torletia.app.model.NetChangeEvent;
import com.torletia.app.model.PushScreenExceptionEvent;
import com.torletia.app.model.PushScreenIngEvent;
import com.torletia.app.model.PushScreenStopEvent;
import com.torletia.app.model.PushStatus;
import com.torletia.app.model.SMessageType;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.utils.CameraCleanupHelper;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.PermissionTipHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.starET.R;

import app.connect.ConnectManager;
import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;
import app.connection.PushStreamClient;

import app.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.ArrayBlockingQueue;

import config.AppConfig;

import org.greenrobot.eventbus.ThreadMode;

import com.torletia.commonlib.util.net.NetworkUtils;

/**
 * Owns the camera, the encoder and the encode thread, and reacts to push, network and connection
 * events on the main thread.
 */
public class CameraPushActivity extends BaseActivity {

  private SurfaceView surfaceView = null;

  /**
   * The camera's long side, in landscape sensor order; openCamera replaces this default, and the
   * encoder takes it as its height.
   */
  private int previewWidth = 2400;

  private int previewHeight = 1080;

  /**
   * A Surface.ROTATION_* constant (0 to 3), multiplied by 90 to get degrees in openCamera.
   */
  int displayRotation = 0;

  /**
   * Chooses both the facing that openCamera searches for and the rotate-and-mirror path in the
   * encode thread.
   */
  boolean useFrontCamera = false;

  Camera.CameraInfo cameraInfo = null;
  private Camera camera = null;

  /**
   * NV21 needs width*height bytes of Y plus width*height/2 bytes of interleaved VU; for 2400x1080
   * that is 3,888,000 bytes. openCamera reallocates it for the chosen size.
   */
  private byte[] frameBuffer = new byte[previewWidth * previewHeight * 3 / 2];

  /**
   * When false, openCamera leaves the preview's display orientation untouched.
   */
  private boolean adjustOrientation = true;

  private MediaCodec encoder = null;

  /**
   * Loop flag for the encode thread, which sets it true on start; stopEncoder and releaseCamera
   * set it false so the loop ends.
   */
  private boolean encoding = false;

  private int frameRate = 30;

  /**
   * Bound on buffered frames; the preview callback drops the oldest frame once this many are
   * waiting.
   */
  private int queueCapacity = 10;

  /**
   * Producer is the preview callback and consumer the encode thread; stopEncoder sets it to null,
   * and both sides check for null before use.
   */
  private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(queueCapacity);

  /**
   * Latest codec-config output (for AVC, the parameter sets); it is copied in front of each
   * keyframe before sending.
   */
  private byte[] configData = null;

  /**
   * 12,000 microseconds, so each dequeueOutputBuffer call waits at most 12 ms.
   */
  private int timeoutUs = 12000;

  private Thread encodeThread = null;

  ViewGroup contentGroup;
  ToggleImageButton toggleButton;
  private TextView statusText;
  CustomMiddleDialog networkDialog;
  View reconnectView2;
  CustomMiddleDialog reconnectDialog4;
  /**
   * True from onResume until onStop, so reconnect-dialog events are applied only while the
   * activity is in that span.
   */
  boolean resumed;//onResume
  /**
   * Gets each preview frame in the buffer queued through addCallbackBuffer, copies it into
   * frameQueue and gives the buffer back to the camera.
   */
  Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
      System.out.println("onPreviewFrameonPreviewFrame 111 "+bytes.length);
      CameraPushActivity.this.camera.getParameters();
      try {

        if (frameQueue != null) {
          // Making room first keeps add from throwing on a full queue and keeps only the newest
          // frames: with 10 queued, the eleventh frame pushes out the first.
          if (frameQueue.size() >= queueCapacity) {
            frameQueue.poll();
          }
          System.out.println("onPreviewFrameonPreviewFrame 222 "+frameQueue.size());
          // A copy is needed because the same array goes back to the camera below and will be
          // overwritten by the next frame.
          frameQueue.add(bytes.clone());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // With setPreviewCallbackWithBuffer a frame is delivered only while a buffer is queued, and
      // openCamera queues just one, so without this line frames stop after the first.
      CameraPushActivity.this.camera.addCallbackBuffer(bytes);
    }
  };

  long duration;
  long startTime;

  /**
   * Mirrors the frame left to right. Each Y row is reversed byte by byte, and each of the height/2
   * chroma rows is reversed two bytes at a time so each chroma pair stays whole. With width 4, Y
   * row [a b c d] becomes [d c b a] and chroma row [V0 U0 V1 U1] becomes [V1 U1 V0 U0].
   */
  private void flipVertical(byte[] yuv,int width,int height){
    for (int j = 0; j < height; j++) {

      // i1 and i2 are the first and last bytes of row j; they move toward each other, swapping,
      // until they meet.
      int i1=width*j;
      int i2=width*(j+1)-1;
      for(int i=i1;i<i2;i++,i2--){

        byte temp=yuv[i];
        yuv[i]=yuv[i2];
        yuv[i2]=temp;


      }
    }

    // The chroma plane starts right after the width*height Y bytes.
    int s=width*height;
    int u = s;
    for (int j1 = 0; j1 < height/2; j1++) {
      int u1=u+width*j1;
      int u2=u+width*(j1+1);


      // u3 starts at the last pair of the row, two bytes before the row's end, and walks back two
      // at a time.
      for(int i=u1,u3=u2-2;i<u3;i+=2,u3-=2){
        byte temp=yuv[i];
        yuv[i]=yuv[u3];
        yuv[u3]=temp;
        temp=yuv[i+1];
        yuv[i+1]=yuv[u3+1];
        yuv[u3+1]=temp;

      }
    }
  }

  /**
   * Copies Y unchanged and swaps the two bytes of every chroma pair, so NV21's VU order becomes UV
   * order; chroma stays interleaved, which matches the COLOR_FormatYUV420SemiPlanar input set in
   * startEncoder. Example: chroma [V0 U0 V1 U1] becomes [U0 V0 U1 V1].
   */
  private byte[] nv21ToYv12(byte[] nv21, int width, int height) {

    int nLenY = width * height;
    byte[] yv12 = new byte[width * height * 3 / 2];
    //剪切Y数据
    for(int i = 0;i<nLenY;i++){
      yv12[i] = nv21[i];
    }
    //剪切V数据
    for(int i=0;i<nLenY/2;i+=2){
      yv12[nLenY + i + 1] = nv21[nLenY + i ];
    }
    //剪切U数据
    for(int i=0;i<nLenY/2;i+=2){
      yv12[nLenY + i] = nv21[nLenY + i + 1];
    }


    return yv12;
  }
  /**
   * Turns the frame upside down by reading it backwards. Y is reversed in full, and chroma is read
   * pair by pair from the end, keeping each pair's internal order: [V0 U0 V1 U1] becomes [V1 U1 V0
   * U0]. Only width*height is used, so swapped dimensions give the same result.
   */
  private byte[] rotate180(byte[] src, int width, int height) {
    byte[] temp = new byte[width * height * 3 / 2];
    int nPos_src;
    int nPos_temp = 0;
    //旋转Y
    nPos_src = width * height - 1;
    for (int i = nPos_src; i >= 0; i--) {
      temp[nPos_temp++] = src[nPos_src--];
    }
    //旋转uv 这里稍微有点特殊
    nPos_src = width * height * 3 / 2 - 1;
    // i points at the second byte of each pair, so src[i - 1] is written first and V stays ahead
    // of U.
    for(int i=nPos_src; i >= width * height; i-=2) {
      temp[nPos_temp++] = src[i - 1];
      temp[nPos_temp++] = src[i];
    }
    return temp;
  }
  /**
   * Rotates 270 degrees clockwise, giving a frame height wide and width tall. Because rotate180
   * depends only on width*height, passing it the unswapped sizes still works on rotate90's
   * height-by-width output.
   */
  private byte[] rotate270(byte[] src, int width, int height) {
    int wh = width * height;
    byte[] temp = new byte[width * height * 3 / 2];
    int nPos_temp = 0;
    int nHalf_h;
    if (width == 0 && height == 0) {
      nHalf_h = wh = nPos_temp = 0;
    } else {
      nHalf_h = height >> 1;
    }
    for (int j = 0; j < width; j++) {
      int nPos_src = 0;
      for (int i = 0; i < height; i++) {
        temp[nPos_temp++] = src[nPos_src + j];
        nPos_src += width;
      }
    }
    for (int j = 0; j < width; j += 2) {
      int nPos_src = wh;
      for (int i = 0; i < nHalf_h; i++) {
        temp[nPos_temp] = src[nPos_src + j];
        temp[nPos_temp + 1] = src[nPos_src + j + 1];
        nPos_src += width;
        nPos_temp += 2;
      }
    }
    // the returned frame comes from rotate90 followed by rotate180
    return rotate180(rotate90(src, width, height), width, height);
  }
  /**
   * Rotates an NV21 frame 90 degrees clockwise into a frame height wide and width tall. Output row
   * j is source column j read from the bottom row up, so output pixel (r, c) is source pixel
   * (height-1-c, r).
   */
  private byte[] rotate90(byte[] src, int width, int height) {
    int wh = width * height;
    byte[] temp = new byte[width * height * 3 / 2];
    int nPos_src;
    int nPos_temp = 0;
    //旋转Y
    for (int j = 0; j < width; j++) {
      nPos_src = wh - width;
      for (int i = 0; i < height; i++) {
        temp[nPos_temp++] = src[nPos_src + j];
        nPos_src -= width;
      }
    }
    //旋转uv 这里稍微有点特殊
    int nPos_uv_temp = width * height * 3 / 2 - 1;
    // Chroma is written from the end of the buffer backwards, starting with the last column pair;
    // the top source chroma row lands rightmost, matching the clockwise turn, and the V byte still
    // comes before U.
    for (int j = width - 1; j > 0; j -= 2) {
      int nPos_uv_src = wh;
      for (int i = 0; i < height / 2; i++) {
        temp[nPos_uv_temp--] = src[nPos_uv_src + j];
        temp[nPos_uv_temp--] = src[nPos_uv_src + (j - 1)];
        nPos_uv_src += width;
      }
    }
    return temp;
  }

  /**
   * Collects supported preview sizes in (short, long) order; openCamera asks it for the sizes that
   * fit the window's aspect ratio.
   */
  private final PreviewSizeFilter previewSizes = new PreviewSizeFilter();

  /**
   * Returns the first size, in the set's iteration order, that is at least as large as the surface
   * in both dimensions, or the last size when none is. Example: a 1080x2200 surface with sizes
   * 720x1280, 1080x1920, 1080x2400 in that order gives 1080x2400.
   */
  private FrameSize chooseOptimalSize(final SortedSet<FrameSize> frameSizes) {
    FrameSize selectSize;

    int desiredWidth = surfaceView.getWidth();
    int desiredHeight = surfaceView.getHeight();

    // In a sideways display rotation the surface reports landscape sizes; swapping puts them in
    // the same short-then-long order as the candidates.
    if (isSideRotation(getWindowManager().getDefaultDisplay().getRotation())) {
      final int tmpHeight = desiredHeight;
      desiredHeight = desiredWidth;
      desiredWidth = tmpHeight;
    }

    selectSize = new FrameSize(desiredWidth, desiredHeight);

    // With no candidates, the surface's own size is returned unchanged.
    if (frameSizes == null || frameSizes.isEmpty()) {
      return selectSize;
    }

    // falls back to the last size when none is large enough
    for (FrameSize size : frameSizes) {
      // Taking each size as it passes makes the last one the fallback when the loop finds no
      // match.
      selectSize = size;
      if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
        return size;
      }
    }

    return selectSize;
  }

  private boolean isSideRotation(int rotation) {
    return rotation == Surface.ROTATION_90|| rotation == Surface.ROTATION_270;
  }
  /**
   * Orders the window's sides as (shorter, longer), so the ratio matches the (short, long)
   * candidate sizes whatever the orientation.
   */
  private AspectRatio getAspectRatio(Activity activity) {
    int width = activity.getWindow().getDecorView().getWidth();
    int height = activity.getWindow().getDecorView().getHeight();
    return AspectRatio.of(Math.min(width, height), Math.max(width, height));
  }
  /**
   * Y stride is the width rounded up to 16 and each chroma row takes ceil(width/32)*16 bytes. For
   * widths that are multiples of 32 this equals width*height*3/2 (1920x1080 gives 3,110,400);
   * other widths round up, so the buffer is never smaller than one NV21 frame.
   */
  private int calcBufferSize(int width, int height, Camera.Parameters param) {
    return (int) Math.ceil(width / 16.0) * 16 * height + (int) Math.ceil(width / 32.0) * 16 * height / 2 * 2;
  }
  /**
   * Runtime permissions start at API 23, so below that this returns true; otherwise it returns
   * false at the first permission not granted, and true when none are passed.
   */
  public static boolean hasPermissions(Activity context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (String permission : permissions)
        if (ContextCompat.checkSelfPermission(context,
            permission)
            != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
    }
    return true;
  }
  /**
   * Applies only when AppConfig.fixFontScale is set. Text is then scaled at 1.0 whatever the
   * system font size.
   */
  private void resetFontScale() {
    if (AppConfig.fixFontScale) {
      Configuration configuration = getResources().getConfiguration();
      configuration.fontScale = 1;
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      dm.scaledDensity = configuration.fontScale * dm.density;
      getBaseContext().getResources().updateConfiguration(configuration, dm);
    }
  }

  /**
   * Scans every codec and keeps the name of the last AVC encoder found that is
   * hardware-accelerated, or any AVC encoder below API 29; the loop does not break, so a later
   * match replaces an earlier one. With no match it falls back to createEncoderByType. It then
   * starts the thread that feeds and drains the encoder.
   */
  private void startEncoder() throws IOException {
    int codecCounts = MediaCodecList.getCodecCount();
    new StringBuilder().append("Support codec counts : ").append(codecCounts);
    String videoCodecName = null;
    for (int i = 0; i < codecCounts; ++i) {
      MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

      for (String type : mediaCodecInfo.getSupportedTypes()) {
        new StringBuilder().append("\tsupport type : ").append(type);
        if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
          if (mediaCodecInfo.isEncoder()) {
            if (Build.VERSION.SDK_INT < 29 || mediaCodecInfo.isHardwareAccelerated()) {
              videoCodecName = mediaCodecInfo.getName();
              new StringBuilder().append("\tmaybe use : ").append(videoCodecName);
            }
          }
        }
      }
    }
    System.out.println("  mHeight  "+previewHeight+" "+previewWidth);
    System.out.println("mSurfaceView44 "+previewWidth+" "+previewHeight);
    // Width is the short side and height the long side, the portrait size of the rotated frames; a
    // 2400x1080 preview gives a 1080-wide, 2400-tall stream.
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
      previewHeight, previewWidth);

    // Semi-planar with UV order is the layout nv21ToYv12 produces from rotated NV21 frames.
    int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

    format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
    // Level 4 is the lowest that carries 1080x1920 at 30 fps (8160 macroblocks a frame).
    format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel4);
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
    format.setInteger(MediaFormat.KEY_BIT_RATE, 3000000);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
    // One keyframe every 2 seconds, about every 60 frames at 30 fps.
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

    if (videoCodecName == null) {
      encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    } else {
      encoder = MediaCodec.createByCodecName(videoCodecName);
    }
    // No output surface is given, so input comes through byte buffers and output is read back as
    // bytes below.
    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    encoder.start();

    // Runs until encoding is false, taking one frame per pass, encoding it and draining every
    // output ready within the timeout; when no frame is queued it sleeps instead.
    encodeThread = new Thread(new Runnable() {
      @Override
      public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        encoding = true;
        while (encoding) {
          // Microseconds, as queueInputBuffer expects, taken when the frame is dequeued rather
          // than when it was captured.
          long timestamp = System.nanoTime() / 1000;
          byte[] input = null;
          if (frameQueue != null && frameQueue.size() > 0) {
            System.out.println("onPreviewFrameonPreviewFrame 333 "+frameQueue.size());
            input = frameQueue.poll();
            if (input != null) {
              // Frames arrive in landscape sensor order, previewWidth by previewHeight; after
              // rotation the sides swap, so the later steps get previewHeight as the width. The
              // front path also mirrors each row.
              if (useFrontCamera) { // nv21 flip rotate 270
                input=rotate270(input,previewWidth,previewHeight);
                input=nv21ToYv12(input,previewHeight,previewWidth);
                flipVertical(input,previewHeight,previewWidth);

              } else {//nv21 rotate 90
                input=rotate90(input,previewWidth,previewHeight);
                input=nv21ToYv12(input,previewHeight,previewWidth);


              }
            }
          }

          if (input != null) {
            try {
              // A timeout of 0 means the frame is dropped when no input buffer is free, while the
              // drain below still runs.
              int inputBufferIndex = encoder.dequeueInputBuffer(0);
              if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = encoder.getInputBuffers()[inputBufferIndex];
                inputBuffer.clear();
                // Any failure here, such as a frame larger than the buffer, is caught by the
                // Throwable handler, and that frame is lost.
                inputBuffer.put(input);
                encoder.queueInputBuffer(inputBufferIndex, 0, input.length, timestamp,  0);
              }

              // Negative results, such as try-again-later or format and buffer-change notices, end
              // the drain loop.
              int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
              while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = encoder.getOutputBuffers()[outputBufferIndex];
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                // Flags are matched by exact value, so a buffer with any other flag combination
                // goes to the default branch.
                switch (bufferInfo.flags) {
                  case MediaCodec.BUFFER_FLAG_CODEC_CONFIG:
                    configData = new byte[bufferInfo.size];
                    configData = outData;
                    break;
                  case MediaCodec.BUFFER_FLAG_SYNC_FRAME:
                    // Puts the config bytes directly before the keyframe so each keyframe is sent
                    // with the parameters needed to decode it.
                    byte[] keyframe = new byte[bufferInfo.size + configData.length];
                    System.arraycopy(configData, 0, keyframe, 0, configData.length);
                    System.arraycopy(outData, 0, keyframe, configData.length, outData.length);
                    ConnectManager.sendScreenData(keyframe);
                    break;
                  default:
                    ConnectManager.sendScreenData(outData);
                    break;
                }
                // Each output buffer must go back to the codec after copying, or the encoder runs
                // out of output buffers and stalls.
                encoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
              }
            } catch (Throwable t) {
              t.printStackTrace();
            }
          } else {
            try {
              // Pausing 10 ms while the queue is empty keeps the loop from spinning.
              Thread.sleep(10);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });
    encodeThread.start();
  }


  /**
   * Starts the activity at once when the camera permission is held. Otherwise it shows a tip
   * unless AppConfig.permissionTipShown is set, then asks for the permission: on grant it starts
   * the activity, and on denial it shows a dialog pointing to system settings.
   */
  public static void launch(Activity activity) {
    View rootView = activity.getWindow().getDecorView().getRootView();

    if (hasPermissions(activity, Manifest.permission.CAMERA)) {
      activity.startActivity(new Intent(activity, CameraPushActivity.class));
    } else {
      boolean granted = PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA);

      // The tip is cancelled in both callbacks, so it lasts only while the request is open.
      if (!granted && !AppConfig.permissionTipShown) {
        PermissionTipHelper.showPermissionTip(activity, rootView, Manifest.permission.CAMERA);
      }

      PermissionUtils.with(activity).permission(Manifest.permission.CAMERA).request(new app.util.PermissionCallback() {
        @Override
        public void onDenied(@NonNull List<String> permissions, boolean isDeniedAgain) {
          CameraCleanupHelper.cleanup();
          PermissionTipHelper.cancelPendingTip(rootView);
          ((BaseActivity)activity).showOptionsDialog("示例课堂需要使用相机，请到系统设置-示例课堂-权限，打开相机权限"
            , (ArrayList<String>) permissions);
        }

        @Override
        public void onGranted(@NonNull List<String> permissions, boolean isAllGranted) {
          PermissionTipHelper.cancelPendingTip(rootView);
          CameraCleanupHelper.cleanup();
          if (!isAllGranted) {
            return;
          }
          Intent intent = new Intent(activity, CameraPushActivity.class);
          activity.startActivity(intent);
        }
      });

    }

  }
  /**
   * Picks a preview size, sets up parameters and display orientation, starts the preview with one
   * callback buffer and then starts the encoder. The facing loop leaves cameraInfo holding the
   * matching camera's data, or the last camera's when none matches.
   */
  void openCamera(SurfaceHolder holder) throws IOException {
    int needFacing = useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    int cameraCounts = Camera.getNumberOfCameras();
    new StringBuilder().append("There has ")
      .append(cameraCounts)
      .append(" camera devices.");

    cameraInfo = new Camera.CameraInfo();
    for (int i = 0; i < cameraCounts; ++i) {
      Camera.getCameraInfo(i, cameraInfo);
      new StringBuilder().append("The ")
        .append(i)
        .append(" camera device info:")
        .append("\nfacing=")
        .append(cameraInfo.facing);
      if (cameraInfo.facing == needFacing) {
        break;
      }
    }

    // Opens camera id 0, the value of CAMERA_FACING_BACK, not the index found by the loop above.
    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
    Camera.Parameters param = camera.getParameters();
    for (Camera.Size size : param.getSupportedPictureSizes()) {
      new StringBuilder().append("Support picture size : ")
        .append(size.width)
        .append(" x ")
        .append(size.height);
    }
    for (Camera.Size size : param.getSupportedPreviewSizes()) {
      new StringBuilder().append("Support preview size : ")
        .append(size.width)
        .append(" x ")
        .append(size.height);
    }

    AspectRatio aspectRatio = getAspectRatio(this);
    // Each supported size is stored with its shorter side first, in the same order used by
    // getAspectRatio and chooseOptimalSize.
    for (Camera.Size size : param.getSupportedPreviewSizes()) {
      int width=Math.min(size.width, size.height);
      int height=Math.max(size.width, size.height);
      previewSizes.add(new FrameSize(width,height));
    }
    final SortedSet<FrameSize> sizes = previewSizes.filter(aspectRatio);
    // Default used when no size fits the window's ratio; if the camera does not list 1920x1080,
    // its current preview size is used instead. A chosen size is turned back to landscape, long
    // side as width, as the camera expects.
    previewWidth = 1920;
    previewHeight = 1080;
    if (sizes != null && !sizes.isEmpty()) {
      FrameSize optimalSize = chooseOptimalSize(sizes);
      previewWidth = optimalSize.getHeight();
      previewHeight = optimalSize.getWidth();
    } else if (!param.getSupportedPreviewSizes().contains(camera.new Size(previewWidth, previewHeight))) {
      previewWidth = param.getPreviewSize().width;
      previewHeight = param.getPreviewSize().height;
    }
    frameBuffer = new byte[previewHeight * previewWidth * 3 / 2];
    param.setPreviewFormat(ImageFormat.NV21);
    param.setPreviewSize(previewWidth, previewHeight);
    Camera.Size pictureSize = param.getSupportedPictureSizes().get(0);
    param.setPictureSize(pictureSize.width, pictureSize.height);
    param.setZoom(0);
    // This rotation applies to captured pictures only, not preview frames, so the encode thread
    // rotates frames itself.
    param.setRotation(90);

    List<String> focusModes = param.getSupportedFocusModes();
    String focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    if (!focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      focusMode = "";
    }

    if (!focusMode.equals("")) {
      param.setFocusMode(focusMode);
    }

    camera.setParameters(param);

    displayRotation = getWindowManager().getDefaultDisplay().getRotation();
    new StringBuilder().append("rotation : ").append(displayRotation);
    if (adjustOrientation) {
      if (useFrontCamera) {
        // Standard camera formulas; a back camera at orientation 90 with display rotation 0 gives
        // 90, and a front camera at 270 gives (720 - 270) % 360 = 90.
        camera.setDisplayOrientation((720 - (cameraInfo.orientation + displayRotation * 90)) % 360);
      } else {
        camera.setDisplayOrientation((cameraInfo.orientation - displayRotation * 90 + 360) % 360);
      }
    }

    // The callback and buffer are registered before startPreview so the first frame is captured,
    // and the encoder starts after the preview, so frames that come early wait in the queue.
    camera.setPreviewCallbackWithBuffer(previewCallback);
    frameBuffer = new byte[calcBufferSize(previewWidth, previewHeight, param)];
    camera.addCallbackBuffer(frameBuffer);
    camera.setPreviewDisplay(holder);
    camera.startPreview();

    startEncoder();
  }
  /**
   * Stops the encoder before touching the camera; stopEncoder sets frameQueue to null, and the
   * preview callback's null check skips frames that arrive in between.
   */
  void releaseCamera() {
   try{
     encoding = false;
     stopEncoder();

     // The callback is removed before stopping the preview so no further frames come in before
     // release.
     if (camera != null) {
       camera.setPreviewCallbackWithBuffer(null);
       camera.stopPreview();
       camera.release();
       camera = null;
     }
   }
   catch (Exception e){
     e.printStackTrace();
   }
  }

  /**
   * DENSITY_DEVICE_STABLE exists from API 24, so older devices are skipped; it resets densityDpi
   * to the device's stable value when the current density differs.
   */
  public void fixDensity(Context context) {
    if (android.os.Build.VERSION.SDK_INT > 23) {

      Resources res = getResources();
      Configuration config = res.getConfiguration();
      int density=res.getDisplayMetrics().densityDpi;
      int stableDensity=DisplayMetrics.DENSITY_DEVICE_STABLE;
      if (density != stableDensity) {
        config.densityDpi = stableDensity;
        res.updateConfiguration(config, res.getDisplayMetrics());
      }
    }
  }
  /**
   * Role 0 asks the remote end to start showing at once, with the surface size; any other role
   * first asks for permission, and the approval arrives as RequestApproved in onMessageEvent,
   * which sends the same start command.
   */
  public void showWaitingStatus() {
    DataCenterManager.getInstance().setPushStatus(PushStatus.INIT);
    int role = Account.getCurrent().getRole();
    if (role == 0) {
      ConnectManager.dispatchCommand("startScreenTool", surfaceView.getWidth(), surfaceView.getHeight());
      statusText.setText("等待连接中");
    } else {
      ConnectManager.dispatchCommand("requestIsCanScreenTool");
      statusText.setText("等待授权中");
    }
  }
  @Override
  public void dismissReconnectDialog() {
    if (reconnectDialog4 != null) {
      reconnectDialog4.dismiss();
      reconnectDialog4 = null;
    }
  }
  /**
   * Clears the flag, empties and drops the shared queue, stops the thread and then stops and
   * releases the codec; every step is wrapped so a failure is only logged.
   */
  void stopEncoder() {
    try{
      encoding = false;
      // If frameQueue is already null this throws, and the outer catch skips the thread and codec
      // cleanup that follows.
      frameQueue.clear();
      frameQueue = null;

      if (encodeThread != null) {
        try{
          encodeThread.stop();
          encodeThread = null;
        }
        catch (Exception e){
          e.printStackTrace();
        }

      }

      if (encoder != null) {
        encoder.stop();
        encoder.release();
        encoder = null;
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Each call applies a freshly defaulted Configuration to the resources before returning them, so
   * font scale goes back to 1 on every lookup.
   */
  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration config=new Configuration();
    config.setToDefaults();
    res.updateConfiguration(config,res.getDisplayMetrics());
    return res;
  }

  /**
   * Window flags and requestWindowFeature come before setContentView, which the framework
   * requires. Portrait is locked, matching the portrait size the encoder is configured with.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    resetFontScale();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_push);

    surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
    SurfaceHolder surfaceHolder=surfaceView.getHolder();
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    surfaceHolder.addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // The camera is opened on the first surface creation. When the surface is recreated with a
        // camera already present, its preview is reattached only while an encoder exists.
        if (camera == null) {
          surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
          showWaitingStatus();

          try {
            openCamera(surfaceHolder);
          }catch (Exception e){
            System.out.println("eeeException"+e.toString());

          }

        } else {
          if (encoder != null) {
            try {
              camera.stopPreview();
              camera.setPreviewDisplay(surfaceHolder);
              camera.startPreview();
            }catch (Exception e){

              System.out.println("eeeException"+e.toString());
            }

          }
        }

      }

      @Override
      public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        System.out.println("mSurfaceView22  "+i1+" "+i1);

      }

      @Override
      public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
      }
    });


    contentGroup = findViewById(R.id.fmv);
    startTime = System.currentTimeMillis();
    // The layout's first child must hold, in order, a close button, a button with no action, the
    // ToggleImageButton and the status TextView; any other order breaks these casts.
    ViewGroup group = (ViewGroup) contentGroup.getChildAt(0);
    group.getChildAt(0).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    group.getChildAt(1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    toggleButton = (ToggleImageButton) group.getChildAt(2);
    statusText = (TextView) group.getChildAt(3);
    statusText.setText("初始化中");

    // Stores the network state globally; onNetChangeEvent later reads this flag, not the event.
    AppConfig.netConnected = NetworkUtils.isNetworkAvailable(this);
    if (!AppConfig.netConnected) {
      networkDialog = DialogUtils.showNetTipsDialog(this);
    }
  }

  /**
   * Closes the stream client, releases the camera and encoder, and reports the close plus the time
   * spent in seconds; 90,500 ms is reported as 90.5.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    PushStreamClient.getInstance().close2();
    System.out.println("onDestroyonDestroy11");
    releaseCamera();
    ReportUtils.reportBehavior(CameraPushActivity.this,"关闭","主程序","实物展台"
      ,"","0");

    // startTime is set in onCreate, so this check passes whenever onCreate has run.
    if (startTime > 0) {
      duration = (System.currentTimeMillis() - startTime);
      ReportUtils.reportBehavior(CameraPushActivity.this,"使用","软件","实物展台"
        ,"",""+duration/1000f);
    }
  }
  /**
   * Events that arrive while the activity is not between onResume and onStop are ignored.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDialogAutoShowEvent(DialogAutoShowEvent event) {
    if (event != null) {
      if (resumed) {
        if (event.isShow()) {
          showReconnectDialog();
        } else {
          dismissReconnectDialog();
        }
      }
    }
  }
  /**
   * Already delivered on the main thread, so runOnUiThread runs its task at once.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(OnPushMessage msg) {
    SMessageType type=msg.getsMessageType();
    if (type == SMessageType.ShowRemoterOnlyStarted) {
      // Shows the controls with the toggle off and a connecting status.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          contentGroup.setVisibility(View.VISIBLE);
          toggleButton.setChecked(false);
          statusText.setText("连接中..");
        }
      });
    }
    else if(type == SMessageType.RequestRejected){
      contentGroup.setVisibility(View.VISIBLE);
      toggleButton.setChecked(false);
      statusText.setText("传输被拒绝");
    }
    else if(type == SMessageType.RequestApproved){
      ConnectManager.dispatchCommand("startScreenTool", surfaceView.getWidth(), surfaceView.getHeight());
    }

  }
  /**
   * Shows a dialog when offline (creating it if there is none) and dismisses it when the
   * connection is back, based on AppConfig.netConnected.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetChangeEvent(NetChangeEvent event) {
    if (AppConfig.netConnected) {
      if (networkDialog != null) {
        networkDialog.dismiss();
      }
    } else {
      if (networkDialog != null) {
        networkDialog.show();
      } else {
        networkDialog = DialogUtils.showNetTipsDialog(this);
      }
    }
  }
  /**
   * Finishing leads to onDestroy, which releases the camera and encoder.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRemoteControlStopEvent(PushScreenStopEvent event) {
    contentGroup.setVisibility(View.VISIBLE);
    toggleButton.setChecked(false);
    statusText.setText("传输关闭");
    Toast.makeText(this,"实物展台已关闭",Toast.LENGTH_SHORT).show();
    finish();

  }
  /**
   * Font scale and density are applied again on each resume so a changed system setting does not
   * take over.
   */
  @Override protected void onResume() {
    super.onResume();
    resumed = true;
    resetFontScale();
    fixDensity(this);
  }
  /**
   * resumed is cleared only here, not on pause, so a paused but visible activity still handles
   * dialog events.
   */
  @Override protected void onStop() {
    super.onStop();
    resumed = false;
  }

  /**
   * Creates the dialog once and reuses it, setting the tip text each time and showing it if
   * hidden. The confirm button clears both connected devices, marks the cloud link connected and
   * the LAN link disconnected, posts the matching events and returns to MyMainActivity with
   * CLEAR_TOP.
   */
  void showReconnectDialog() {
    if (reconnectDialog4 == null) {
      reconnectView2 = LayoutInflater.from(this).inflate(R.layout.dialog_auto_reconnect, null);
      reconnectDialog4 = new CustomMiddleDialog(this, reconnectView2);
      reconnectDialog4.setCanceledOnTouchOutside(false);
      reconnectDialog4.show();
      TextView tipTv = reconnectView2.findViewById(R.id.tip_tv);
      tipTv.setText("当前配对设备网络异常\n等待设备恢复中...");
    } else {
      if (reconnectDialog4.isShowing()) {
        TextView tipTv = reconnectView2.findViewById(R.id.tip_tv);
        tipTv.setText("当前配对设备网络异常\n等待设备恢复中...");
      } else {
        TextView tipTv = reconnectView2.findViewById(R.id.tip_tv);
        tipTv.setText("当前配对设备网络异常\n等待设备恢复中...");
        reconnectDialog4.show();
      }
    }
    // The listener is set again on every call, replacing the earlier one.
    reconnectView2.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CloudConnectionManager.getInstance().setConnectedDevice(null);
        LanConnectionManager.getInstance().setConnectedDevice(null);
        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
        DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
        EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));
        reconnectDialog4.dismiss();
        Intent intent1 = new Intent(CameraPushActivity.this, MyMainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
      }
    });
  }
  /**
   * EventBus picks the overload by parameter type; this one marks the push active and turns the
   * toggle on.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRemoteControlStopEvent(PushScreenIngEvent event) {
    contentGroup.setVisibility(View.VISIBLE);
    toggleButton.setChecked(true);
    statusText.setText("传输中");

  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRemoteControlStopEvent(PushScreenExceptionEvent event) {
    contentGroup.setVisibility(View.VISIBLE);
    toggleButton.setChecked(false);
    statusText.setText("连接失败");

  }
  /**
   * When the connected computer logs out, returns to MyMainActivity with CLEAR_TOP, unless the
   * activity is already finishing.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CurrentConnectPcLogOut event) {
    if (event != null) {
      if (!this.isFinishing()) {
        Intent intent1 = new Intent(this, MyMainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
      }
    }
  }
}
