/*
 * Runs a screen cast as a foreground service in two stages. onStartCommand checks the extras,
 * stores the stream MQTT settings in DataCenterManager and connects the shared PushStreamClient.
 * Only that connection's onConnected callback calls startCapture, which obtains the
 * MediaProjection, builds a WebMediaRecorder at a fixed portrait base size and starts it. A
 * display listener then watches the default display and, on a portrait/landscape change, switches
 * the recorder's orientation on a single background thread. The starting, startRequested,
 * mediaStarted and destroyed flags stop a second start from building another recorder and turn
 * late callbacks into no-ops once onDestroy has torn down the listener, executor, recorder, MQTT
 * client and projection in that order.
 */
package com.torletia.app.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.connection.ConnectionListener;
import app.connection.PushStreamClient;
import app.remote.WebMediaRecorder;

import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.ToastUtils;

public class WebMediapushService extends Service {

    /**
     * Stays null until startCapture builds it; the display listener returns early while it is
     * null.
     */
    private WebMediaRecorder recorder;
    private MediaProjection mediaProjection;
    /**
     * Static, so callers can ask isRunning without an instance. It is true only from a successful
     * capture start until onDestroy.
     */
    private static volatile boolean running = false;
    /**
     * Set when a start is accepted and cleared on success, on bad extras, on MQTT disconnect, on
     * capture failure and in onDestroy. While set, onStartCommand ignores further starts during
     * the connection phase.
     */
    private static volatile boolean starting = false;

