/*
 * Runs screen casting as a foreground service. onStartCommand turns the projection grant passed in
 * the intent into a MediaProjection, sizes a 1080-pixel-wide recording that keeps the screen's
 * aspect ratio, and stores the ScreenRecorder in the shared static UtilsConstant.mScreenRecorder.
 * It then broadcasts that the recorder exists and starts it. The inner receiver tells the live
 * recorder to swap its dimensions when the screen rotates, and onDestroy releases the recorder and
 * clears the static field. The static height helpers cache whether the display is tall (long side
 * at least 1.97 times the short side) and its real size per orientation.
 */
package com.torletia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.torletia.app.R;
import com.torletia.app.StarEtApplication;
import com.torletia.app.ui.socket.NewActivity_Push_library;
import com.torletia.commonlib.log.Mylog;
import com.pelvalix.UtilsConstant;
import com.pelvalix.application.Toast_Util;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.h264.encoder.ScreenRecorder;

import java.io.File;
import java.util.Objects;

public  class NewMediaService extends Service {

    /**
     * These caches are shared by every caller and are filled lazily by isAllScreenDevice and
     * getScreenRealHeight. They are volatile so the stored values are visible across threads.
     */
    private static volatile boolean mIsAllScreenDevice;
    /**
     * Index 0 holds the real size measured in portrait and index 1 the size measured in landscape,
     * matching PORTRAIT and LANDSCAPE below.
     */
    private static volatile Point[] mRealSizes = new Point[2];
    private static volatile boolean mHasCheckAllScreen;
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;

    /**
     * The channel id must match the id given to the notification builder in startNotification, or
     * the foreground notification would have no channel.
     */
    private final String NOTIFICATION_CHANNEL_ID="com.ccnu.et";
    private final String NOTIFICATION_CHANNEL_NAME="com.ccnu.et_name";
    private final String NOTIFICATION_CHANNEL_DESC="com.ccnu.et_desc";


    public NewMediaService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();

        startNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Called on every start as well as in onCreate, so the service is in the foreground before
        // the projection is requested.
        startNotification();

        if(intent==null)
            return super.onStartCommand(intent, flags, startId);

        // A missing "code" extra yields -1, and a missing "data" extra makes requireNonNull below
        // throw a NullPointerException.
        int mResultCode = intent.getIntExtra("code", -1);
        Intent mResultData = intent.getParcelableExtra("data");
        System.out.println("onStartCommandonStartCommand");

        int port = intent.getIntExtra("port", 0);
        String ip = intent.getStringExtra("ip");

        //获取录屏系统服务
        MediaProjectionManager mMediaProjectionManager;

        mMediaProjectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection  mediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, Objects.requireNonNull(mResultData));
        // Without a projection there is nothing to record, so the service shows a toast and stops
        // itself before any receiver or recorder is created.
        if (mediaProjection == null) {
            Toast_Util.showToast(getApplicationContext(),"没有获取屏幕信息权限，请重试并同意获取屏幕信息！");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height_temp = metrics.heightPixels;

        System.out.println("heightheight"+width+" "+height_temp);

        // The recording height comes from getFullActivityHeight rather than heightPixels, so on
        // tall displays it includes the area outside the app window.
        int height = getFullActivityHeight(StarEtApplication.getContext());
        System.out.println("heightheight  "+height);

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Listens for configuration changes so the recorder can be told about rotation while it is
        // casting.
        registerReceiver(mOrientationReciver,intentFilter);

        File defaultFile = new File(Environment.getExternalStorageDirectory(), "record-" + (width) + "x" + height + "-" + System.currentTimeMillis() + ".mp4");

        //未指定地址时使用当前连接的服务器地址
        if (TextUtils.isEmpty(ip)){

            // When no address is passed in, the recorder targets the server the socket controller
            // is already connected to.
            ip= SocketNio_Control.GetInstance().GetIp_Server();

        }


        // Scales the height by the same factor that brings the width to 1080, which keeps the
        // aspect ratio. For example, width 720 and height 1600 give a factor of 1.5 and a height
        // of 2400.0, later truncated to int.
        float wi= (float)1080/width;
        float hi=wi*height;


        System.out.println("heightheight"+"    "+hi);

        //创建录屏器
        WindowManager  mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // The recorder is stored in a static field so that the orientation receiver and onDestroy
        // can reach it.
        UtilsConstant.mScreenRecorder = new ScreenRecorder((int)(1080), (int)(hi), 5000000, 1, mediaProjection, defaultFile.getAbsolutePath(),ip,port);
        Intent intent1 = new Intent();
        intent1.setAction(UtilsConstant.ScreenRecorderCreateFinish);
        // The "created" broadcast is sent before start() is called, so receivers see a recorder
        // that exists but may not be running yet.
        sendBroadcast(intent1);

        Mylog.log("发送投屏开启广播");

        UtilsConstant.mScreenRecorder.start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取全面屏手机Activity区域高度
     */
    public static int getFullActivityHeight(Context context) {
        // Tall displays report the full real height; other displays report the display-metrics
        // height.
        if (!isAllScreenDevice()) {
            return getScreenHeight(context);
        } else {
            return getScreenRealHeight(context);
        }
    }

    public static int getScreenHeight(Context context) {
        // A null context gives 0 instead of a height.
        if (context != null)
            return context.getResources().getDisplayMetrics().heightPixels;

        return 0;
    }

    public static int getScreenRealHeight(Context context) {
        // Below API 17 there is no real-size query, so the metrics height is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }

        int coordinate = PORTRAIT;
        if (context != null) {
            // Picks the cache slot for the current orientation. A null context falls back to the
            // application context for this check.
            coordinate = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        } else {
            coordinate = StarEtApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        }

        // The real size is measured once per orientation and reused for the rest of the process
        // lifetime.
        if (mRealSizes[coordinate] == null) {

            WindowManager windowManager;

            if (context != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }else{

                windowManager = (WindowManager) StarEtApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            }

            if (windowManager == null) {
                // Returns without caching, so a later call will try the measurement again.
                return getScreenHeight(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            mRealSizes[coordinate] = point;
        }
        return mRealSizes[coordinate].y;
    }

    public static boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set before the checks, so the result, including the early false below API
        // 21, is computed only once.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) StarEtApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Orders the sides as short and long so the answer is the same in either orientation.
            // For example, 1080×2160 gives a ratio of 2.0 (tall), while 1080×1920 gives about 1.78
            // (not tall).
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * One receiver instance per service, registered in onStartCommand.
     */
    mOrientationReciver mOrientationReciver=new mOrientationReciver();

    public class mOrientationReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            WindowManager mWindowManager =
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            int rotation = display.getRotation();

            // The recorder is told to swap dimensions only while it exists and is alive. Landscape
            // rotations pass false and portrait rotations pass true.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {

                if(UtilsConstant.mScreenRecorder!=null&&UtilsConstant.mScreenRecorder.isAlive())
                    UtilsConstant.mScreenRecorder.switchWithAndHeight(false);
            } else
            {

                if(UtilsConstant.mScreenRecorder!=null&&UtilsConstant.mScreenRecorder.isAlive())
                    UtilsConstant.mScreenRecorder.switchWithAndHeight(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /**
         * 停止录屏
         */
        if (UtilsConstant.mScreenRecorder != null) {
            Mylog.log("投屏后台服务关闭");
            // Clearing the static field after release makes later rotation events and a second
            // destroy skip the recorder.
            UtilsConstant.mScreenRecorder.release();
            UtilsConstant.mScreenRecorder =null;
        }
    }

    public void startNotification() {

        // Foreground notifications with channels are set up only on API 26 and above. On older
        // versions the service is not promoted to the foreground.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

            Mylog.log("开启了通知服务");

            Intent notificationIntent = new Intent(this, NewActivity_Push_library.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_foreground))
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle("正在投屏")
                    .setContentText("正在投屏")
                    .setContentIntent(pendingIntent);

            Notification notification1 = notification.build();

            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same id does not duplicate it, so
            // repeated calls to this method are harmless.
            manager.createNotificationChannel(channel);

            // Id 1 is reused on every call, so the same foreground notification is replaced rather
            // than stacked.
            startForeground(1, notification1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
