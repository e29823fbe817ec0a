/*
 * Runs screen casting as a foreground service. Each start command reads the target size, stream
 * address and projection grant from its extras, posts the notification and obtains a
 * MediaProjection. It then hands that projection to a ScreenRecorder kept in the static
 * QualityConfig.screenRecorder field. A configuration-change receiver registered in onCreate reads
 * the display rotation and tells the same shared recorder to rotate. onDestroy stops and clears
 * the recorder and unregisters the receiver, so start, rotation and teardown all act on one object
 * that lives outside the service.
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
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import java.util.Objects;

import config.QualityConfig;

import com.torletia.commonlib.log.Mylog;

import screencast.ScreenRecorder;

public class PushService extends Service {

    /**
     * The builder and the channel both use this id, so the notification posted at 102 lands in the
     * channel created just before it.
     */
    private final String channelId="com.ccnu.et";
    private final String channelName="com.ccnu.et_name";
    private final String channelDesc="com.ccnu.et_desc";
    /**
     * Assigned in onCreate, so showForegroundNotification depends on onCreate having run first,
     * which the service lifecycle guarantees before onStartCommand.
     */
    NotificationManager notificationManager;
     Notification  notification;
    NotificationCompat.Builder builder;
    /**
     * LocalBinder declares no members, so a bound client receives only this object and no access
     * to the service.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * The same instance must be passed to both registerReceiver in onCreate and unregisterReceiver
     * in onDestroy.
     */
    mOrientationReciver receiver = new mOrientationReciver();



    /**
     * Does nothing below Android O: there, no notification is posted and startForeground is never
     * called. From O on, it posts under id 102 and then promotes the service with the same id, so
     * one notification entry serves both calls.
     */
    private void showForegroundNotification() {
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            Intent serviceIntent = new Intent(this, MyMainActivity.class);
            PendingIntent pendingIntent ;
            // From Android 12 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE.
            // Earlier versions use FLAG_ONE_SHOT, so tapping opens MyMainActivity at most once per
            // posted notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            builder=new NotificationCompat.Builder(this,channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground))
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle("正在连接")
                    .setContentText("正在连接")
                    .setContentIntent(pendingIntent);
            notification=builder.build();

            // The channel only has to exist before notify at 71, not before the builder runs.
            // Recreating an existing id on a later start does not fail.
            NotificationChannel channel=new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDesc);
            notificationManager.createNotificationChannel(channel);

            notificationManager.notify(102, notification);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notification != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 及以上版本，使用类型为 MEDIA_PROJECTION
                        startForeground(102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
                    } else {
                        // 低版本不设置类型
                        startForeground(102, notification);
                    }
                }
            }
        }

    }



    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Only ACTION_CONFIGURATION_CHANGED is delivered, so the receiver runs on any
        // configuration change, not just rotation, and works out the orientation itself.
        IntentFilter filtervalue = new IntentFilter();
        filtervalue.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // The overload that takes flags is used from O on; older versions use the two-argument
            // form.
            registerReceiver(receiver, new IntentFilter(filtervalue),1<<1);
        }else {
            registerReceiver(receiver, new IntentFilter(filtervalue));
        }
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            //关闭录屏推流
            if(QualityConfig.screenRecorder !=null){
                Mylog.log("投屏后台服务关闭");
                QualityConfig.screenRecorder.stop();
                QualityConfig.screenRecorder = null;
            }
            unregisterReceiver(receiver);
        }catch (Exception e){
            Mylog.log("投屏后台服务关闭 异常");
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Since the method returns START_STICKY, a system restart delivers a null intent. Without
        // extras there is no projection grant, so the service stops instead of restarting the
        // cast.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // All six extras must be present: get returns Object, and casting a missing value to a
        // primitive throws a NullPointerException on unboxing.
        int width = (int) intent.getExtras().get("width");
        int height = (int) intent.getExtras().get("height");
        int port = (int) intent.getExtras().get("port");
        String ip = (String) intent.getExtras().get("ip");
        int resultCode = (int) intent.getExtras().get("resultCode");
        boolean isai = (boolean) intent.getExtras().get("CHECK");
        // Foreground state is entered before getMediaProjection, which newer platform versions
        // require of a media-projection service.
        showForegroundNotification();
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
        // 获取录屏 Intent 实例
        Intent data = intent.getParcelableExtra("data");
        // A start intent without the "data" grant fails here, before any projection is requested.
        Objects.requireNonNull(data);
        // 获取 MediaProjection 实例
        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode,data);
        // A null projection means the grant was not usable, so the user is told and the service
        // stops without asking to be restarted.
        if(mediaProjection==null){
            ToastUtils.showToast(getApplicationContext(),"没有获取屏幕信息权限，请重试并同意获取屏幕信息！");
            stopSelf();
            return START_NOT_STICKY;
        }
        // 注册录屏投影回调
        mediaProjection.registerCallback(new MediaProjection.Callback() {

            @Override
            public void onCapturedContentResize(int width, int height) {
                super.onCapturedContentResize(width, height);
            }

            @Override
            public void onCapturedContentVisibilityChanged(boolean isVisible) {
                super.onCapturedContentVisibilityChanged(isVisible);
            }

            @Override
            public void onStop() {
                super.onStop();
            }
        }, null);
        // The recorder is static and shared. A repeated start command stops the existing recorder,
        // with its old projection, and builds a new one on the new projection.
        if(QualityConfig.screenRecorder !=null){
            QualityConfig.screenRecorder.stop();
        }
        QualityConfig.screenRecorder = new ScreenRecorder(width, height, mediaProjection, ip, port,isai,getBaseContext());
        // start is retried once if the first call throws. A failure on the second try is silently
        // dropped.
        try {
            QualityConfig.screenRecorder.start();
        } catch (Exception e) {
            try {
                QualityConfig.screenRecorder.start();
            } catch (Exception ignored) {
            }
        }

        // Only a started recorder reaches this sticky return; the null-intent and
        // denied-projection paths return START_NOT_STICKY.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean stopService(Intent name) {
       return super.stopService(name);
    }

    public void init(){

    }

    public class LocalBinder extends Binder {
    }

    /**
     * Landscape (ROTATION_90 or ROTATION_270) calls rotate(false); any other rotation calls
     * rotate(true). For example, turning the device to ROTATION_90 while pushing gives
     * rotate(false).
     */
    public class mOrientationReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WindowManager windowManager = (WindowManager) PushService.this.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();

            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                // Rotation is skipped while no recorder exists or its push is not available, so
                // configuration changes before or after a cast are ignored.
                if(QualityConfig.screenRecorder !=null && QualityConfig.screenRecorder.isPushAvailable()){
                    QualityConfig.screenRecorder.rotate(false);
                }

            } else {
                if(QualityConfig.screenRecorder !=null && QualityConfig.screenRecorder.isPushAvailable()) {
                    QualityConfig.screenRecorder.rotate(true);
                }
            }
        }
    }

}
