/*
 * Builds and drives one Paho MQTT client for either the LAN broker or the cloud broker, chosen by
 * the lan flag in the shared build config. Callers set options through chained setters, then
 * connect() creates the client, signs a password, installs a message callback and starts an
 * asynchronous connect. Its listener marks the channel connected in DataCenterManager, posts
 * EventBus status events, subscribes, and then sends a LAN handshake or a cloud online query.
 * Failures and lost connections reset that channel's state and reconnect while remainingRetries
 * allows, otherwise show a notification and post StartLoopEvent(true). Incoming messages go to
 * ConnectManager.onMqttMessage.
 */
package com.torletia.app.utils;

import android.app.Notification;
import android.os.Handler;
import android.text.TextUtils;

import com.torletia.app.utils.AppChannelUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.model.MqttServiceBuildBean;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.StartLoopEvent;
import com.torletia.app.model.socketio.ConnectType;

import app.connect.ConnectManager;
import app.connect.ConnectionState;
import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

import com.torletia.commonlib.log.Mylog;
import org.eclipse.paho.android.service.MqttAndroidClient;
import com.torletia.app.database.DeviceRepository;
import config.AppConfig;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Instances come only from create(), since the constructor is private. Each instance holds at most
 * one client at a time: connect() drops the previous client before building a new one, and
 * disconnect(), closeClient() and release() tear the client down and null the field.
 */
public class MqttConnector {
    private final String tag = "UpdateAppUtils";
    /**
     * The live client, or null before connect() and after a teardown. Public methods that use it
     * check for null first; the connect callbacks use it directly and rely on their surrounding
     * try blocks.
     */
    MqttAndroidClient client;
    
    /**
     * Listener passed to client.connect; it is rebuilt on each connect() and set to null when the
     * client is torn down.
     */
    IMqttActionListener connectListener;
    int connectAttempts;
    /**
     * Options for the latest connect: app id as user name, signed password, one-second timeout, no
     * automatic reconnect and a clean session.
     */
    MqttConnectOptions connectOptions;
    /**
     * Holds the settings the setters write and connect() reads: url, lan flag, app id and key,
     * connected device, callback and client id. It is public, so other code can read or change it
     * between calls.
     */
    public MqttServiceBuildBean config = new MqttServiceBuildBean();
    /**
     * Device id of this phone, set in connect(); it is both the MQTT client id and the value put
     * in place of {deviceId} in subscriptions.
     */
    String clientId = "";
    /**
     * Reconnects still allowed after a failure or lost connection. connect() sets it to 0 and a
     * successful connect sets it to 2; each retry takes one. Because the retry calls connect()
     * again, which zeroes it, a drop after success gives one reconnect: 2 becomes 1, then
     * connect() resets it to 0, so if that reconnect also fails there is no further retry unless
     * it succeeds first.
     */
    int remainingRetries = 0;
    
    private MqttConnector() {
    }
    
    /**
     * Returns a fresh connector on each call; set url, lan flag, keys and device through the
     * chained setters before connect().
     */
    public static MqttConnector create() {
        return new MqttConnector();
    }
    
