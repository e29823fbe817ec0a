/*
 * Stand-in for the MQTT brokers (the cloud broker and a classroom PC's own broker): a real broker,
 * Moquette, run in this process on a port of this machine.
 */
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

public class Broker {
    private final Server server = new Server();
    private final int port;

    public Broker(int port) throws IOException {
        this.port = port == 0 ? freePort() : port;
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(this.port));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("netty.mqtt.message_size", "16777216");
        server.startServer(new MemoryConfig(props));
    }

    public int getPort() {
        return port;
    }

    public String getUri() {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        server.stopServer();
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
