package app.connect;

import com.google.gson.JsonObject;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.commonlib.util.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;
import app.lan.LanDiscovery;

/**
 * Static view of the two links to a PC: the cloud broker link (CloudConnectionManager) and the
 * link to a LAN PC's own broker (LanConnectionManager). The states and the matched devices live in
 * DataCenterManager; the "cloud device" and "LAN device" here are the devices bound to each
 * link's MQTT connector.
 */
public class ConnectionState {

    /** Waits for the result of a cloud connect started by reconnectCloud/connectByMqtt. */
    private static MqttDealCallback pendingCloudCallback;
    private static final CloudListener cloudListener = new CloudListener();

    /** Hears the cloud link's status on the EventBus (whose subscribers must be public classes). */
    public static class CloudListener {
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void onConnectStatus(ConnectStatusEvent event) {
            if (event.getConnectType() != ConnectType.CLOUD || pendingCloudCallback == null) {
                return;
            }
            MqttDealCallback callback = pendingCloudCallback;
            if (event.getConnectStatus() == ConnectStatus.CONNECTED) {
                pendingCloudCallback = null;
                callback.onSuccess();
            } else if (event.getConnectStatus() == ConnectStatus.DISCONNECTED) {
                pendingCloudCallback = null;
                callback.onFailure();
            }
        }
    }

    public static boolean isCloudConnected() {
        return CloudConnectionManager.getInstance().isConnected();
    }

    /** The cloud link is up; the device list popup asks this before sending online queries. */
    public static boolean isCloudOnline() {
        return isCloudConnected();
    }

    public static boolean isLanConnected() {
        return LanConnectionManager.getInstance().isConnected();
    }

    /** The LAN link is up (LanConnectionManager reads this before replacing its connector). */
    public static boolean isConnected() {
        return isLanConnected();
    }

    /** The phone is on Wi-Fi, so a PC on the same network can be reached directly. */
    public static boolean isLanAvailable() {
        return NetworkUtils.isWifiConnected(StarEtApplication.getContext());
    }

    /** Commands go over the LAN link when it is up and matched with its PC. */
    public static boolean useLanConnection() {
        return isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH;
    }

    public static ConnectedDevice getCloudDevice() {
        return CloudConnectionManager.getInstance().getConnectedDevice();
    }

    public static void setCloudDevice(ConnectedDevice device) {
        CloudConnectionManager.getInstance().setConnectedDevice(device);
    }

    /** Binds the device a cloud match is about to be asked for. */
    public static void setPendingDevice(ConnectedDevice device) {
        setCloudDevice(device);
    }

    public static ConnectedDevice getLanDevice() {
        return LanConnectionManager.getInstance().getConnectedDevice();
    }

    public static void setLanDevice(ConnectedDevice device) {
        LanConnectionManager.getInstance().setConnectedDevice(device);
    }

    /** The PC commands go to: the LAN PC when the LAN link is matched, else the cloud PC. */
    public static ConnectedDevice getConnectedDevice() {
        if (useLanConnection()) {
            return DataCenterManager.getInstance().getLanConnectConnectedDevice();
        }
        return DataCenterManager.getInstance().getCloudConnectConnectedDevice();
    }

    /** Records the PC a cloud match was asked for as the cloud's PC. */
    public static void setMatchedDevice(ConnectedDevice device) {
        DataCenterManager.getInstance().setCloudConnectConnectedDevice(device);
    }

    public static void connectLan(ConnectedDevice device) {
        LanConnectionManager.getInstance().connectLan(device, null, null);
    }

    /** Connects to the PC's own broker and reports the match result to the callback. */
    public static void connectDirectly(ConnectedDevice device, final ConnectCallback callback) {
        LanConnectionManager.getInstance().connectLan(device, new MqttDealCallback() {
            @Override
            public void onSuccess() {
                callback.handleConnectStatus(true, "");
            }

            @Override
            public void onFailure() {
                callback.handleConnectStatus(false, "");
            }
        }, null);
    }

    public static void disconnectLan() {
        LanConnectionManager.getInstance().disconnectLan();
    }

    public static void disconnect() {
        disconnectLan();
    }

    /** Drops the LAN link but keeps its device, so that it can be connected again. */
    public static void restartLanConnection() {
        LanConnectionManager.getInstance().resetLan();
    }

    /** A QR log-in over the LAN was refused while the cloud is up: the LAN link is dropped. */
    public static void handleLanLoginFailure() {
        disconnectLan();
    }

    public static void connectCloud() {
        CloudConnectionManager.getInstance().connectCloud(null, null);
    }

    /**
     * Makes sure the cloud link is up with the device bound, then calls back: at once when the
     * link is up, else when the new connect succeeds or fails.
     */
    public static void reconnectCloud(ConnectedDevice device, MqttDealCallback callback) {
        if (isCloudConnected()) {
            if (device != null) {
                setCloudDevice(device);
            }
            callback.onSuccess();
            return;
        }
        if (!EventBus.getDefault().isRegistered(cloudListener)) {
            EventBus.getDefault().register(cloudListener);
        }
        pendingCloudCallback = callback;
        if (device != null) {
            CloudConnectionManager.getInstance().connectCloudDevice(device, null, null);
        } else {
            CloudConnectionManager.getInstance().connectCloud(null, null);
        }
    }

    /** Opens the command channel to the PC over the cloud broker, then calls back. */
    public static void connectByMqtt(ConnectedDevice device, MqttDealCallback callback) {
        reconnectCloud(device, callback);
    }

    /** Asks the cloud broker for a match with the device. */
    public static void connectDevice(ConnectedDevice device) {
        ConnectManager.matchCloudPc(device, null);
    }

    /** Tells the cloud-matched PC that this phone cancels the match. */
    public static void cancelMatch() {
        ConnectedDevice device = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
        if (device != null) {
            JsonObject json = new JsonObject();
            json.addProperty("deviceId", CloudConnectionManager.getInstance().getClientId());
            String topic = "staret/{deviceId}/device/request/dismatch".replace("{deviceId}", device.getDeviceId());
            CloudConnectionManager.getInstance().publish(topic, 2, json.toString());
        }
    }

    public static void cancelCloudMatch() {
        cancelMatch();
    }

    /** Restarts the LAN beacon listener, which empties the LAN list until the next beacons. */
    public static void resetMdns() {
        LanDiscovery discovery = LanDiscovery.getInstance();
        if (discovery != null) {
            discovery.stopListening();
            discovery.startListening();
        }
    }

    /** Closes both links (log-out). */
    public static void reset() {
        pendingCloudCallback = null;
        LanConnectionManager.getInstance().disconnectLan();
        CloudConnectionManager.getInstance().disconnectCloud();
    }
}
