/*
 * Stand-in for the stream broker of a classroom PC (and of the web projection service): the MQTT
 * broker a phone is sent to for one media session (remote control, projection). A real broker,
 * Moquette, on a free port of every interface of this machine. As the PC does, it admits a client
 * only with the password "uuid,sign" where sign = SignUtils.sign(stream key, client id + uuid), the
 * password the app's ControlStreamClient and PushStreamClient build; any other is refused.
 */
package standin.pc;

import com.torletia.app.utils.SignUtils;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

import standin.Broker;

public class StreamBroker {
    public static final String STREAM_KEY = "nOAWSwfbaEubyFeXKYshuw==";
    private final Server server = new Server();
    private final int port;

    public StreamBroker() throws IOException {
        port = Broker.freePort();
        Properties props = new Properties();
        props.setProperty("host", "0.0.0.0");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("netty.mqtt.message_size", "16777216");
        IAuthenticator authenticator = new IAuthenticator() {
            @Override
            public boolean checkValid(String clientId, String username, byte[] password) {
                return password != null && validPassword(clientId, new String(password, StandardCharsets.UTF_8));
            }
        };
        server.startServer(new MemoryConfig(props), Collections.emptyList(), null, authenticator, new PermitAllAuthorizatorPolicy());
    }

    /** "uuid,sign" with sign = SignUtils.sign(STREAM_KEY, clientId + uuid). */
    public static boolean validPassword(String clientId, String password) {
        int comma = password.indexOf(',');
        return comma > 0 && SignUtils.sign(STREAM_KEY, clientId + password.substring(0, comma)).equals(password.substring(comma + 1));
    }

    /** The stream's own side (the PC or the web page) joins it under clientId. */
    public MqttClient connect(String clientId, MqttCallback callback) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, clientId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName(clientId);
        String uuid = UUID.randomUUID().toString();
        options.setPassword((uuid + "," + SignUtils.sign(STREAM_KEY, clientId + uuid)).toCharArray());
        options.setConnectionTimeout(5);
        client.setCallback(callback);
        client.connect(options);
        return client;
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        server.stopServer();
    }
}
