/*
 * Stand-in for the file receiving of a classroom PC (the teacher software's "send to PC"): answers
 * the phone's upload check (file/request/pushFileCheck: does the PC already hold a file with this
 * MD5?), takes a sent file (file/request/pushFileNew) - after a LAN upload it takes the bytes that
 * arrived on the data port (pc.session.files, by name), after a cloud upload it downloads them from
 * the downloadUrl of the cloud's file service - keeps it under its MD5 when the MD5 of the bytes
 * equals the one the phone sent, and opens links (file/request/pushLink). Links sent over the LAN
 * data port are in pc.session.urls.
 *
 * Every ClassroomPc has one (installFeatures); a test makes its own, new PcFiles(pc), which takes
 * over the requests: files (md5 -> content), names and links are then what the PC holds.
 */
package standin.pc;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CloudServer;

public class PcFiles {
    private final ClassroomPc pc;
    /** The files the PC holds, by the MD5 of their content. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The names the files were sent under, by MD5. */
    public final Map<String, String> names = new ConcurrentHashMap<>();
    /** Links opened through pushLink, oldest first. */
    public final List<String> links = new CopyOnWriteArrayList<>();
    /** Upload checks asked for, as "md5 name", oldest first. */
    public final List<String> checks = new CopyOnWriteArrayList<>();

    public PcFiles(ClassroomPc pc) {
        this.pc = pc;
        pc.on("file/request/pushFileCheck", this::check);
        pc.on("file/request/pushFileNew", this::receive);
        pc.on("file/request/pushLink", this::link);
    }

    void check(ClassroomPc.Request request) throws Exception {
        String md5 = ClassroomPc.text(request.body, "fileMd5");
        checks.add(md5 + " " + ClassroomPc.text(request.body, "fileName"));
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        reply.addProperty("result", "0");
        boolean held = md5 != null && files.containsKey(md5.toLowerCase());
        reply.addProperty("hasDownload", held);
        reply.addProperty("info", held ? "文件已存在" : "文件不存在");
        request.reply("file/response/pushFileCheck", reply);
    }

    void receive(ClassroomPc.Request request) throws Exception {
        String md5;
        String name;
        byte[] content;
        if (request.body.has("file")) {
            JsonObject file = request.body.getAsJsonObject("file");
            md5 = ClassroomPc.text(file, "md5");
            name = ClassroomPc.text(file, "name");
            content = download(ClassroomPc.text(file, "downloadUrl"));
        } else {
            md5 = ClassroomPc.text(request.body, "fileMd5");
            name = ClassroomPc.text(request.body, "fileName");
            content = name == null || pc.session == null ? null : pc.session.files.get(name);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        if (content != null && md5 != null && md5.equalsIgnoreCase(md5(content))) {
            files.put(md5.toLowerCase(), content);
            names.put(md5.toLowerCase(), name);
            reply.addProperty("result", "0");
            reply.addProperty("info", "接收成功");
        } else {
            reply.addProperty("result", "-1");
            reply.addProperty("info", content == null ? "文件未收到" : "文件校验失败");
        }
        request.reply("file/response/pushFileNew", reply);
    }

    void link(ClassroomPc.Request request) throws Exception {
        String url = ClassroomPc.text(request.body, "url");
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        if (url == null || url.isEmpty()) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "网址为空");
        } else {
            links.add(url);
            reply.addProperty("result", "0");
            reply.addProperty("info", "打开成功");
        }
        request.reply("file/response/pushLink", reply);
    }

    static byte[] download(String url) {
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return CloudServer.bytes(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