    private DisplayManager displayManager;
    private DisplayManager.DisplayListener displayListener;
    // 当前是否为竖屏
    private boolean portrait = true;
    /**
     * Allows at most one orientation switch to be queued or running. Events arriving meanwhile are
     * dropped, not queued.
     */
    private final java.util.concurrent.atomic.AtomicBoolean rotating =
            new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * Set once in onDestroy and never cleared, since a destroyed service instance is not reused.
     */
    private final java.util.concurrent.atomic.AtomicBoolean destroyed =
            new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * A single thread runs orientation switches in submission order and off the main thread.
     */
    private final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    private boolean startRequested = false;
    /**
     * Together with startRequested, makes startCapture run at most once per successful start.
     * startRequested alone is reset if the attempt fails.
     */
    private boolean mediaStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The null check on displayManager makes repeat calls no-ops. The main-looper handler delivers
     * display callbacks on the main thread.
     */
    private void registerRotationListener() {
        if (displayManager != null) {
            return;
        }
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayChanged(int displayId) {
                if (displayId != Display.DEFAULT_DISPLAY || recorder == null || destroyed.get()) {
                    return;
                }
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                int rotation = wm.getDefaultDisplay().getRotation();
                // For example, ROTATION_270 gives isPortrait false. If portrait is still true, the
                // orientation really changed and a switch is scheduled.
                boolean isPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
                if (isPortrait == portrait) {
                    return;
                }
                if (!rotating.compareAndSet(false, true)) {
                    return;
                }
                executor.execute(() -> {
                    try {
                        recorder.switchOrientation(isPortrait);
                        // Updated only after a successful switch, so a failed switch keeps the old
                        // value and a later display event tries again.
                        portrait = isPortrait;
                    } catch (Exception e) {
                        Log.e("WebMediapush", "switch recorder orientation failed", e);
                    } finally {
                        rotating.set(false);
                    }
                });
            }

            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }
        };
        displayManager.registerDisplayListener(displayListener, new android.os.Handler(android.os.Looper.getMainLooper()));
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * 显示前台服务通知.
     */
    private void showForegroundNotification() {
        String id = "web_media_projection";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    id, "网页投屏", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(ch);
        }
        // Tapping the action sends a STOP intent back to this service, which onStartCommand turns
        // into stopSelf.
        Intent stopIntent = new Intent(this, WebMediapushService.class).setAction("STOP");
        android.app.PendingIntent stopPendingIntent = android.app.PendingIntent.getService(
                this, 0, stopIntent, android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.Notification notification = new NotificationCompat.Builder(this, id)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle("网页投屏")
                .setContentText("正在连接流媒体服务")
                .setOngoing(true)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "结束投屏", stopPendingIntent)
                .build();
        // The foreground-service type argument exists only from Android Q.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(104, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(104, notification);
        }
    }

    private void startCapture(Intent captureData, int resultCode, PushStreamClient client,
                              String clientId, String ownerClientId) {
        // Returns quietly if the service is already destroyed or capture was already requested or
        // started.
        if (destroyed.get() || startRequested || mediaStarted) {
            return;
        }
        startRequested = true;

        try {
            MediaProjectionManager projMgr =
                    (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            mediaProjection = projMgr.getMediaProjection(resultCode, captureData);
            if (mediaProjection == null) {
                // Throwing sends a null projection through the same catch path as any other start
                // failure.
                throw new IllegalStateException("录屏授权无效");
            }
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    Log.e("WebMediapush", "MediaProjection stopped by system");
                    // onDestroy sets destroyed before calling mediaProjection.stop, so a stop it
                    // triggers does not toast or call stopSelf again.
                    if (!destroyed.get()) {
                        ToastUtils.showToast(WebMediapushService.this, "录屏已结束，请重新授权后投屏");
                        stopSelf();
                    }
                }
            }, new android.os.Handler(android.os.Looper.getMainLooper()));

            // 固定使用 864x1920 的竖屏基准分辨率
            int portraitW = 864;
            int portraitH = 1920;
            WindowManager wm0 = (WindowManager) getSystemService(WINDOW_SERVICE);
            int rotation = wm0.getDefaultDisplay().getRotation();
            // Reads the real orientation before the listener exists, so the first display event
            // compares against the actual state. ROTATION_0 and ROTATION_180 count as portrait.
            portrait = (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270);
            recorder = new WebMediaRecorder(
                    portraitW,
                    portraitH,
                    mediaProjection,
                    "",
                    0,
                    false,
                    false,
                    client,
                    clientId,
                    ownerClientId,
                    getBaseContext()
            );
            recorder.start4();

            // The listener is registered only after start4 returns, so orientation switches never
            // reach a recorder that failed to start.
            registerRotationListener();
            mediaStarted = true;
            running = true;
            starting = false;
            ToastUtils.showToast(this, "已开始投屏");
        } catch (Exception e) {
            // Clearing startRequested lets a later call to startCapture try again, although
            // stopSelf follows here.
            startRequested = false;
            starting = false;
            Log.e("WebMediapush", "start recorder failed", e);
            ToastUtils.showToast(this, "开启投屏失败：" + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Log.e("WebMediapush", "onStartCommand: intent=null");
            stopSelf();
            return START_NOT_STICKY;
        }
        // 通知栏“结束投屏”按钮发来的 STOP
        if ("STOP".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeat start commands during connection or capture are ignored and do not reconnect.
        if (mediaStarted || starting) {
            return START_STICKY;
        }
        starting = true;
        // The notification is posted before the extras are checked, so even the failure paths
        // enter the foreground first.
        showForegroundNotification();

        Intent captureData = intent.getParcelableExtra("captureData");
        int resultCode = intent.getIntExtra("resultCode", 0);
        String host = intent.getStringExtra("streamMqttHost");
        int port = intent.getIntExtra("streamMqttPort", 0);
        String clientId = intent.getStringExtra("streamMqttClientId");
        ConnectedDevice webDev = (ConnectedDevice) intent.getSerializableExtra("webDevice");

        // For example, a cancelled grant (resultCode not RESULT_OK) or a missing port, which
        // defaults to 0 and fails port < 1, both end the service here.
        if (captureData == null || resultCode != Activity.RESULT_OK
                || host == null || host.isEmpty() || port < 1 || clientId == null) {
            starting = false;
            ToastUtils.showToast(this, "投屏参数无效");
            stopSelf();
            return START_NOT_STICKY;
        }

        String ownerClientId = "android_stream_" + DeviceUtils.getDeviceId(this);

        // 同步写入 DataCenterManager
        DataCenterManager dataCenter = DataCenterManager.getInstance();
        dataCenter.setStreamMqttHost(host);
        dataCenter.setStreamMqttPort(port);
        dataCenter.setStreamMqttClientId(clientId);
        dataCenter.setOwnerStreamMqttClientId(ownerClientId);
        dataCenter.setLan(false);

        PushStreamClient client = PushStreamClient.getInstance();
        client.setDevice(webDev);

        // startCapture runs only once the shared client reports a connection. Any disconnect
        // report stops the service.
        client.connect(ownerClientId, false, true, host, port, new ConnectionListener() {
            @Override
            public void onConnected() {
                startCapture(captureData, resultCode, client, clientId, ownerClientId);
            }

            @Override
            public void onDisconnected() {
                starting = false;
                ToastUtils.showToast(WebMediapushService.this, "流媒体 MQTT 连接失败");
                stopSelf();
            }
        });
        // Not sticky, because a restart could not recover the one-time projection grant.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The flags are cleared before teardown, so listener, projection and connection callbacks
        // arriving during it return early.
        running = false;
        destroyed.set(true);
        starting = false;
        Log.e("WebMediapush", "onDestroy mediaStarted=" + mediaStarted);
        // 先注销旋转监听，再释放录制器
        if (displayManager != null && displayListener != null) {
            displayManager.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
        try {
            // shutdownNow also interrupts a running orientation switch and drops queued ones.
            executor.shutdownNow();
        } catch (Exception ignored) {
        }
        // A local copy lets release run on a stable reference while the field is cleared.
        WebMediaRecorder r = recorder;
        if (r != null) {
            r.release();
            recorder = null;
        }
        try {
            // Disconnects the shared singleton client that onStartCommand connected, even if
            // capture never started.
            PushStreamClient.getInstance().disconnect();
        } catch (Exception ignored) {
        }
        if (mediaProjection != null) {
            try {
                mediaProjection.stop();
            } catch (Exception ignored) {
            }
            mediaProjection = null;
        }
        super.onDestroy();
    }
}
