/*
 * Stand-in for the remote-control service of a classroom PC: the PC side of the app's touchpad
 * (MouseControlActivity) and remote control (RemoteControlActivity). Registered on a ClassroomPc:
 * - screen/control/request/init: answers on "screen/control/response/init" with its stream broker
 *   and a new stream id, where the phone's ControlStreamClient then connects;
 * - on the stream, "staret/{stream}/screen/control/request/...": "start" makes the PC send its
 *   screen to the phone ("staret/{phone}/screen/control/notify/screenData/{stream}", one H.264
 *   access unit of a picture it draws every 200 ms); "mouse/android" carries touchpad frames (the
 *   20 bytes of Socket_Utril.click) and "mouse" the JSON pointer messages (flag bits as the
 *   Windows mouse input flags: 1 move to xScale/yScale of the screen, 2/4 left down/up, 8/16 right
 *   down/up, 32/64 middle down/up, 2048 wheel by delta); "stop" ends the session.
 * What the PC did with them is in events, as text: "pad move dx,dy", "pad left down",
 * "pad wheel n", "move x,y", "left down x,y", "left up x,y", "wheel n", "stop", ... with x,y on
 * its screen of SCREEN_WIDTH x SCREEN_HEIGHT. end() is the PC closing the session.
 */
package standin.pc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PcRemoteControl {
    public static final int SCREEN_WIDTH = 1280;
    public static final int SCREEN_HEIGHT = 720;
    // The screen goes out at a quarter of its size.
    static final int FRAME_WIDTH = 320;
    static final int FRAME_HEIGHT = 180;

    final ClassroomPc pc;
    StreamBroker broker;
    MqttClient link;
    int streams;
    /** The current session: its stream id, the phone's stream id, and what the phone asked for. */
    public volatile String stream;
    public volatile String phoneStream;
    public volatile String operateType;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final AtomicInteger framesSent = new AtomicInteger();
    // The pointer, in screen pixels.
    volatile int x = SCREEN_WIDTH / 2;
    volatile int y = SCREEN_HEIGHT / 2;
    final ScheduledExecutorService screen = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pc-screen");
        thread.setDaemon(true);
        return thread;
    });
    ScheduledFuture<?> sending;

    public PcRemoteControl(ClassroomPc pc) {
        this.pc = pc;
        pc.on("screen/control/request/init", this::init);
    }

    synchronized void init(ClassroomPc.Request request) throws Exception {
        if (broker == null) {
            broker = new StreamBroker();
            link = broker.connect("pc_control_" + pc.deviceId, new MqttCallback() {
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
        }
        stopSending();
        if (stream != null) {
            link.unsubscribe("staret/" + stream + "/screen/control/request/#");
        }
        stream = "pc_control_" + pc.deviceId + "_" + (++streams);
        operateType = ClassroomPc.text(request.body, "operateType");
        link.subscribe("staret/" + stream + "/screen/control/request/#", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        reply.addProperty("result", "0");
        reply.addProperty("info", "control".equals(operateType) ? "远程控制" : "触控板");
        reply.addProperty("streamMqttHost", ClassroomPc.ipv4());
        reply.addProperty("streamMqttPort", broker.getPort());
        reply.addProperty("streamMqttClientId", stream);
        request.reply("screen/control/response/init", reply);
    }

    void take(String topic, byte[] payload) {
        String prefix = "staret/" + stream + "/screen/control/request/";
        if (!topic.startsWith(prefix)) {
            return;
        }
        String request = topic.substring(prefix.length());
        phoneStream = request.substring(request.lastIndexOf('/') + 1);
        request = request.substring(0, request.lastIndexOf('/'));
        switch (request) {
            case "start":
                events.add("start");
                startSending();
                break;
            case "mouse/android":
                pad(payload);
                break;
            case "mouse":
                pointer(JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject());
                break;
            case "stop":
                events.add("stop");
                stopSending();
                break;
            default:
                break;
        }
    }

    /** A touchpad frame: relative move, button states, wheel. */
    void pad(byte[] frame) {
        ByteBuffer b = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        b.get();
        float dx = b.getFloat();
        float dy = b.getFloat();
        int left = b.get();
        int middle = b.get();
        int right = b.get();
        int wheel = b.getInt();
        int mode = b.getInt();
        if (mode == 3) {
            events.add("pad wheel " + wheel);
        } else if (dx != 0 || dy != 0) {
            events.add("pad move " + dx + "," + dy);
        } else {
            events.add("pad buttons " + left + middle + right);
        }
    }

    /** A pointer message; coordinates are fractions of the screen. */
    void pointer(JsonObject json) {
        int flag = json.get("flag").getAsInt();
        if (json.has("xScale")) {
            x = Math.round(json.get("xScale").getAsFloat() * SCREEN_WIDTH);
            y = Math.round(json.get("yScale").getAsFloat() * SCREEN_HEIGHT);
        }
        String at = " " + x + "," + y;
        if ((flag & 1) != 0) {
            events.add("move" + at);
        }
        if ((flag & 2) != 0) {
            events.add("left down" + at);
        }
        if ((flag & 4) != 0) {
            events.add("left up" + at);
        }
        if ((flag & 8) != 0) {
            events.add("right down" + at);
        }
        if ((flag & 16) != 0) {
            events.add("right up" + at);
        }
        if ((flag & 32) != 0) {
            events.add("middle down" + at);
        }
        if ((flag & 64) != 0) {
            events.add("middle up" + at);
        }
        if ((flag & 2048) != 0) {
            events.add("wheel " + json.get("delta").getAsFloat());
        }
    }

    synchronized void startSending() {
        stopSending();
        sending = screen.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    int n = framesSent.get();
                    MqttMessage message = new MqttMessage(H264.accessUnit(picture(n), FRAME_WIDTH, FRAME_HEIGHT, n));
                    message.setQos(0);
                    link.publish("staret/" + phoneStream + "/screen/control/notify/screenData/" + stream, message);
                    framesSent.incrementAndGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }

    synchronized void stopSending() {
        if (sending != null) {
            sending.cancel(false);
            sending = null;
        }
    }

    /** The PC's screen: a grey ramp with a bar that moves with each frame and the pointer as a dot. */
    byte[] picture(int n) {
        int w = FRAME_WIDTH;
        int h = FRAME_HEIGHT;
        byte[] image = new byte[w * h * 3 / 2];
        int bar = (n * 8) % w;
        int px = x * w / SCREEN_WIDTH;
        int py = y * h / SCREEN_HEIGHT;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int luma = 16 + col * 200 / w;
                if (Math.abs(col - bar) < 4 || (Math.abs(col - px) < 3 && Math.abs(row - py) < 3)) {
                    luma = 235;
                }
                image[row * w + col] = (byte) luma;
            }
        }
        java.util.Arrays.fill(image, w * h, image.length, (byte) 128);
        return image;
    }

    /** The PC ends the session: the phone hears "notify/stop". */
    public void end() throws Exception {
        stopSending();
        MqttMessage message = new MqttMessage(stream.getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        link.publish("staret/" + phoneStream + "/screen/control/notify/stop/" + stream, message);
        events.add("end");
    }

    public void stop() {
        stopSending();
        screen.shutdownNow();
        try {
            if (link != null) {
                link.disconnect(1000);
                link.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (broker != null) {
            broker.stop();
        }
    }
}
