package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torletia.app.Host;
import com.torletia.app.utils.SignUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;
import standin.pc.StreamBroker;

/**
 * The password of a stream connection, "uuid,sign" with the sign over the client id and the uuid,
 * as the PC's stream broker checks it: the app's stream client gets in, a password signed for
 * another client or with another key does not.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamPasswordTest {
    private StandIns standIns;
    private StreamBroker broker;

    @Before
    public void start() throws Exception {
        standIns = Host.start();
        broker = new StreamBroker();
    }

    @After
    public void stop() {
        ControlStreamClient.getInstance().close();
        broker.stop();
        standIns.stop();
    }

    @Test
    public void thePcAdmitsTheAppsSignedPasswordOnly() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        ControlStreamClient.getInstance().connect("android_stream_test", false, false, "127.0.0.1", broker.getPort(),
                new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        result.set("connected");
                    }

                    @Override
                    public void onDisconnected() {
                        result.set("refused");
                    }
                });
        Host.await("the stream connection", 20000, () -> result.get() != null);
        assertEquals("connected", result.get());
        assertTrue(broker.admitted.contains("android_stream_test"));

        String uuid = UUID.randomUUID().toString();
        refused("android_stream_other", uuid + "," + SignUtils.sign(StreamBroker.STREAM_KEY, "android_stream_test" + uuid));
        refused("android_stream_other", uuid + "," + SignUtils.sign("another key", "android_stream_other" + uuid));
        refused("android_stream_other", SignUtils.sign(StreamBroker.STREAM_KEY, "android_stream_other" + uuid));
    }

    private void refused(String clientId, String password) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + broker.getPort(), clientId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("mqtt-android");
        options.setPassword(password.toCharArray());
        try {
            client.connect(options);
            fail("admitted with " + password);
        } catch (MqttException e) {
            assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, e.getReasonCode());
        } finally {
            client.close();
        }
    }
}
