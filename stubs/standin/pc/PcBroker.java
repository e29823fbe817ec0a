/*
 * Stand-in for the MQTT broker a classroom PC runs for the phones on its LAN: a real broker,
 * Moquette, on a free port of every interface of this machine (the phone connects to the address
 * the PC's beacons come from). Like the PC's broker it admits a client only with the PC's device
 * id as user name and the password "uuid,sign" where sign = SignUtils.sign(app key, client id +
 * uuid); an unknown device id or a wrong signature is refused.
 */
package standin.pc;

import com.torletia.app.utils.SignUtils;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import standin.Broker;

public class PcBroker {
    public static final String APP_KEY = "YOUR_MQTT_APP_KEY";
    private final Server server = new Server();
    private final int port;

    public PcBroker(final String deviceId) throws IOException {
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
                return deviceId.equals(username) && password != null
                        && validPassword(clientId, new String(password, StandardCharsets.UTF_8));
            }
        };
        server.startServer(new MemoryConfig(props), Collections.emptyList(), null, authenticator, new PermitAllAuthorizatorPolicy());
    }

    /** "uuid,sign" with sign = SignUtils.sign(APP_KEY, clientId + uuid). */
    static boolean validPassword(String clientId, String password) {
        int comma = password.indexOf(',');
        return comma > 0 && SignUtils.sign(APP_KEY, clientId + password.substring(0, comma)).equals(password.substring(comma + 1));
    }

    /** A password this broker admits for the client. */
    static String password(String clientId) {
        String uuid = java.util.UUID.randomUUID().toString();
        return uuid + "," + SignUtils.sign(APP_KEY, clientId + uuid);
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        server.stopServer();
    }
}
