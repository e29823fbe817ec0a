/*
 * Stand-in for the note host of a cloud (AppConfig.noteHost): the note service the app reaches through
 * NoteApiProvider (network/api NoteApi and FileApi, used by NoteService and NoteFileService). It keeps
 * the notes and uploaded files of this run in memory: a note added is listed (newest update first,
 * paged), can be read, edited and removed; an uploaded file gets an id and a download address on this
 * server, and a note that names the file as attachment lists it with that address.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.CloudServer;

public class NoteApi {
    static final String BASE = "/apps/notebook/api/";

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> notes = new LinkedHashMap<>();
    private final Map<String, Long> noteUpdated = new LinkedHashMap<>();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> fileData = new LinkedHashMap<>();
    private long clock;

    public NoteApi(CloudServer cloud) {
        cloud.route(BASE, exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                CloudServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        byte[] body = CloudServer.bytes(exchange.getRequestBody());
        Map<String, String> query = CloudServer.params(exchange, "");
        synchronized (this) {
            switch (path) {
                case "note/add":
                    CloudServer.json(exchange, save(parse(body), true));
                    return;
                case "note/edit":
                    CloudServer.json(exchange, save(parse(body), false));
                    return;
                case "note/remove":
                    CloudServer.json(exchange, remove(query.get("uuid")));
                    return;
                case "note/query":
                    CloudServer.json(exchange, query(parse(body)));
                    return;
                case "note/get":
                    CloudServer.json(exchange, get(query.get("uuid")));
                    return;
                case "file/upload":
                    CloudServer.json(exchange, upload(exchange, body));
                    return;
                default:
                    if (path.startsWith("file/download/")) {
                        String id = path.substring("file/download/".length()).split("/")[0];
                        byte[] data = fileData.get(id);
                        if (data != null) {
                            CloudServer.send(exchange, 200, "application/octet-stream", data);
                            return;
                        }
                    }
                    CloudServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject parse(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String answer(int code, JsonObject note) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        if (note != null) {
            result.add("note", note);
        }
        return result.toString();
    }

    /** add stores a new note (or replaces the one with its uuid); edit changes an existing one. */
    private String save(JsonObject request, boolean add) {
        String uuid = str(request, "uuid");
        JsonObject old = uuid == null ? null : notes.get(uuid);
        if (uuid == null || (!add && old == null)) {
            return answer(1, null);
        }
        JsonObject note = new JsonObject();
        for (String key : new String[]{"uuid", "userId", "title", "content", "noteCode", "customCode", "position", "source"}) {
            note.addProperty(key, str(request, key));
        }
        note.addProperty("isDeleted", "0");
        note.addProperty("createTime", old != null ? str(old, "createTime") : now());
        note.addProperty("updateTime", now());
        JsonArray attachments = new JsonArray();
        if (request.has("attachmentList") && request.get("attachmentList").isJsonArray()) {
            for (JsonElement e : request.getAsJsonArray("attachmentList")) {
                String id = str(e.getAsJsonObject(), "id");
                attachments.add(id != null && files.containsKey(id) ? files.get(id) : e);
            }
        } else if (old != null && old.has("attachmentList")) {
            attachments = old.getAsJsonArray("attachmentList");
        }
        note.add("attachmentList", attachments);
        notes.put(uuid, note);
        noteUpdated.put(uuid, ++clock);
        return answer(0, note);
    }

    private String remove(String uuid) {
        if (uuid == null || notes.remove(uuid) == null) {
            return answer(1, null);
        }
        noteUpdated.remove(uuid);
        return answer(0, null);
    }

    /** One page (pageNum from 1, pageSize) of the user's notes, last updated first. */
    private String query(JsonObject request) {
        String userId = str(request, "userId");
        int pageNum = Integer.parseInt(str(request, "pageNum"));
        int pageSize = Integer.parseInt(str(request, "pageSize"));
        List<String> ids = new ArrayList<>();
        for (JsonObject note : notes.values()) {
            if (userId == null || userId.equals(str(note, "userId"))) {
                ids.add(str(note, "uuid"));
            }
        }
        ids.sort((a, b) -> Long.compare(noteUpdated.get(b), noteUpdated.get(a)));
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(ids.size(), from + pageSize); i++) {
            list.add(notes.get(ids.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("hasNextPage", from + pageSize < ids.size());
        return result.toString();
    }

    private String get(String uuid) {
        JsonObject result = new JsonObject();
        JsonObject note = uuid == null ? null : notes.get(uuid);
        result.addProperty("code", note == null ? "1" : "0");
        result.add("note", note);
        return result.toString();
    }

    /** Stores the "file" part of a multipart upload and answers its attachment record. */
    private String upload(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject result = new JsonObject();
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            int name = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && name >= 0) {
                String fileName = new String(headers.substring(name + 10, headers.indexOf('"', name + 10))
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String id = UUID.randomUUID().toString().replace("-", "");
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE + "file/download/" + id
                        + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                file.addProperty("attachmentName", fileName);
                file.addProperty("fileMogilefsUrl", url);
                file.addProperty("fileSize", data.length);
                file.addProperty("userId", CloudServer.params(exchange, "").get("applicationCode"));
                files.put(id, file);
                fileData.put(id, data);
                result.addProperty("state", "0");
                result.addProperty("msg", "ok");
                result.addProperty("attachmentId", id);
                result.addProperty("attachmentName", fileName);
                result.addProperty("fileMogilefsUrl", url);
                return result.toString();
            }
            start = next + 2;
        }
        result.addProperty("state", "1");
        result.addProperty("msg", "no file");
        return result.toString();
    }
}