    /**
     * Deliberate teardown. remainingRetries is zeroed first, so a failure or connection-lost
     * callback that still arrives takes the no-retry path instead of calling connect() again. Push
     * is marked unavailable, then a connected client is disconnected and an unconnected one
     * closed; both have resources unregistered and the field nulled. An exception is printed and
     * leaves the field as it was.
     */
    public void disconnect() {
        if (config.isLan()) {
            System.out.println("subscribes --111" + config.isLan() + " close ");
        } else {
            System.out.println("subscribes --111" + config.isLan() + " close ");
            
        }
        remainingRetries = 0;
        DataCenterManager.getInstance().setPushAvailable(false);
        
        if (client != null && client.isConnected()) {
            try {
                connectListener = null;
                client.disconnect();
                client.unregisterResources();
                client = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (client != null) {
                try {
                    connectListener = null;
                    client.close();
                    client.unregisterResources();
                    client = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Same teardown as disconnect(), but it calls close() in both branches and leaves
     * remainingRetries alone. The failure and connection-lost handlers use it for that reason:
     * they read the counter right after calling it to decide whether to reconnect.
     */
    public void closeClient() {
        if (config.isLan()) {
            System.out.println("subscribes --111" + config.isLan() + " close ");
        } else {
            System.out.println("subscribes --111" + config.isLan() + " close ");
            
        }
        DataCenterManager.getInstance().setPushAvailable(false);
        
        if (client != null && client.isConnected()) {
            try {
                connectListener = null;
                client.close();
                
                client.unregisterResources();
                client = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (client != null) {
                try {
                    connectListener = null;
                    client.close();
                    client.unregisterResources();
                    client = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Returns the id set by the latest connect(), or the empty string before any connect.
     */
    public String getClientId() {
        return clientId;
    }
    
    public ConnectedDevice getConnectedDevice() {
        return config.getConnectedDevice();
    }
    
    public MqttAndroidClient getClient() {
        return client;
    }
    
    /**
     * Any exception from the client is reported as not connected, so callers always get a plain
     * boolean.
     */
    public boolean isConnected() {
        try {
            return client != null && client.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Publishes an isOnline query at QoS 2 on the account-wide topic through this connector. The
     * payload carries the given deviceId and a query type of pc. For cloud id c1 and user id u9
     * the topic becomes staret/c1/u9/device/request/isOnline. A current account is needed, and the
     * boolean from publish is ignored, so nothing is sent when the client is not connected.
     */
    public void requestOnlineStatus(String deviceId) {
        JsonObject isOnlineRequest = new JsonObject();
        isOnlineRequest.addProperty("deviceId", deviceId);
        isOnlineRequest.addProperty("queryDeviceType", "pc");
        String PublishJson = isOnlineRequest.toString();
        
        String topic = "staret/{cloudId}/{userId}/device/request/isOnline";
        StringBuffer sb = new StringBuffer(topic);
        Account account = Account.getCurrent();
        
        topic = sb.toString();
        
        
        topic = topic.replace("{cloudId}", account.getCloudId());
        topic = topic.replace("{userId}", account.getUserId());
        
        publish(topic, 2, PublishJson);
    }
    
    /**
     * connect() and every callback read this flag at the time they run, so set it before connect()
     * and keep it fixed while a client is live.
     */
    public MqttConnector setLan(boolean isLan) {
        config.setLan(isLan);
        return this;
    }
    
    /**
     * Sends the payload as UTF-8 bytes, not retained, at the given QoS. Returns true once
     * client.publish returns and false when there is no connected client or anything threw; true
     * means the client took the message, not that it was delivered.
     */
    public boolean publish(String topic, int qos, String payload) {
        try {
            if (client != null && client.isConnected()) {
                System.out.println("subscribes --111 " + config.isLan() + " publish " + topic);
                MqttMessage message = null;
                try {
                    message = new MqttMessage(payload.getBytes("utf-8"));
                    message.setRetained(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.setQos(qos);
                client.publish(topic, message);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println();
            return false;
        }
    }
    
    /**
     * disconnect() normally nulls the field, so the second unregister runs only when teardown
     * threw and left the client in place.
     */
    public void release() {
        if (client != null) {
            disconnect();
            if (client != null) client.unregisterResources();
        }
    }
    
    /**
     * Stored in config and used by connect() as the MQTT user name.
     */
    public MqttConnector setAppId(String appId) {
        this.config.setAppId(appId);
        return this;
    }
    
    /**
     * Used by connect() only as an input to the password signature; the key itself is not set on
     * the options.
     */
    public MqttConnector setAppKey(String appKey) {
        this.config.setAppKey(appKey);
        return this;
    }
    
    /**
     * Target device of this connection. On LAN it decides which handshake onSuccess sends, and the
     * failure paths read its id to unmark the LAN list entry and fill the notification, so a LAN
     * connector needs one set.
     */
    public MqttConnector setConnectedDevice(ConnectedDevice connectedDevice) {
        this.config.setConnectedDevice(connectedDevice);
        return this;
    }
    
    public MqttConnector setConnectionTimeout(int connectionTimeout) {
        this.config.setConnectionTimeout(3);
        return this;
    }
    
    public MqttConnector setKeepAliveInterval(int keepAliveInterval) {
        this.config.setKeepAliveInterval(keepAliveInterval);
        return this;
    }
    
    /**
     * Its onFailure runs after each failed connect attempt, before the retry decision.
     */
    public MqttConnector setDealCallback(MqttDealCallback callback) {
        this.config.setMqttDealCallback(callback);
        return this;
    }
    
    /**
     * Starts an asynchronous connect and returns this at once; results come through
     * connectListener and the message callback. Set url and lan flag first and have a current
     * account, because the user and cloud ids are read from it here. Any old client is
     * unregistered and dropped without an MQTT disconnect, and remainingRetries is zeroed, so a
     * fresh call has no retries until a connect succeeds.
     */
    public MqttConnector connect(final Notification notification, final ConnectCallback callback) {
        String url = config.getUrl();
        
        // The phone's device id doubles as client id, so every connect from this phone uses the
        // same id.
        this.clientId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
        config.setClientId(this.clientId);
    
        if (config.isLan()) {
    
            Mylog.log("本地mqtt连接  " + "地址" + config.getUrl());
    
        }
        
        // StartLoopEvent(false) goes out before connecting; the give-up paths post
        // StartLoopEvent(true) once retries run out and the other channel is down.
        EventBus.getDefault().post(new StartLoopEvent(false));
        
        
        try {
            // Errors while dropping the old client are ignored so a new one can still be built
            // below.
            if (client != null) {
                client.unregisterResources();
                client = null;
            }
            
        } catch (Exception ignored) {
        
        }
        
        remainingRetries = 0;
        
        
        System.out.println("网络状态 222");
        
        // Handles the result of client.connect. On success it marks the channel connected,
        // subscribes and starts the LAN handshake or cloud online query; on failure it tears down,
        // marks the channel disconnected, then retries or gives up.
        connectListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                System.out.println("subscribes --111 " + config.isLan() + " onSuccess  " + this);
                
                try {
                    Account account = Account.getCurrent();
                    // With no logged-in account it returns before touching status or the retry
                    // counter, since the topics below need the account's ids.
                    if (account == null) return;
                    
                    
                    // Arms two reconnects for later failures or drops; see remainingRetries.
                    remainingRetries = 2;
                    // 连接成功
                    
                    
                    if (config.isLan()) {
                        
                        Mylog.log("本地mqtt连接  " + "onSuccess" + config.getUrl());
                        
                        // A second success for a channel already marked CONNECTED returns here, so
                        // subscriptions, events and the handshake are not repeated.
                        if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.CONNECTED)
                            return;
                        
                        
                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.CONNECTED);
                    } else {
                        // If the cloud channel is already CONNECTED, a repeated success is
                        // ignored, as on the LAN side.
                        if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED)
                            return;
                        
                        
                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                        
                        
                    }
                    
                    if (!config.isLan()) {
                        List<ConnectedDevice> list = DeviceRepository.getPcList();// 获取PC连接列表
                        
                        // Clear then addAll, so after each cloud connect the cloud PC list matches
                        // what DeviceRepository returns.
                        DataCenterManager.getInstance().getCloudConnectPcList().clear();
                        DataCenterManager.getInstance().getCloudConnectPcList().addAll(list);
                        
                        
                    }
                    
                    
                    //  重置倒数次数
                    config.setRetryCount(2);
                    
                    // Posted once per new connection, after the status guard, with LOCAL or CLOUD
                    // taken from the lan flag.
                    EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));
                    
                    // 连接成功后订阅
                    String[] subscribe = new String[]{"staret/{deviceId}/#",
                            "staret/{cloudId}/{userId}/#",
                            "staret/qrlogin/loginResult/{deviceId}"
                                                     
                    };
                    
                    
                    int[] Qos = new int[subscribe.length];// 0 QOS为 0，提供最多一次的传输；当网络拥堵的时候，这种状态不可能送达，所以不推荐这种方式。
                    // 1 QOS为 1，确保消息到达；如果设备没法确认则一直发
                    // 2 QOS为 2，不仅确保消息到达，而且确保不会重复传输消息。
                    
                    
                    String Id = Account.getCurrent().getUserId();
                    String cloudId = Account.getCurrent().getCloudId();
                    
                    
                    // Fills the placeholders in each template and sets QoS 2 for every topic. With
                    // clientId abc, cloudId c1 and userId u9 the topics become staret/abc/#,
                    // staret/c1/u9/# and staret/qrlogin/loginResult/abc.
                    for (int i = 0; i < subscribe.length; i++) {
                        Qos[i] = 2;
                        subscribe[i] = subscribe[i].replace("{loginGuid}", clientId);
                        subscribe[i] = subscribe[i].replace("{deviceId}", clientId);
                        subscribe[i] = subscribe[i].replace("{userId}", Id);
                        subscribe[i] = subscribe[i].replace("{cloudId}", cloudId);
                        
                    }
                    // One subscribe call covers all three topics and is issued before any
                    // handshake or online query below is published. The clean session set in the
                    // options means these subscriptions are made again on every successful
                    // connect.
                    client.subscribe(subscribe
                            , Qos
                    );
                    
                    
                    // Chooses the LAN handshake by the connected device: deviceType 1, or an empty
                    // type not from LAN discovery, gets a match request; an empty type from LAN
                    // discovery gets a push-user request; type mqtt.match gets a match request
                    // without a new callback; type mqtt.login gets a code-login request. With no
                    // connected device nothing is sent.
                    if (config.isLan()) {
                        
                        if (config.getConnectedDevice() != null) {
                            
                            
                            //设备本地连接的是主程序
                            if (config.getConnectedDevice() != null && config.getConnectedDevice().getDeviceType() == 1) {
                                
                                String loginAccount = account.getUserName();
                                String machineId = DeviceUtils.getMachineId(StarEtApplication.getContext());
                                /** 渠道 */
                                String channel = AppChannelUtils.getChannel(StarEtApplication.getContext());
                                
                                String schoolJson = account.getSchoolJson();
                                
                                // The account's school JSON supplies the user type name and ID
                                // sent in the match request.
                                SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                                
                                
                                String userTypeName = schoolInfo.getUserTypeName();
                                String socketMac = schoolInfo.getID();
                                
                                
                                // Status goes to MATCHING before the request; the callback below
                                // sets DISCONNECTED and shows its message only when the match
                                // reports false, and does nothing on true.
                                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.MATCHING);
                                // The builder returns a pair: element 0 is the topic and element 1
                                // the payload, as the publish below uses them.
                                String[] request = ConnectManager.buildMatchRequest(clientId,
                                                                                    config.getConnectedDevice().getDeviceId(),
                                                                                    machineId,
                                                                                    channel,
                                                                                    cloudId,
                                                                                    Id,
                                                                                    loginAccount,
                                                                                    socketMac,
                                                                                    userTypeName
                                );
                                
                                ConnectManager.setMatchCallback(new ConnectCallback() {
                                    @Override
                                    public void handleConnectStatus(boolean status, String message) {
                                        if (!status) {
                                            DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                            
                                            ToastUtils.showToast(StarEtApplication.getContext(), message);
                                        }
                                        
                                        
                                    }
                                });
                                
                                
                                // Sent at QoS 2 through the LanConnectionManager singleton rather
                                // than this connector.
                                LanConnectionManager.getInstance().publish(request[0], 2, request[1]);
                                
                            } else {
                                
                                
                                // An empty type splits on isFromLan: true sends a push-user
                                // request, false falls back to the same match request as
                                // deviceType 1.
                                if (TextUtils.isEmpty(config.getConnectedDevice().getType())) {
                                    if (config.getConnectedDevice().isFromLan()) {
                                        
                                        // The push-user request uses the client's own id; its
                                        // response topic is subscribed at QoS 1 before the request
                                        // is published over this connector.
                                        String[] request = ConnectManager.buildPushUserRequest(client.getClientId(), config.getConnectedDevice().getDeviceId());
                                        String[] subscribe1 = new String[]{"staret/" + clientId + "/localLogin/response/pushUser"};
                                        int[] Qos1 = new int[]{1};
                                        client.subscribe(subscribe1, Qos1);
                                        publish(request[0], 2, request[1]);
                                        
                                        
                                    } else { //连接的是主程序
                                        
                                        
                                        String loginAccount =
                                                account.getUserName();
                                        String machineId = DeviceUtils.getMachineId(
                                                StarEtApplication.getContext());
                                        /** 渠道 */
                                        String channel = AppChannelUtils.getChannel(
                                                StarEtApplication.getContext());
                                        
                                        String schoolJson = account.getSchoolJson();
                                        
                                        SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                                        
                                        
                                        String userTypeName = schoolInfo.getUserTypeName();
                                        String socketMac = schoolInfo.getID();
                                        
                                        
                                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.MATCHING);
                                        String[] request = ConnectManager.buildMatchRequest(clientId,
                                                                                            config.getConnectedDevice().getDeviceId(),
                                                                                            machineId,
                                                                                            channel,
                                                                                            cloudId,
                                                                                            Id,
                                                                                            loginAccount,
                                                                                            socketMac,
                                                                                            userTypeName
                                        );
                                        
                                        ConnectManager.setMatchCallback(new ConnectCallback() {
                                            @Override
                                            public void handleConnectStatus(boolean status, String message) {
                                                if (!status) {
                                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                    
                                                    ToastUtils.showToast(StarEtApplication.getContext(), message);
                                                }
                                                
                                                
                                            }
                                        });
                                        
                                        
                                        LanConnectionManager.getInstance().publish(request[0], 2, request[1]);
                                        
                                        
                                    }
                                } else if (TextUtils.equals(config.getConnectedDevice().getType(), "mqtt.match")) {   //连接主程序
                                    
                                    
                                    // For type mqtt.match the match request is built the same way
                                    // and status set to MATCHING, but no match callback is set on
                                    // this path.
                                    String loginAccount =
                                            account.getUserName();
                                    String machineId = DeviceUtils.getMachineId(
                                            StarEtApplication.getContext());
                                    /** 渠道 */
                                    String channel = AppChannelUtils.getChannel(
                                            StarEtApplication.getContext());
                                    
                                    String schoolJson = account.getSchoolJson();
                                    
                                    SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                                    
                                    
                                    String userTypeName = schoolInfo.getUserTypeName();
                                    String socketMac = schoolInfo.getID();
                                    
                                    
                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.MATCHING);
                                    String[] request = ConnectManager.buildMatchRequest(clientId,
                                                                                        config.getConnectedDevice().getDeviceId(),
                                                                                        machineId,
                                                                                        channel,
                                                                                        cloudId,
                                                                                        Id,
                                                                                        loginAccount,
                                                                                        socketMac,
                                                                                        userTypeName
                                    );
                                    
                                    LanConnectionManager.getInstance().publish(request[0], 2, request[1]);
                                    
                                    
                                    
                                    
                                } else if (TextUtils.equals(config.getConnectedDevice().getType(), "mqtt.login")) {  //平板扫码登录
                                    
                                    // For type mqtt.login the code-login request carries the
                                    // device's login guid and goes out over this connector.
                                    String[] request = ConnectManager.buildCodeLoginRequest(client.getClientId(), config.getConnectedDevice().getLoginGuid());
                                    publish(request[0], 2, request[1]);
                                    
                                }
                            }
                        }
                    } else {
                        // Unless AppConfig.skipDeviceOnlineQuery is set, the cloud side first
                        // queries a known device: one already connected over cloud or LAN, else
                        // the account's last connected device. With neither, or with the flag set,
                        // only the account-wide query from requestOnlineStatus is sent.
                        if (!AppConfig.skipDeviceOnlineQuery) {
                            if ((DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null && !TextUtils.isEmpty(DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId())) || (DataCenterManager.getInstance().getLanConnectConnectedDevice() != null && !TextUtils.isEmpty(DataCenterManager.getInstance().getLanConnectConnectedDevice().getDeviceId()))) {
                                
                                
                                // The payload's deviceId is the cloud connection's own client id,
                                // while the topic carries the target device's id.
                                String cloudId1 = CloudConnectionManager.getInstance().getClientId();
                                
                                JsonObject isOnlineRequest = new JsonObject();
                                
                                isOnlineRequest.addProperty("deviceId", cloudId1);
                                isOnlineRequest.addProperty("queryDeviceType", "pc");
                                
                                String PublishJson = isOnlineRequest.toString();
                                
                                
                                String topic = "staret/{deviceId}/device/request/isOnline";
                                StringBuffer sb = new StringBuffer(topic);
                                
                                // When both a cloud and a LAN device exist, the cloud device's id
                                // goes into the topic.
                                if (DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null) {
                                    String cloudId2 = DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId();
                                    if (!TextUtils.isEmpty(cloudId2)) {
                                        topic = sb.toString();
                                        
                                        
                                        topic = topic.replace("{deviceId}", cloudId2);
                                        
                                    }
                                } else {
                                    if (DataCenterManager.getInstance().getLanConnectConnectedDevice() != null) {
                                        String cloudId2 = DataCenterManager.getInstance().getLanConnectConnectedDevice().getDeviceId();
                                        if (!TextUtils.isEmpty(cloudId2)) {
                                            topic = sb.toString();
                                            
                                            
                                            topic = topic.replace("{deviceId}", cloudId2);
                                            
                                        }
                                    }
                                }
                                
                                // Published through the CloudConnectionManager singleton, not this
                                // connector.
                                CloudConnectionManager.getInstance().publish(topic, 2, PublishJson);
                                
                                
                                // After 200 ms the account-wide query follows on this connector;
                                // any exception there, such as from a client already torn down, is
                                // swallowed.
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            requestOnlineStatus(client.getClientId());
                                            
                                        } catch (Exception e) {
                                        
                                        }
                                    }
                                }, 200);
                            } else if (!TextUtils.isEmpty(Account.getCurrent().getLastConnectDeviceId())) {
                                
                                String cloudId1 = CloudConnectionManager.getInstance().getClientId();
                                
                                JsonObject isOnlineRequest = new JsonObject();
                                
                                isOnlineRequest.addProperty("deviceId", cloudId1);
                                isOnlineRequest.addProperty("queryDeviceType", "pc");
                                
                                String PublishJson = isOnlineRequest.toString();
                                
                                
                                String topic = "staret/{deviceId}/device/request/isOnline";
                                StringBuffer sb = new StringBuffer(topic);
                                
                                // The target is the device id saved on the account.
                                String cloudId2 = Account.getCurrent().getLastConnectDeviceId();
                                topic = sb.toString();
                                topic = topic.replace("{deviceId}", cloudId2);
                                
                                CloudConnectionManager.getInstance().publish(topic, 2, PublishJson);
                                
                                
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            requestOnlineStatus(client.getClientId());
                                            
                                        } catch (Exception e) {
                                        
                                        }
                                    }
                                }, 200);
                                
                            } else {
                                // No known device: only the account-wide query is sent.
                                requestOnlineStatus(client.getClientId());
                            }
                        } else {
                            requestOnlineStatus(client.getClientId());
                        }
                    }
                } catch (Exception e) {
                    // An exception in the success path is only printed; the connection stays up
                    // even if subscribing or the handshake failed.
                    e.printStackTrace();
                }
            }
            
            // Tears the client down with closeClient(), which keeps the retry counter, then resets
            // state for the channel in use. That cleanup sits in a try whose exceptions are
            // ignored, so the retry decision after it always runs.
            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                try {
                    
                    
                    System.out.println("subscribes --  " + config.isLan() + " onFailure " + exception);
                    closeClient();
                    
                    
                    if (config.isLan()) {
                        // Clears isMatch on every LAN list entry whose id equals the connected
                        // device's id.
                        for (ConnectedDevice data : DataCenterManager.getInstance().getLanConnectPcList()) {
                            if (data.getDeviceId().equals(config.getConnectedDevice().getDeviceId())) {
                                
                                data.isMatch = false;
                            }
                            
                            
                        }
                        
                        Mylog.log("本地mqtt连接  " + "onFailure" + config.getUrl() + "  " + exception.getMessage());
                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                        // The DISCONNECTED event is posted only when the other channel is not
                        // connected, so listeners are not told the link is down while cloud still
                        // works.
                        if (config.isLan()) {
                            if (!ConnectionState.isCloudConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                                
                            }
                            
                        } else {
                            if (!ConnectionState.isLanConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                            }
                            
                        }
                        
                        
                    } else {
                        // A cloud failure clears the cloud PC list along with the status.
                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISCONNECTED);
                        
                        DataCenterManager.getInstance().getCloudConnectPcList().clear();
                        
                        if (config.isLan()) {
                            if (!ConnectionState.isCloudConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                                
                            }
                            
                        } else {
                            if (!ConnectionState.isLanConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                            }
                            
                        }
                    }
                    
                    
                    // Runs on every failure, whether or not a retry follows.
                    if (config.getMqttDealCallback() != null) {
                        config.getMqttDealCallback().onFailure();
                    }
                    // 连接失败
                    EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                } catch (Exception e) {
                
                }
                // Retries while the counter is positive, calling connect() with the same
                // notification and callback. At zero it shows the disconnect notification and, if
                // the other channel is also down, posts StartLoopEvent(true).
                int tryNum = remainingRetries;
                
                if (tryNum > 0) {
                    remainingRetries--;
                    
                    connect(notification, callback);
                    
                    
                } else {
                    
                    if (config.isLan()) {
                        // On LAN the connected device's id goes into the notification; on cloud
                        // the notification is shown only when a device is set.
                        NotificationDialog.show(StarEtApplication.getContext(), "本地连接", "主程序", "计算机", "设备断开：" + config.getConnectedDevice().getDeviceId(), String.valueOf("0"));
                        
                    } else {
                        if (config.getConnectedDevice() != null) {
                            
                            
                            NotificationDialog.show(StarEtApplication.getContext(), "云服务连接", "主程序", "计算机", "设备断开：" + config.getConnectedDevice().getDeviceId(), String.valueOf("0"));
                            
                        }
                    }
                    
                    if (config.isLan()) {
                        if (!ConnectionState.isCloudConnected()) {
                            //断开了mqtt
                            EventBus.getDefault().post(new StartLoopEvent(true));
                            
                        }
                        
                    } else {
                        if (!ConnectionState.isLanConnected()) {
                            //断开了mqtt
                            EventBus.getDefault().post(new StartLoopEvent(true));
                        }
                    }
                    
                }
                
            }
        };
        System.out.println("subscribes --111 " + "toCreateConnect22" + config.isLan() + "  " + config.getUrl());
        
        
        // A new client is built on each call from the current url and client id.
        client = new MqttAndroidClient(StarEtApplication.getContext(), url, this.clientId);
        
        connectOptions = new MqttConnectOptions();
        
        String password = null;
        
        String appKey = config.getAppKey();
        String appId = config.getAppId();
        
        
        connectAttempts = 0;
        
        
        // User name is the app id; automatic reconnect is off because remainingRetries drives
        // reconnects, and the clean session is why onSuccess subscribes every time.
        connectOptions.setUserName(appId);
        connectOptions.setConnectionTimeout(1);
        connectOptions.setAutomaticReconnect(false);
        connectOptions.setCleanSession(true);
        String currentRandom = UUID.randomUUID().toString();
        
        
        // The password is a new random UUID, a comma, then SignUtils.sign given appKey and
        // clientId followed by that same UUID, so it differs on each attempt.
        password = currentRandom + "," + SignUtils.sign(appKey, clientId + currentRandom);
        
        // Captured once here and passed with every message this client handles, even if the
        // current account changes later.
        final String userId = Account.getCurrent().getUserId();
        final String cloudId = Account.getCurrent().getCloudId();
        
        
        client.setTraceEnabled(true);
        
        
        final Gson gson = new Gson();
        
        
        // The config retry count starts at 0 and is set to 2 on success, alongside
        // remainingRetries.
        config.setRetryCount(0);
        
        connectOptions.setPassword(password.toCharArray());
        
        
        // Receives lost connections and incoming messages for this client; delivery completion is
        // ignored.
        MqttCallback mqttCallback = new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                try {
                    System.out.println("subscribes --111  " + config.isLan() + " connectionLost ");
                    closeClient();
                    
                    
                    if (Account.getCurrent() == null) return;
                    
                    if (config.isLan()) {
    
    
                        // When the LAN link drops while cloud is connected and a cloud device is
                        // known, an isOnline query for that device goes out over cloud.
                        if (ConnectionState.isCloudConnected()) {
    
                            //判断是通过云服务来确定连接状态
                            if (DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null) {
                                
                                String cloudId1 = CloudConnectionManager.getInstance().getClientId();
        
                                JsonObject isOnlineRequest = new JsonObject();
        
                                isOnlineRequest.addProperty("deviceId", cloudId1);
                                isOnlineRequest.addProperty("queryDeviceType", "pc");
        
                                String PublishJson = isOnlineRequest.toString();
        
        
                                String topic = "staret/{deviceId}/device/request/isOnline";
                                StringBuffer sb = new StringBuffer(topic);
        
        
                                topic = sb.toString();
        
        
                                topic = topic.replace("{deviceId}", DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId());
        
                                CloudConnectionManager.getInstance().publish(topic, 2, PublishJson);
                            }
    
                        }
    
    
                        // Same isMatch clearing as in onFailure for the LAN entry of the connected
                        // device.
                        for (ConnectedDevice data : DataCenterManager.getInstance().getLanConnectPcList()) {
                            if (data.getDeviceId().equals(config.getConnectedDevice().getDeviceId())) {
                                
                                data.isMatch = false;
                            }
                            
                            
                        }
                        
                        
                        Mylog.log("本地mqtt连接  " + "onFailure" + config.getUrl() + "  " + cause);
                        
                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                        
                        
                        if (config.isLan()) {
                            if (!ConnectionState.isCloudConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                                
                            }
                            
                        } else {
                            if (!ConnectionState.isLanConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                            }
                            
                        }
    
    
                        EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                        
                    } else {
                        
                        
                        // A lost cloud link clears the cloud PC list and marks cloud DISCONNECTED
                        // before the events.
                        DataCenterManager.getInstance().getCloudConnectPcList().clear();
    
                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISCONNECTED);
    
    
                        if (config.isLan()) {
                            if (!ConnectionState.isCloudConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                                
                            }
                            
                        } else {
                            if (!ConnectionState.isLanConnected()) {
                                EventBus.getDefault().post(new ConnectStatusEvent(config.isLan() ? ConnectType.LOCAL : ConnectType.CLOUD, ConnectStatus.DISCONNECTED, ""));
                            }
                            
                        }
    
                        EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                        
                    }
                } catch (Exception e) {
                    
                }
                // After a successful connect the counter is 2, so the first drop reconnects once;
                // see remainingRetries for why a second consecutive failure does not.
                int tryNum = remainingRetries;
    
                if (tryNum > 0) {
                    remainingRetries--;
        
                    connect(notification, callback);
        
        
                } else {
        
                    if (config.isLan()) {
                        NotificationDialog.show(StarEtApplication.getContext(), "本地连接", "主程序", "计算机", "设备断开：" + config.getConnectedDevice().getDeviceId(), String.valueOf("0"));
            
                    } else {
                        if (config.getConnectedDevice() != null) {
                
                
                            NotificationDialog.show(StarEtApplication.getContext(), "云服务连接", "主程序", "计算机", "设备断开：" + config.getConnectedDevice().getDeviceId(), String.valueOf("0"));
                
                        }
                    }
        
                    if (config.isLan()) {
                        if (!ConnectionState.isCloudConnected()) {
                            //断开了mqtt
                            EventBus.getDefault().post(new StartLoopEvent(true));
                
                        }
            
                    } else {
                        if (!ConnectionState.isLanConnected()) {
                            //断开了mqtt
                            EventBus.getDefault().post(new StartLoopEvent(true));
                        }
                    }
        
                }
                
            }
            
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
            
            // Ignores messages when no account is current and passes the rest, with the captured
            // ids, lan flag, config and this client, to ConnectManager.onMqttMessage. Exceptions
            // are swallowed because Paho drops the connection when messageArrived throws.
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                
                
                System.out.println("subscribes --111 " + "messageArrived " + this + "  " + config.isLan() + " receive " + message + " " + topic + " " + new String(message.getPayload()));
                if (Account.getCurrent() == null) return;
                
                // 处理收到的推送消息
                try {
                    ConnectManager.onMqttMessage(
                            userId,
                            cloudId,
                            topic,
                            message,
                            gson,
                            config.isLan(),
                            clientId,
                            config,
                            client
                    );
                } catch (Exception e) {
                    System.out.println();
                }
            }
            
        };
        
        
        // Installed before connect so no early message or lost event is missed.
        client.setCallback(mqttCallback);
        
        try {
            if (client != null && !client.isConnected()) {
                
                try {
                    System.out.println("subscribes --111 toCreateConnect" + "connect" + config.isLan() + "  " + config.getUrl());
                    System.out.println("subscribes --111 " + config.isLan() + " connectconnect  connect doreconctConnect --connect 111 " + connectListener);
                    
                    // Returns once the attempt is started; the outcome arrives through
                    // connectListener.
                    client.connect(connectOptions, null, connectListener);
                    
                    
                } catch (Exception e) {
                    
                    // A synchronous exception from connect gets the same retry-or-give-up
                    // decision, without the status reset or notification that onFailure does.
                    int tryNum = remainingRetries;
                    
                    if (tryNum > 0) {
                        remainingRetries--;
                        
                        connect(notification, callback);
                        
                        
                    } else {
                        
                        
                        if (config.isLan()) {
                            if (!ConnectionState.isCloudConnected()) {
                                EventBus.getDefault().post(new StartLoopEvent(true));
                                
                            }
                            
                        } else {
                            if (!ConnectionState.isLanConnected()) {
                                EventBus.getDefault().post(new StartLoopEvent(true));
                            }
                        }
                    }
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        
        return this;
    }
    
    /**
     * Unsubscribes the isOnline notify and logout response topics for this client and the broker's
     * connected and disconnected topics for the connected device, using the client id that
     * connect() stored in config. Does nothing without a client or connected device; an
     * MqttException is rethrown unchecked.
     */
    public void unsubscribeTopics() {
        if (client == null) return;
        try {
            String clientId = config.getClientId();
            if (config.getConnectedDevice() != null) {
                String[] subscribe = new String[]{"staret/" + clientId + "/device/notify/isOnline", "staret/" + clientId + "/device/response/logout", "$SYS/brokers/+/clients/" + config.getConnectedDevice().getDeviceId() + "/connected", "$SYS/brokers/+/clients/" + config.getConnectedDevice().getDeviceId() + "/disconnected"};
                // 取消订阅
                client.unsubscribe(subscribe);
            }
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Read once at the start of connect(), so a later change takes effect only on the next
     * connect.
     */
    public MqttConnector setUrl(String url) {
        this.config.setUrl(url);
        return this;
    }
}
