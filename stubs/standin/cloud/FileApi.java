/*
 * Stand-in for the cloud's file service that the app's FileUploader posts to (the upload address of
 * the file host, api/file/upload, multipart with "busType" and "file"): keeps each uploaded file
 * under the MD5 of its content and answers {"code":0,"message":..,"data":{UploadFileData}} with the
 * address the file can be downloaded from (api/file/download/{md5}), which a PC that is told about
 * the file fetches.
 */
package standin.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.CloudServer;

public class FileApi {
    /** The files kept, by MD5. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final CloudServer server;

    private static volatile FileApi current;

    public FileApi(CloudServer server) {
        this.server = server;
        server.route("/api/file/", this::handle);
        current = this;
    }

    /** The service of the stand-ins started last (StandIns.start()). */
    public static FileApi current() {
        return current;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/file/upload") && "POST".equals(exchange.getRequestMethod())) {
            upload(exchange);
        } else if (path.startsWith("/api/file/download/")) {
            byte[] content = files.get(path.substring("/api/file/download/".length()));
            CloudServer.send(exchange, content == null ? 404 : 200, "application/octet-stream", content == null ? new byte[0] : content);
        } else {
            CloudServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = CloudServer.bytes(exchange.getRequestBody());
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            CloudServer.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String busType = null;
        String name = null;
        byte[] content = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String field = attribute(headers, "name");
            if ("file".equals(field)) {
                name = attribute(headers, "filename");
                content = value;
            } else if ("busType".equals(field)) {
                busType = new String(value, StandardCharsets.UTF_8);
            }
            start = next;
        }
        if (content == null || name == null) {
            CloudServer.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String md5 = md5(content);
        files.put(md5, content);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        JsonObject data = new JsonObject();
        data.addProperty("id", md5);
        data.addProperty("md5", md5);
        data.addProperty("name", name);
        data.addProperty("ext", ext);
        data.addProperty("size", content.length);
        data.addProperty("uploadTime", System.currentTimeMillis());
        data.addProperty("downloadUrl", server.getUrl() + "/api/file/download/" + md5);
        data.addProperty("reletivePath", (busType == null ? "" : busType + "/") + md5 + (ext.isEmpty() ? "" : "." + ext));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "上传成功");
        reply.add("data", data);
        CloudServer.json(exchange, reply.toString());
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
