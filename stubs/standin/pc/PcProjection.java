/*
 * Stand-in for the projection window of a classroom PC: the PC side of the app's screen and camera
 * projection (StudentPushActivity / PushService, CameraPushActivity). Registered on a ClassroomPc:
 * - screen/request/studentPushScreenRequest: the teacher's approval of a phone that has to ask
 *   (always yes) on "screen/response/studentPushScreenRequest";
 * - screen/push/request/start: takes one projection at a time. It answers on
 *   "screen/push/response/start" with the stream broker and a new stream id (result "0"), or,
 *   while a projection runs, refuses it (result "-1", no stream);
 * - the stream itself is taken by a ProjectionStream (screen data, audio, rotation, stop).
 * Use: PcProjection projection = new PcProjection(pc); ... projection.current.screenData.
 */
package standin.pc;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PcProjection {
    final ClassroomPc pc;
    StreamBroker broker;
    int streams;
    /** The running projection, or the last one; null before the first. */
    public volatile ProjectionStream current;
    /** The start requests taken, each "phone width x height". */
    public final List<String> starts = new CopyOnWriteArrayList<>();

    public PcProjection(ClassroomPc pc) {
        this.pc = pc;
        pc.on("screen/request/studentPushScreenRequest", this::approval);
        pc.on("screen/push/request/start", this::start);
    }

    void approval(ClassroomPc.Request request) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        reply.addProperty("approved", "true");
        reply.addProperty("info", "true");
        request.reply("screen/response/studentPushScreenRequest", reply);
    }

    synchronized void start(ClassroomPc.Request request) throws Exception {
        String phone = request.from();
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        if (current != null && !current.stopped) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "已有设备在投屏");
            request.reply("screen/push/response/start", reply);
            return;
        }
        starts.add(phone + " " + ClassroomPc.text(request.body, "width") + "x" + ClassroomPc.text(request.body, "height"));
        if (broker == null) {
            broker = new StreamBroker();
        }
        if (current != null) {
            current.close();
        }
        current = new ProjectionStream(broker, "pc_push_" + pc.deviceId + "_" + (++streams));
        reply.addProperty("result", "0");
        reply.addProperty("info", "开始投屏");
        reply.addProperty("streamMqttHost", ClassroomPc.ipv4());
        reply.addProperty("streamMqttPort", broker.getPort());
        reply.addProperty("streamMqttClientId", current.streamId);
        request.reply("screen/push/response/start", reply);
    }

    public void stop() {
        if (current != null) {
            current.close();
        }
        if (broker != null) {
            broker.stop();
        }
    }
}
