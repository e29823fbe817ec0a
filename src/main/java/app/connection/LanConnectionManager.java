/*
 * Manages the MQTT link to a PC's own broker on the local network and keeps the LAN state in
 * DataCenterManager and the LAN session in step with it. connectLan builds a client from the
 * device's IPv4 address and local MQTT port. It skips the work when the same device is already
 * connected or connecting, and applies the same 4-second CONNECTING timeout as the cloud side.
 * disconnectLan, resetLan and disconnectDevice unmatch the current PC, stop LanSessionManager and
 * post EventBus events; disconnectDevice also handles the cloud match. queryOnline publishes an
 * isOnline request for the matched PC when the LAN side is matched and the cloud side is in one of
 * four unmatched states.
 */
package app.connection;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.CloseTaskEvent;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.utils.BooleanCallback;
import com.torletia.app.utils.MqttConnector;
import com.torletia.app.utils.ReportUtils;
import com.torletia.starET.R;

import app.connect.ConnectManager;
import app.connect.ConnectionState;
import com.torletia.commonlib.log.Mylog;
import app.lan.LanSessionManager;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

public class LanConnectionManager {

    /**
     * The current LAN client, null before the first connectLan. Each connectLan that is not
     * skipped replaces it.
     */
    MqttConnector client;


    private LanConnectionManager() {

    }

    private static LanConnectionManager instance;

    /**
     * Lazy singleton, synchronized so that concurrent first calls share one manager and one client
     * field.
     */
    public static synchronized LanConnectionManager getInstance() {
        if (instance == null) {
            instance = new LanConnectionManager();
        }
        return instance;
    }


