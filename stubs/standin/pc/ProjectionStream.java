/*
 * Stand-in for the receiving end of one projection stream (the classroom PC's projection window,
 * or the web page of a web projection): joins its stream broker as the stream id the phone was
 * given and takes what the phone's PushStreamClient sends to "staret/{stream id}/screen/push/
 * request/{screenData|pcAudioData|screenRotate|stop}/{phone's stream id}". It checks what it
 * takes (H.264 NAL units of the screen data, the ADTS header of each AAC frame) and keeps it.
 */
package standin.pc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ProjectionStream {
    public final String streamId;
    final StreamBroker broker;
    final MqttClient link;
    public final AtomicInteger screenData = new AtomicInteger();
    /** The NAL unit types seen in the screen data. */
    public final Set<Integer> nalTypes = new ConcurrentSkipListSet<>();
    public final AtomicInteger audioData = new AtomicInteger();
    /** AAC frames whose ADTS header is wrong (sync word, AAC LC, frame length). */
    public final AtomicInteger badAudio = new AtomicInteger();
    /** The ADTS header of the last AAC frame. */
    public volatile byte[] lastAdts;
    public final List<Integer> rotations = new CopyOnWriteArrayList<>();
    public volatile boolean stopped;

    public ProjectionStream(StreamBroker broker, String streamId) throws Exception {
        this.broker = broker;
        this.streamId = streamId;
        link = broker.connect(streamId, new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                take(topic, message.getPayload());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        link.subscribe("staret/" + streamId + "/screen/push/request/#", 1);
    }

    void take(String topic, byte[] payload) {
        String[] parts = topic.substring(("staret/" + streamId + "/screen/push/request/").length()).split("/");
        switch (parts[0]) {
            case "screenData":
                screenData.incrementAndGet();
                nalTypes.addAll(H264.types(payload));
                break;
            case "pcAudioData":
                audioData.incrementAndGet();
                lastAdts = java.util.Arrays.copyOf(payload, Math.min(7, payload.length));
                if (!validAdts(payload)) {
                    badAudio.incrementAndGet();
                }
                break;
            case "screenRotate":
                JsonObject json = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                rotations.add(json.get("rotate").getAsInt());
                break;
            case "stop":
                stopped = true;
                System.out.println("projection " + streamId + " ended: " + report());
                break;
            default:
                break;
        }
    }

    /** Sync word 0xFFF, MPEG-4, no CRC, AAC LC, and a frame length that is the message's length. */
    static boolean validAdts(byte[] frame) {
        if (frame.length < 7 || (frame[0] & 0xFF) != 0xFF || (frame[1] & 0xF6) != 0xF0 || (frame[1] & 1) != 1) {
            return false;
        }
        int profile = (frame[2] & 0xC0) >> 6;
        int length = ((frame[3] & 0x03) << 11) | ((frame[4] & 0xFF) << 3) | ((frame[5] & 0xE0) >> 5);
        return profile == 1 && length == frame.length;
    }

    /** The sampling rate the ADTS header of the last AAC frame names. */
    public int lastSampleRate() {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        return rates[(lastAdts[2] & 0x3C) >> 2];
    }

    /** The channel count the ADTS header of the last AAC frame names. */
    public int lastChannels() {
        return ((lastAdts[2] & 0x01) << 2) | ((lastAdts[3] & 0xC0) >> 6);
    }

    public String report() {
        return screenData.get() + " screen data (NAL types " + nalTypes + "), " + audioData.get() + " audio data ("
                + badAudio.get() + " bad), rotations " + rotations + ", stop " + stopped;
    }

    public void close() {
        try {
            link.disconnect(1000);
            link.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
