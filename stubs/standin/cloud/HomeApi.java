/*
 * Stand-in for the feedback service of the "my info" screens (SuggestActivity): the issue types
 * offered (GET /api/Feedback/IssueType) and the feedback posted (POST /api/feedback, a form with
 * SourceID, IssueTypeID, AppID and CloudID). A feedback is accepted when its issue type is one of
 * those offered and its cloud is in the cloud list; accepted ones are kept here, numbered.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.CloudServer;

public class HomeApi {
    /** Issue types offered, by id. */
    private final Map<Integer, String> issueTypes = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    private static volatile HomeApi current;

    public HomeApi(CloudServer server) {
        issueTypes.put(1, "功能异常");
        issueTypes.put(2, "连接问题");
        issueTypes.put(3, "投屏问题");
        issueTypes.put(4, "其他建议");
        server.route("/api/Feedback/IssueType", this::issueTypes);
        server.route("/api/feedback", this::feedback);
        current = this;
    }

    /** The stand-in started last (StandIns.start()). */
    public static HomeApi current() {
        return current;
    }

    /** The feedback accepted so far, each with its form fields and the "id" given to it. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private void issueTypes(HttpExchange exchange) throws IOException {
        JsonArray value = new JsonArray();
        synchronized (this) {
            for (Map.Entry<Integer, String> type : issueTypes.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("issueTypeID", type.getKey());
                item.addProperty("issueTypeName", type.getValue());
                value.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("feedbackType", "意见反馈");
        reply.add("value", value);
        CloudServer.json(exchange, reply.toString());
    }

    private void feedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            CloudServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = CloudServer.params(exchange, CloudServer.body(exchange));
        JsonObject reply = new JsonObject();
        synchronized (this) {
            String error = null;
            try {
                if (!issueTypes.containsKey(Integer.parseInt(p.get("IssueTypeID")))) {
                    error = "未知的问题类型";
                }
            } catch (NumberFormatException e) {
                error = "未知的问题类型";
            }
            if (error == null && !knownCloud(p.get("CloudID"))) {
                error = "未知的云";
            }
            if (error != null) {
                reply.addProperty("code", 1);
                reply.addProperty("message", error);
            } else {
                Map<String, String> item = new LinkedHashMap<>(p);
                item.put("id", String.valueOf(feedback.size() + 1));
                feedback.add(item);
                reply.addProperty("code", 0);
                reply.addProperty("id", feedback.size());
            }
        }
        CloudServer.json(exchange, reply.toString());
    }

    private static boolean knownCloud(String cloudId) throws IOException {
        String text = new String(Files.readAllBytes(new File(AccountApi.RAW, "cloudlist.txt").toPath()), StandardCharsets.UTF_8);
        for (JsonElement cloud : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("cloudlist")) {
            if (cloud.getAsJsonObject().get("CloudId").getAsString().equals(cloudId)) {
                return true;
            }
        }
        return false;
    }
}