    /**
     * Full LAN teardown: unmatches the PC in the list, stops the session, closes the client and
     * clears the device and status. It then posts CloseTaskEvent and a LOCAL DISCONNECTED event.
     * Any exception is swallowed, which also skips every step after the point of failure.
     */
    public void disconnectLan() {
        try {

            ConnectedDevice device;
            ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getLanConnectPcList();
            device = DataCenterManager.getInstance().getLanConnectConnectedDevice();
            // Without a current LAN device, the list and the session are left untouched, but the
            // client is still closed and the events are still posted.
            if (device != null) {
                for (ConnectedDevice connectedDevice : pcDecices) {
                    if (connectedDevice.getDeviceId().equals(device.getDeviceId())) {
                        connectedDevice.setMatch(false);
                    }
                }
                if (LanSessionManager.getInstance() != null) {
                    LanSessionManager.getInstance().stop();
                }
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
            }
            // Both branches end with status DISCONNECTED and no device. They differ only in
            // whether there is a client to close.
            if (client != null) {
                client.setConnectedDevice(null);
                client.disconnect();
                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
            } else{
                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
            }
            EventBus.getDefault().post(new CloseTaskEvent());
            EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.LOCAL, ConnectStatus.DISCONNECTED, ""));

        } catch (Exception e) {

        }
    }


    /**
     * The outcome is not reported through a connect callback, because connect receives null. A
     * null device returns before any state changes.
     */
    public void connectLan(ConnectedDevice device, MqttDealCallback dealCallback, Notification notification) {
        if(device==null){
            return;
        }
        Mylog.log("本地mqtt连接 " + device.getMname() + " " + device.getIPv4());


        // Duplicate-connect guard for the same device id: it returns if a link is live or an
        // attempt is in progress. Example: with device A and status RECONNECTING, connectLan(A)
        // returns here, while connectLan(B) goes on and replaces the client.
        if (client != null && client.getConnectedDevice() != null && client.getConnectedDevice().getDeviceId().equals(device.getDeviceId())) {
            ConnectStatus status = DataCenterManager.getInstance().getLanConnectStatus();
            System.out.println("subscribes --111 true connect  222"+ DataCenterManager.getInstance().getLanConnectStatus());

            if (ConnectionState.isConnected() ||
                    status == ConnectStatus.CONNECTING
                    || status == ConnectStatus.RECONNECTING) {
                return;
            }
        }
        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.INIT, ""));
        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.CONNECTING);
        // The same 4000 ms fallback as on the cloud side. It is scheduled before the old client is
        // closed, so the window also covers that disconnect.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
               // Exceptions in the check are printed rather than left to escape the main-thread
               // Runnable.
               try{

                   if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.CONNECTING) {
                       DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                   }

               }catch (Exception exception){
                   exception.printStackTrace();
               }

            }
        }, 4000);
        String url = "tcp://" + device.getIPv4() + ":" + device.getLocalMqttPort();
        if (client != null) {
            try {
                // The old client is disconnected, not released as in the cloud manager. Any error
                // is ignored so that the new connection still starts.
                client.disconnect();
            } catch (Exception e) {
            }
        }
        // The app id is the device's id rather than a fixed string, and the device is bound to the
        // client when it is created.
        client = MqttConnector.create()
                .setConnectionTimeout(2)
                .setLan(true)
                .setUrl(url)
                .setAppId(device.getDeviceId())
                .setConnectedDevice(device)
                .setAppKey("YOUR_MQTT_APP_KEY")
                .setDealCallback(dealCallback)
                .setKeepAliveInterval(60)
                .connect(notification, null);
    }


    /**
     * Same unmatch flow as CloudConnectionManager.disconnectMatch, except that on the LAN side the
     * status becomes DISCONNECTED only if ConnectionState reports a live connection. Only MqttException is
     * caught, so other exceptions reach the caller.
     */
    public void disconnectDevice(boolean lan, String userId, BooleanCallback callback) {
            try {
                if (lan) {
                    ConnectedDevice device;
                    ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getLanConnectPcList();
                    device = DataCenterManager.getInstance().getLanConnectConnectedDevice();
                    if (device != null) {
                        for (ConnectedDevice connectedDevice : pcDecices) {
                            if (connectedDevice.getDeviceId().equals(device.getDeviceId())) {
                                connectedDevice.setMatch(false);
                            }
                        }
                            if (LanSessionManager.getInstance() != null) {
                                LanSessionManager.getInstance().stop();
                            }
                            // getInstance() is this manager, so this clears the device on the LAN
                            // client.
                            getInstance().setConnectedDevice(null);
                            DataCenterManager.getInstance().setLanConnectConnectedDevice(null);

                            if(ConnectionState.isConnected()){
                                ConnectionState.disconnect();
                                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                            }




                            // With a null callback, DISCONNECTED is announced via EventBus. A
                            // supplied callback suppresses the event and is not called.
                            if (callback == null) {
                                EventBus.getDefault().post(new ConnectStatusEvent(lan ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                            } else {
                                callback = null;
                            }
                            ReportUtils.reportBehavior(StarEtApplication.getContext(), "本地连接", "主程序", "计算机", "设备断开匹配：" + device.getDeviceId(), "0");

                        // Combined with the post at the end of the try, a LAN unmatch with a
                        // device posts CloudDeviceChangeDataEvent twice.
                        EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                    }
                } else {
                    // Unlike the cloud manager, the DISMATCH handling and the event below run even
                    // when no cloud device is matched.
                    ConnectedDevice cloudDevice = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                    ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getCloudConnectPcList();
                    if (cloudDevice != null) {
                        for (ConnectedDevice connectedDevice : pcDecices) {
                            if (connectedDevice.getDeviceId().equals(cloudDevice.getDeviceId())) {
                                connectedDevice.setMatch(false);
                            }
                        }
                        String[] topicRiver = {"staret/" + userId + "/device/response/logout",
                                "$SYS/brokers/+/clients/" + cloudDevice.getDeviceId() + "/connected",
                                "$SYS/brokers/+/clients/" + cloudDevice.getDeviceId() + "/disconnected"};
                        // Uses this LAN client, with no null check, to send the cloud device's
                        // topics to unsubscribe.
                        client.getClient().unsubscribe(topicRiver);
                    }




                    // Clears the device and sets DISMATCH only while the cloud client still holds
                    // a device.
                    if (CloudConnectionManager.getInstance().getConnectedDevice() != null) {
                        CloudConnectionManager.getInstance().setConnectedDevice(null);
                        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                    }



                    if (callback == null) {
                        EventBus.getDefault().post(new ConnectStatusEvent(lan ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                    }


                    // The report is sent only when a device was matched, because its text needs
                    // the device id.
                    if (cloudDevice != null) {
                        ReportUtils.reportBehavior(StarEtApplication.getContext(), "云服务匹配", "主程序", "计算机", "设备断开匹配：" + cloudDevice.getDeviceId(), "0");
                    }
                }
                // Posted for both branches, even when no device was found.
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
            } catch (MqttException e) {
                e.printStackTrace();
            }

    }

    /**
     * The PC refused the match because it is matched with another phone: the waiting match
     * callback hears it.
     */
    public void notifyMatchExists(String deviceId) {
        // Nothing is reported when no match callback is set on ConnectManager.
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
     * Unlike the cloud manager, exceptions from the client's check are not caught here.
     */
    public boolean isConnected() {
        if (client != null)
            return client.isConnected();
        return false;
    }

    /**
     * Precondition: connectLan has already created a client, because client is used without a null
     * check.
     */
    public void publish(String topic, int qos, String message) {
        client.publish(topic, qos, message);
    }


    /**
     * Runs only when the LAN status is MATCH and the cloud status is INIT, DISMATCH, DISCONNECTED
     * or CONNECTING. Example: LAN MATCH with cloud CONNECTING publishes a request, while LAN MATCH
     * with cloud MATCH sends nothing.
     */
    public void queryOnline() {
        if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH &&
                (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.INIT
                        || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISMATCH
                        || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISCONNECTED
                        || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTING)
        ) {
            JsonObject obj = new JsonObject();
            // The target PC comes from ConnectionState, not from the client's device. The payload
            // carries this client's id and queryDeviceType "pc".
            ConnectedDevice device = ConnectionState.getConnectedDevice();
            obj.addProperty("deviceId", client.getClientId());
            obj.addProperty("queryDeviceType", "pc");
            String msg = obj.toString();
            // Fills the device id into the topic template, so device id X gives
            // staret/X/device/request/isOnline. The message goes out at QoS 2.
            String topic = new String("staret/{deviceId}/device/request/isOnline").replace("{deviceId}", device.getDeviceId());
            LanConnectionManager.getInstance().publish(topic, 2, msg);
        }
    }

    /**
     * 推送用户请求
     */
    public void pushUserRequest(String userid) {

        System.out.println("pushUserRequestpushUserRequestpushUserRequest`11111`");
        if (client != null) {
            // buildPushUserRequest returns the topic at index 0 and the payload at index 1, which
            // is published at QoS 1.
            String[] request = ConnectManager.buildPushUserRequest(client.getClient().getClientId(), userid);
            String topic = request[0];
            String value = request[1];
            client.publish(topic, 1, value);
        }
    }

    /**
     * Only the client's device changes; DataCenterManager keeps its own value.
     */
    public void setConnectedDevice(ConnectedDevice device) {

        if (null != client) {
            client.setConnectedDevice(device);
        }
    }

    /**
     * Like disconnectLan, except that the client and DataCenterManager keep their current device.
     * Only the match flag, the session, the connection and the status are reset. Exceptions are
     * swallowed.
     */
    public void resetLan() {
        try {

            ConnectedDevice device;
            ArrayList<ConnectedDevice> pcDecices = DataCenterManager.getInstance().getLanConnectPcList();
            device = DataCenterManager.getInstance().getLanConnectConnectedDevice();
            if (device != null) {
                for (ConnectedDevice connectedDevice : pcDecices) {
                    if (connectedDevice.getDeviceId().equals(device.getDeviceId())) {
                        connectedDevice.setMatch(false);
                    }
                }
                if (LanSessionManager.getInstance() != null) {
                    LanSessionManager.getInstance().stop();
                }
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
            }
            // The status becomes DISCONNECTED in both branches; the check only decides whether
            // there is a client to close.
            if (client != null) {
                client.disconnect();
                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
            }else{

                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);

            }
            EventBus.getDefault().post(new CloseTaskEvent());
            EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.LOCAL, ConnectStatus.DISCONNECTED, ""));

        } catch (Exception e) {

        }
    }
}
