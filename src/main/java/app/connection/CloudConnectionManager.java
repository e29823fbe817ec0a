/*
 * Holds one shared MQTT client for the remote broker and keeps the cloud connection state in
 * DataCenterManager in step with it. connectCloud and connectCloudDevice replace any existing
 * client with a newly built one and mark the status CONNECTING. Each also schedules a 4-second
 * main-thread check that turns a status still at CONNECTING into DISCONNECTED. disconnectCloud and
 * disconnectMatch close the client link or end the match with a PC, clear the matched device and
 * announce the change over EventBus. The remaining methods pass publish, identity and device calls
 * through to the current client, doing nothing or returning a default when there is none.
 */
package app.connection;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import com.torletia.app.StarEtApplication;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.utils.BooleanCallback;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.MqttConnector;
import com.torletia.app.utils.ReportUtils;
import com.torletia.starET.R;

import app.connect.ConnectManager;
import app.connect.ConnectionState;
import com.torletia.commonlib.log.Mylog;
import app.lan.LanSessionManager;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class CloudConnectionManager {

    /**
     * The current connection. It is null until connectCloud or connectCloudDevice first runs, and
     * each later connect call replaces it with a new object instead of reusing it.
     */
    MqttConnector client;


    private CloudConnectionManager() {


    }

    private static CloudConnectionManager instance;

    /**
     * Lazy singleton, synchronized so that two threads calling at first use cannot build two
     * managers, each with its own client.
     */
    public static synchronized CloudConnectionManager getInstance() {
        if (instance == null) {
            instance = new CloudConnectionManager();
        }
        return instance;
    }


    /**
     * Also works when there is no client: the DataCenterManager state is still reset to
     * DISCONNECTED, with no device and an empty PC list. Any exception is swallowed, so if the
     * client's disconnect throws, the state reset after it is skipped.
     */
    public void disconnectCloud() {
        try {
            if (client != null) {
                // Clears the device held by the client before the link is closed.
                client.setConnectedDevice(null);
                client.disconnect();
            }
            DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISCONNECTED);
            DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
            DataCenterManager.getInstance().getCloudConnectPcList().clear();
        } catch (Exception e) {

        }

    }


    /**
     * Starts a broker connection that is not tied to a device, and the client reports the result
     * to connectCallback. The status is set to CONNECTING before the client is built, so the
     * timeout check below always has a value to test.
     */
    public void connectCloud(Notification notification, ConnectCallback connectCallback) {
        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTING);
        // Releases the previous client before the field is pointed at a new one.
        if (client != null) {
            client.release();
        }

        Mylog.log("连接服务");
        // Uses timeout 3 and keep-alive 60 here, against 2 and 30 in connectCloudDevice.
        // setLan(false) sets this up as the remote broker, unlike the per-PC broker in
        // LanConnectionManager.
        client = MqttConnector.create()
                .setConnectionTimeout(3)
                .setLan(false)
                .setUrl(config.AppConfig.broker("tcp://broker.example:1883"))
                .setAppId("mqtt-android")
                .setKeepAliveInterval(60)
                .setAppKey("YOUR_MQTT_APP_KEY")
                .setAppId("mqtt-android")
                .connect(notification, connectCallback);
        // Fallback timeout: if the status is still CONNECTING after 4000 ms, it is forced to
        // DISCONNECTED. A status that has already moved on, for example to MATCH, is left alone.
        // The check reads only the shared status, so it also acts on a CONNECTING value set by a
        // later call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTING) {
                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISCONNECTED);
                }
            }
        }, 4000);
    }


    /**
     * Works like connectCloud but binds the given PC to the new client when it is created. A null
     * device returns at once, without touching the status or the existing client.
     */
    public void connectCloudDevice(ConnectedDevice device, Notification notification, ConnectCallback connectCallback) {
        if(device==null){
            return;
        }
        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTING);
        Mylog.log("连接服务和设备");
        if (client != null) {
            client.release();
        }

        client = MqttConnector.create()
                .setConnectionTimeout(2)
                .setLan(false)
                .setUrl(config.AppConfig.broker("tcp://broker.example:1883"))
                .setAppId("mqtt-android")
                .setKeepAliveInterval(30)
                .setConnectedDevice(device)
                .setAppKey("YOUR_MQTT_APP_KEY")
                .connect(notification, connectCallback);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTING) {
                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISCONNECTED);
                }
            }
        }, 4000);
    }

    /**
     * Ends the match with the current PC on the LAN side or the cloud side. A null callback means
     * the ConnectStatusEvent posted here is sent. A non-null callback suppresses that event and is
     * never invoked.
     */
    public void disconnectMatch(boolean lan, String userId, BooleanCallback callback) {
        ConnectedDevice device;

        if (lan) {

            ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getLanConnectPcList();
            device = DataCenterManager.getInstance().getLanConnectConnectedDevice();

            if (device != null) {
                // The session stop, state reset, event and report run for the matching PC only.
                for (ConnectedDevice connectedDevice : pcDecices) {
                    if (connectedDevice.getDeviceId().equals(device.getDeviceId())) {
                        connectedDevice.setMatch(false);

                        if (LanSessionManager.getInstance() != null) {
                            LanSessionManager.getInstance().stop();
                        }

                        // This runs once for each list entry whose id matches. If the list holds
                        // the same device id twice, the stop, reset, event and report all run
                        // twice.
                        ConnectionState.reset();
                        if (callback == null) {
                            EventBus.getDefault().post(new ConnectStatusEvent(lan ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                        } else {
                            callback = null;
                        }
                        ReportUtils.reportBehavior(StarEtApplication.getContext(), "本地连接", "主程序", "计算机", "设备断开匹配：" + device.getDeviceId(), "0");
                    }

                }
                // Posted once per call, after the loop, whether or not any entry matched.
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());

            }
        } else {
            // Cloud branch: when no cloud device is matched, nothing happens, not even an event.
            device = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
            if (device != null) {
                ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getCloudConnectPcList();

                for (ConnectedDevice connectedDevice : pcDecices) {
                    if (connectedDevice.getDeviceId().equals(device.getDeviceId())) {
                        connectedDevice.setMatch(false);
                    }
                }

                // Topics tied to this user and device, passed to the client's unsubscribe call; a failure
                // there is printed and the local cleanup still runs.
                String[] topicRiver = {"staret/" + userId + "/device/response/logout",
                        "$SYS/brokers/+/clients/" + device.getDeviceId() + "/connected",
                        "$SYS/brokers/+/clients/" + device.getDeviceId() + "/disconnected"};
                try {
                    // The client is not null-checked here. A NullPointerException from this line
                    // is caught by the same catch and printed.
                    client.getClient().unsubscribe(topicRiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The device is cleared and the status set to DISMATCH only while the client still
                // holds a device. Otherwise the status is left as it is, but the event below still
                // reports DISMATCH.
                if (CloudConnectionManager.getInstance().getConnectedDevice() != null) {
                    CloudConnectionManager.getInstance().setConnectedDevice(null);
                    DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                }

                if (callback == null) {
                    // In this branch lan is false, so the event type is always CLOUD.
                    EventBus.getDefault().post(new ConnectStatusEvent(lan ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                }
                ReportUtils.reportBehavior(StarEtApplication.getContext(), "云服务匹配", "主程序", "计算机", "设备断开匹配：" + device.getDeviceId(), "0");
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
            }

        }

    }

    /**
     * The PC refused the match because it is matched with another phone: the waiting match
     * callback hears it.
     */
    public void notifyMatchExists(String deviceId) {
        // Reads the static callback on ConnectManager. Nothing is reported when none is set.
        if (ConnectManager.matchCallback != null) {
            ConnectManager.matchCallback.handleConnectStatus(false, StarEtApplication.getContext().getString(R.string.match_exists) + " " + deviceId);
        }
    }

    /**
     * Returns an empty string, not null, when no client exists.
     */
    public String getClientId() {
        if (client != null)
            return client.getClientId();
        return "";
    }

    public ConnectedDevice getConnectedDevice() {
        if (client == null) {
            return null;
        }
        return client.getConnectedDevice();
    }

    /**
     * Any exception from the client's check is treated as not connected.
     */
    public boolean isConnected() {
        try {
            return client != null && client.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops the message without any error when no client exists.
     */
    public void publish(String topic, int qos, String message) {
        if (client != null)
            client.publish(topic, qos, message);
    }


    /**
     * 推送用户请求
     */
    public void pushUserRequest(String userid) {
        System.out.println("pushUserRequestpushUserRequestpushUserRequest`11111`");
        if (client != null) {

            // buildPushUserRequest returns the topic at index 0 and the payload at index 1, built
            // from the underlying MQTT client's id. The payload is then published at QoS 1.
            String[] request = ConnectManager.buildPushUserRequest(client.getClient().getClientId(), userid);
            String topic = request[0];
            String value = request[1];
            client.publish(topic, 1, value);
        }
    }

    /**
     * Has no effect without a client, and the device is not written to DataCenterManager here.
     */
    public void setConnectedDevice(ConnectedDevice device) {
        if (null != client) {
            client.setConnectedDevice(device);
        }
    }

    /**
     * Only unsubscribes topics. It neither disconnects the client nor changes any status in
     * DataCenterManager.
     */
    public void reset() {
        if(client!=null){
            client.unsubscribeTopics();
        }
    }
}
