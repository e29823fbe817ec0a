/*
 * Stand-in for the classroom PC's SignalR hub "AppInfoHub" (ASP.NET SignalR 2 at the clientProtocol the client asks
 * for, serverSentEvents transport), the part the app's SignalR client speaks: negotiate, connect (the event stream),
 * start (clients of protocol 1.4 and later), send, abort under /signalr/. Hub calls from the app: BluetoothRegist,
 * SendToGroup("Apps", "PushUser", login JSON) - which signs the pushed user in on the PC and answers every phone with
 * Receive(PC, "starET.Login", userId), preceded by "starET.LoginConflict" when another user was signed in -,
 * ManagerLogin, SendToOne. PPTs open on the PC reach the phones as AppCame(contectId, ControlData JSON).
 */
package standin.oldpc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import standin.CloudServer;

class SignalRHub {
    private static final long KEEP_ALIVE_MS = 10000;

    private final ClassroomPc pc;
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Connected clients by connection token. */
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private volatile boolean stopped;

    private static final class Client {
        OutputStream stream;
        int cursor;
        boolean closed;
    }

    SignalRHub(ClassroomPc pc, int port) throws IOException {
        this.pc = pc;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/signalr/", this::handle);
        server.start();
    }

    void stop() {
        stopped = true;
        for (Client client : clients.values()) {
            close(client);
        }
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        String body = CloudServer.body(exchange);
        Map<String, String> params = CloudServer.params(exchange, body);
        String token = params.get("connectionToken");
        switch (action) {
            case "negotiate": {
                JsonObject info = new JsonObject();
                info.addProperty("Url", "/signalr");
                info.addProperty("ConnectionToken", UUID.randomUUID().toString());
                info.addProperty("ConnectionId", UUID.randomUUID().toString());
                info.addProperty("KeepAliveTimeout", 20.0);
                info.addProperty("DisconnectTimeout", 30.0);
                info.addProperty("TryWebSockets", false);
                info.addProperty("ProtocolVersion", params.getOrDefault("clientProtocol", "1.5"));
                info.addProperty("TransportConnectTimeout", 5.0);
                CloudServer.json(exchange, info.toString());
                break;
            }
            case "connect":
                stream(exchange, token);
                break;
            case "start":
                CloudServer.json(exchange, clients.containsKey(String.valueOf(token))
                        ? "{\"Response\":\"started\"}" : "{\"Response\":\"unknown connection\"}");
                break;
            case "send": {
                Client client = clients.get(String.valueOf(token));
                if (client == null) {
                    CloudServer.send(exchange, 400, "text/plain", "unknown connection".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject call = JsonParser.parseString(params.get("data")).getAsJsonObject();
                List<String> args = new ArrayList<>();
                for (JsonElement arg : call.getAsJsonArray("A")) {
                    args.add(arg.isJsonNull() ? null : arg.isJsonPrimitive() ? arg.getAsString() : arg.toString());
                }
                // The answer carries no result: the hub's methods return nothing the app reads.
                CloudServer.json(exchange, "{\"I\":" + gson.toJson(call.get("I").getAsString()) + "}");
                invoked(client, call.get("M").getAsString(), args);
                break;
            }
            case "abort": {
                Client client = token == null ? null : clients.remove(token);
                if (client != null) {
                    close(client);
                }
                CloudServer.json(exchange, "{}");
                break;
            }
            default:
                CloudServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The event stream of one client: "initialized", then its messages and a keep-alive every 10 s. */
    private void stream(HttpExchange exchange, String token) throws IOException {
        if (token == null) {
            CloudServer.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        Client client = new Client();
        client.stream = exchange.getResponseBody();
        clients.put(token, client);
        pc.event("hub:connect");
        try {
            write(client, "initialized");
            synchronized (client) {
                while (!client.closed && !stopped) {
                    client.wait(KEEP_ALIVE_MS);
                    if (!client.closed) {
                        write(client, "{}");
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            clients.values().remove(client);
            close(client);
            pc.event("hub:disconnect");
        }
    }

    private void write(Client client, String data) throws IOException {
        synchronized (client) {
            client.stream.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
            client.stream.flush();
        }
    }

    private void close(Client client) {
        synchronized (client) {
            client.closed = true;
            client.notifyAll();
            try {
                client.stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Calls the client method (Receive, AppCame) on the client; a client that cannot be written to is dropped. */
    private void call(Client client, String method, String... args) {
        JsonObject message = new JsonObject();
        message.addProperty("H", "AppInfoHub");
        message.addProperty("M", method);
        JsonArray a = new JsonArray();
        for (String arg : args) {
            a.add(arg);
        }
        message.add("A", a);
        JsonArray m = new JsonArray();
        m.add(message);
        JsonObject envelope = new JsonObject();
        synchronized (client) {
            envelope.addProperty("C", "c-" + client.cursor++);
            envelope.add("M", m);
            try {
                write(client, envelope.toString());
            } catch (IOException e) {
                close(client);
            }
        }
    }

    private void broadcast(String method, String... args) {
        for (Client client : clients.values()) {
            call(client, method, args);
        }
    }

    private void invoked(Client client, String method, List<String> args) {
        pc.event("hub:" + method + (args.isEmpty() ? "" : ":" + String.join(",", args.subList(0, Math.min(2, args.size())))));
        if ("SendToGroup".equals(method) && args.size() >= 3 && "Apps".equals(args.get(0)) && "PushUser".equals(args.get(1))) {
            JsonObject login = JsonParser.parseString(args.get(2)).getAsJsonObject();
            String pushed = login.has("UserID") ? login.get("UserID").getAsString() : "";
            String name = login.has("LoginName") ? login.get("LoginName").getAsString() : "";
            String before = pc.signIn(pushed, name);
            if (!before.isEmpty() && !before.equals(pushed)) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("current-uid", before);
                conflict.addProperty("pushing-uid", pushed);
                broadcast("Receive", ClassroomPc.PC_APP_ID, "starET.LoginConflict", conflict.toString());
            }
            broadcast("Receive", ClassroomPc.PC_APP_ID, "starET.Login", pushed);
            for (Map.Entry<String, String> ppt : pc.openPpts().entrySet()) {
                call(client, "AppCame", ppt.getKey(), ppt.getValue());
            }
        }
    }

    void announcePpt(String contectId, String controlData) {
        broadcast("AppCame", contectId, controlData);
    }

    /** The ControlData JSON of a PPT shown on the PC (what the PC's PPT add-in reports). */
    static String pptJson(String contectId, String filePath, int pageCount) {
        JsonObject data = new JsonObject();
        data.addProperty("ContectId", contectId);
        data.addProperty("AppType", "starET.App.PPT");
        data.addProperty("FileTarget", filePath);
        data.addProperty("PageCount", pageCount);
        data.addProperty("PageIndex", 0);
        return data.toString();
    }
}
