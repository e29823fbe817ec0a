/*
 * Keeps one MQTT session over plain TCP for remote control or screen push, and turns broker
 * messages into EventBus events. connect() drops any earlier client and builds a new one with a
 * signed password, then starts an asynchronous connect. Its action listener subscribes on success
 * and reports through ConnectionListener, while the MqttCallback handles a lost connection and
 * routes messages by topic. close() and the two stop-topic branches share one teardown that
 * releases the client and clears the client and listener fields; close() also stops the background
 * service held in QualityConfig. publish and publishBytes send over whichever client the field
 * holds at the time.
 */
package app.connection;

import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.RemoteControlEvent;
import com.torletia.app.model.RemoteControlStopEvent;
import com.torletia.app.utils.SignUtils;

import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;

import config.QualityConfig;
import app.connect.ConnectManager;
import com.torletia.commonlib.log.Mylog;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class ControlStreamClient {
    /**
     * Lazily created by getInstance(), so every caller shares one client field and one listener
     * field.
     */
    private static ControlStreamClient instance;
    /**
     * Read by connect() only when simple is true, where its device id becomes the MQTT user name.
     */
    ConnectedDevice device;
    /**
     * Null before the first connect() and after any teardown; every method checks or replaces it,
     * so a teardown ends the session for all callers.
     */
    MqttAndroidClient client;

    /**
     * Kept only so teardown can clear it; connect() creates a new one on each call.
     */
    private IMqttActionListener listener;

    private ControlStreamClient() {
    }

    /**
     * Synchronized so threads that race on the first call still get one instance.
     */
    public synchronized static ControlStreamClient getInstance() {
        if (instance == null) {
            instance = new ControlStreamClient();
        }
        return instance;
    }

    /**
     * Tears the session down whether or not it is still connected. The only difference is that
     * ConnectManager.stopControl() runs just when the client reports isConnected() true. Errors are
     * swallowed, so calling this twice or with no client is a no-op.
     */
    public void close() {
        try {
            // The connected path calls disconnect(), while the other path calls close(); both then
            // unregister the client and drop the reference so the next connect() starts fresh.
            if (client != null && client.isConnected()) {
                ConnectManager.stopControl();
                try {
                    try { client.disconnect(); } catch (Exception e) { e.printStackTrace(); }
                    listener = null;
                    // unregisterResources releases what the Android client registered with the
                    // platform, so the discarded instance stops getting callbacks.
                    client.unregisterResources();
                    client = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (client != null) {
                    try {
                        listener = null;
                        client.close();
                        client.unregisterResources();
                        client = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs on both paths; clearing the static reference makes a second close() skip the
            // stop.
            if (QualityConfig.service != null) {
                Mylog.log("投屏后台服务关闭");
                QualityConfig.service.stop();
                QualityConfig.service = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Records the mode of the last connect(); the listener uses the parameter captured at that
     * call, which has the same value.
     */
    boolean pushMode;

    public void connect(String clientId, boolean simple, boolean pushMode, String address, int port, final ConnectionListener connectionListener) {
        //create an mqtt client
        this.pushMode = pushMode;
        String mqtt_host = address;
        String mqtt_port = port + "";
        String address1 = "tcp://" + mqtt_host + ":" + mqtt_port;
        String stringString = "mqtt-android";
        if (simple) {
            stringString = device.getDeviceId();
        }

        System.out.println("addressaddress 222 " + address1);

        // topic is the owner id put into the subscribed topic filters. stringstr is the peer id
        // whose broker disconnect notice is watched in non-simple mode.
        final String topic = DataCenterManager.getInstance().getControlSownerStreamMqttClientId();
        String stringstr = DataCenterManager.getInstance().getControlsStreamMqttClientId();

        try {
            // Any earlier client is disconnected and unregistered before the new one is built, so
            // the singleton never holds two live sessions.
            if (client != null) {
                try { client.disconnect(); } catch (Exception e) { e.printStackTrace(); }
                client.unregisterResources();
                client = null;
            }
        } catch (Exception ignored) {

        }
        System.out.println("网络状态 222");

        // The listener reads the client field when the callback fires, so it subscribes on
        // whichever client the field holds then.
        listener = new IMqttActionListener() {

            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                try {
                    //接收消息
                    try {
                        // Four cases: push mode uses the push subtree and control mode uses the
                        // control subtree, and non-simple mode adds the broker's $SYS disconnected
                        // notice for the peer. For example, pushMode true and simple false
                        // subscribes to two filters, each at QoS 1.
                        if (pushMode) {
                            if (simple) {
                                String[] strings = new String[]{"staret/" + topic + "/screen/push/#"};
                                int[] ints = new int[]{1};
                                client.subscribe(strings, ints);
                            } else {
                                String[] strings = new String[]{"staret/" + topic + "/screen/push/#", "$SYS/brokers/+/clients/" + stringstr + "/disconnected"};
                                int[] ints = new int[]{1, 1};
                                client.subscribe(strings, ints);
                            }
                        } else {
                            if (simple) {
                                String[] strings = new String[]{"staret/" + topic + "/screen/control/#"};
                                int[] ints = new int[]{1};
                                System.out.println("stringstring" + strings[0]);
                                client.subscribe(strings, ints);
                            } else {
                                String[] strings = new String[]{"staret/" + topic + "/screen/control/#", "$SYS/brokers/+/clients/" + stringstr + "/disconnected"};
                                int[] ints = new int[]{1, 1};
                                client.subscribe(strings, ints);
                            }
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                    // onConnected fires even when subscribing threw MqttException, because that exception is
                    // only logged.
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                //连接失败
                try {
                    System.out.println("subscribes --111 connectionLost steam" + "onFailure" + throwable.getMessage());
                    // A failed connect tears everything down before the caller hears onDisconnected.
                    close();

                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                } catch (Exception ignored) {

                }
            }
        };
        // Created after the listener but before the options, and it becomes the client that the
        // callbacks and the teardown act on.
        client = new MqttAndroidClient(StarEtApplication.getContext(), address1, clientId);
        //create MqttConnectOptions
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(stringString);
        // Two-second connect timeout. Automatic reconnect is off, so a dropped link ends in
        // connectionLost and a full teardown. A clean session makes the broker forget
        // subscriptions, which is why onSuccess subscribes again on every connect.
        options.setConnectionTimeout(2);
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);

        // password: random nonce followed by its signature over client id and nonce
        String s = UUID.randomUUID().toString();
        // A fresh UUID on each connect makes each password differ. The signature covers clientId
        // followed directly by the nonce, with no separator, and a comma separates nonce from
        // signature.
        String pwd = s + "," + SignUtils.sign("nOAWSwfbaEubyFeXKYshuw==", clientId + s);

        client.setTraceEnabled(true);
        new Gson();
        options.setPassword(pwd.toCharArray());
        // Registered before connect() so a loss or message that comes right after connecting is
        // handled.
        MqttCallback callback = new MqttCallback() {
            //connection lost
            @Override
            public void connectionLost(Throwable throwable) {
                try {
                    System.out.println("subscribes --111 connectionLost steam" + throwable.getMessage());

                    // Teardown runs before the account check, so with no current account the
                    // session still closes, but no onDisconnected is sent.
                    close();


                    if (Account.getCurrent() == null) {
                        return;
                    }
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                } catch (Exception ignored) {

                }

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // With no logged-in account, every message is dropped before routing.
                if (Account.getCurrent() == null) {
                    return;
                }
                System.out.println("topictopic  " + topic);
                try {
                    //subscribe  message arrived
                    byte[] payload = message.getPayload();
                    // Topics are rebuilt from DataCenterManager ids on each message and compared
                    // exactly. With owner id A and peer id B, screen data arrives on
                    // prefix/A/screen/control/notify/screenData/B and is posted as a
                    // RemoteControlEvent carrying the raw payload.
                    if (topic.equals("staret/" + DataCenterManager.getInstance().getControlSownerStreamMqttClientId() + "/screen/control/notify/screenData/" + DataCenterManager.getInstance().getControlsStreamMqttClientId())) {
                        try {
                            EventBus.getDefault().post(new RemoteControlEvent(payload));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (topic.equals("staret/" + DataCenterManager.getInstance().getControlSownerStreamMqttClientId() + "/screen/push/notify/stop/" + DataCenterManager.getInstance().getControlsStreamMqttClientId())) {

                        try {
                            // The push-stop notice runs the same client teardown as close(), but
                            // skips ConnectManager.stopControl() and the service stop. It then
                            // posts RemoteControlStopEvent.
                            if (client != null && client.isConnected()) {
                                try {
                                    try { client.disconnect(); } catch (Exception e) { e.printStackTrace(); }
                                    listener = null;
                                    client.unregisterResources();
                                    client = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (client != null) {
                                    try {
                                        listener = null;
                                        client.close();
                                        client.unregisterResources();
                                        client = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            //发送消息到控制页面
                            EventBus.getDefault().post(new RemoteControlStopEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (topic.equals("staret/" + DataCenterManager.getInstance().getControlSownerStreamMqttClientId() + "/screen/control/notify/stop/" + DataCenterManager.getInstance().getControlsStreamMqttClientId())) {
                        //关闭控制
                        try {
                            // The control-stop notice runs the same teardown and posts the same
                            // event as the push-stop branch.
                            if (client != null && client.isConnected()) {
                                try {
                                    try { client.disconnect(); } catch (Exception e) { e.printStackTrace(); }
                                    listener = null;
                                    client.unregisterResources();
                                    client = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (client != null) {
                                    try {
                                        listener = null;
                                        client.close();
                                        client.unregisterResources();
                                        client = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            EventBus.getDefault().post(new RemoteControlStopEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (topic.endsWith("/clients/" + DataCenterManager.getInstance().getControlsStreamMqttClientId() + "/disconnected")) {
                        //设备连接退出
                        EventBus.getDefault().post(new RemoteControlStopEvent());
                    }
                } catch (Exception e) {
                    System.out.println("");
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        };

        client.setCallback(callback);

        try {
            // connect() returns at once; the result comes later through the listener's onSuccess
            // or onFailure.
            if (client != null && !client.isConnected()) {
                try {
                    client.connect(options, null, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {

        }


    }

    public ConnectedDevice getDevice() {
        return device;
    }

    public void setDevice(ConnectedDevice device) {
        this.device = device;
    }


    /**
     * Any exception from the client is read as not connected.
     */
    public boolean isConnected() {
        try {
            if (client != null && client.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The payload is encoded as UTF-8 and sent not retained at the given QoS. Every exception is
     * caught here, so the caller never learns that a send failed.
     */
    public void publish(String topic, int qos, String payload) {
        try {
            if (client != null) {
                client.isConnected();
            }
            MqttMessage message = null;
            try {
                message = new MqttMessage(payload.getBytes("utf-8"));
                message.setRetained(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            message.setQos(qos);
            client.publish(topic, message);
        } catch (Exception a) {
            System.out.println();
        }
    }

    /**
     * Same as publish, but takes raw bytes and lets exceptions reach the caller. A null client
     * causes a NullPointerException at publish().
     */
    public void publishBytes(String topic, int qos, byte[] payloads) throws Exception {
        if (client != null) {
            client.isConnected();
        }
        System.out.println("publishBytepublishBytepublishByte");
        MqttMessage message = null;
        try {
            message = new MqttMessage(payloads);
            message.setRetained(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        message.setQos(qos);
        client.publish(topic, message);
    }
}
