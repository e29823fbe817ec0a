package app.connection;

import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.PushScreenExceptionEvent;
import com.torletia.app.model.PushScreenStopEvent;
import com.torletia.app.model.PushStatus;
import com.torletia.app.model.RemoteControlEvent;
import com.torletia.app.model.RemoteControlStopEvent;
import com.torletia.app.service.WebMediapushService;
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

/**
 * Screen-push twin of the control client above, with the same singleton, signed connect,
 * subscriptions and topic routing, but built on the owner and peer ids for push streams. Teardown
 * goes through disconnect(), which is synchronized and guarded by a closing flag. close2() also
 * declines while WebMediapushService reports it is running, so lost connections and failed
 * connects do not end a web push. A push-stop notice also sets the push status to STOP and posts
 * PushScreenStopEvent, and a peer disconnect notice posts PushScreenExceptionEvent.
 */
public class PushStreamClient {
    /**
     * Entry point used by the callbacks. It returns without tearing down while a teardown is under
     * way or a web push is running, and otherwise delegates to disconnect().
     */
    public synchronized void close2() {
        if (closing) return;
        if (WebMediapushService.isRunning()){
            Mylog.log("WebMediapushService正在网页投屏中，忽略外部 close() 请求");
            return;
        }
        disconnect();
    }
    /**
     * Guards against re-entry. Synchronized methods let the same thread enter again, so this flag
     * is what stops a nested teardown on that thread.
     */
    private boolean closing;
    public synchronized void disconnect() {
        if (closing) return;
        closing = true;
        try {
            if (client != null && client.isConnected()) {
                // The push-stop call to ConnectManager runs only when the client reports that it
                // is connected.
                ConnectManager.stopScreenPush();
                try {
                    // Here the listener is cleared before disconnect(); one exception from either
                    // call skips the remaining steps of this path.
                    listener = null;
                    client.disconnect();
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
            if (QualityConfig.service != null) {
                Mylog.log("投屏后台服务关闭");
                QualityConfig.service.stop();
                QualityConfig.service = null;
            }
        } catch (Exception ignored) {
        }finally {
            // Reset in finally so a failed teardown does not block every later one.
            closing = false;
        }
    }

    boolean pushMode;
    private static PushStreamClient instance;
    ConnectedDevice device;
    /**
     * Saved so the password signature uses the same id that the client was created with.
     */
    String clientId;
    MqttAndroidClient client;

    private IMqttActionListener listener;

    private PushStreamClient() {
    }

    public synchronized static PushStreamClient getInstance() {
        if (instance == null) {
            instance = new PushStreamClient();
        }
        return instance;
    }

    /**
     * Same contract as the control client's connect(): when simple is true, setDevice must have
     * run first, and the result arrives through connectionListener.
     */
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
        this.clientId = clientId;
        final String topic = DataCenterManager.getInstance().getOwnerStreamMqttClientId();
        String stringstr = DataCenterManager.getInstance().getStreamMqttClientId();

        // An earlier client is only unregistered and dropped here, with no disconnect or close
        // call first.
        try {
            if (client != null) {
                client.unregisterResources();
                client = null;
            }
        } catch (Exception ignored) {
        }
        System.out.println("网络状态 222");

        // As in the control client, the subscription choice covers push or control subtree, plus
        // the peer's $SYS disconnect notice when simple is false, at QoS 1.
        listener = new IMqttActionListener() {

            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                try {
                    try {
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
                    // close2() may decline while a web push runs, yet onDisconnected still fires.
                    close2();
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        client = new MqttAndroidClient(StarEtApplication.getContext(), address1, this.clientId);
        //create MqttConnectOptions
        MqttConnectOptions options = new MqttConnectOptions();

        options.setUserName(stringString);
        options.setConnectionTimeout(2);
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);

        // password: random nonce followed by its signature over client id and nonce
        String s = UUID.randomUUID().toString();
        // Same scheme as the control client: a fresh UUID nonce, a comma, then the signature over
        // this.clientId followed by the nonce.
        String pwd = s + "," + SignUtils.sign("nOAWSwfbaEubyFeXKYshuw==", this.clientId + s);

        client.setTraceEnabled(true);
        new Gson();
        options.setPassword(pwd.toCharArray());
        MqttCallback callback = new MqttCallback() {
            //connection lost
            @Override
            public void connectionLost(Throwable throwable) {
                try {
                    System.out.println("subscribes --111 connectionLost steam" + throwable.getMessage());
                    // Goes through close2(), so a running web push keeps the client even after the
                    // link is lost.
                    close2();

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
                if (Account.getCurrent() == null) {
                    return;
                }
                System.out.println("topictopic  " + topic);
                try {
                    //subscribe  message arrived
                    byte[] payload = message.getPayload();
                    if (topic.equals("staret/" + DataCenterManager.getInstance().getOwnerStreamMqttClientId() + "/screen/control/notify/screenData/" + DataCenterManager.getInstance().getStreamMqttClientId())) {
                        try {
                            EventBus.getDefault().post(new RemoteControlEvent(payload));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (topic.equals("staret/" + DataCenterManager.getInstance().getOwnerStreamMqttClientId() + "/screen/push/notify/stop/" + DataCenterManager.getInstance().getStreamMqttClientId())) {
                        try {
                            // The status is set to STOP before teardown, so readers see it even if
                            // the teardown throws.
                            DataCenterManager.getInstance().setPushStatus(PushStatus.STOP);
                            //关闭推送
                            if (client != null && client.isConnected()) {
                                try {
                                    listener = null;
                                    client.disconnect();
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
                            EventBus.getDefault().post(new PushScreenStopEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (topic.equals("staret/" + DataCenterManager.getInstance().getOwnerStreamMqttClientId() + "/screen/control/notify/stop/" + DataCenterManager.getInstance().getStreamMqttClientId())) {
                        //关闭控制
                        try {
                            // This branch calls close() on both paths, connected or not, and then
                            // posts RemoteControlStopEvent.
                            if (client != null && client.isConnected()) {
                                try {
                                    listener = null;
                                    client.close();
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

                    } else if (topic.endsWith("/clients/" + DataCenterManager.getInstance().getStreamMqttClientId() + "/disconnected")) {
                        //设备连接退出
                        EventBus.getDefault().post(new PushScreenExceptionEvent());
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
            // The connect is asynchronous; the listener's onSuccess subscribes and then calls
            // onConnected.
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
     * Any exception from the client is treated as not connected.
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
     * UTF-8 encoded and not retained; all exceptions are caught here, so a failed send is silent
     * to the caller.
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
     * Raw-byte variant whose exceptions reach the caller. With no client it throws a
     * NullPointerException at publish().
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
        // The message is logged before its QoS is set.
        System.out.println("publishBytepublishBytemessage message " + message);
        message.setQos(qos);
        client.publish(topic, message);
    }
}
