/*
 * Stand-in for the web page a phone's screen is cast to (web projection): the page's stream broker
 * and the page's end of the stream (a ProjectionStream under the page's stream id). The page's QR
 * code carries host(), port() and streamId(), which WebPushActivity takes as streamMqttHost,
 * streamMqttPort and streamMqttClientId.
 */
package standin.pc;

import java.util.UUID;

public class WebProjectionPage {
    final StreamBroker broker;
    public final ProjectionStream stream;

    public WebProjectionPage() throws Exception {
        broker = new StreamBroker();
        stream = new ProjectionStream(broker, "web_" + UUID.randomUUID().toString().substring(0, 8));
    }

    public String host() {
        return ClassroomPc.ipv4();
    }

    public int port() {
        return broker.getPort();
    }

    public String streamId() {
        return stream.streamId;
    }

    public void stop() {
        stream.close();
        broker.stop();
    }
}
