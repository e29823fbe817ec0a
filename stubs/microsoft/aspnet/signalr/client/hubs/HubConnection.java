// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client.hubs.HubConnection, never published on a
// registry). It speaks the subset of the classic ASP.NET SignalR 2 protocol (clientProtocol 1.5) that the app uses,
// over okhttp3 and Gson, with the serverSentEvents transport only.
//
// Protocol (base = the URL given + "signalr/", e.g. http://pc:16535/signalr/; D = connectionData =
// [{"name":"appinfohub"}] with the hub names lower-cased; T = the ConnectionToken; Q = transport=serverSentEvents&
// clientProtocol=1.5&connectionToken=T&connectionData=D, all URL-encoded):
//  1. GET  base/negotiate?clientProtocol=1.5&connectionData=D
//          -> {"ConnectionToken":T,"ConnectionId":..,"KeepAliveTimeout":20.0,...}; KeepAliveTimeout (seconds, may
//          be null/absent) is the longest silence on the stream before the client gives the connection up.
//  2. GET  base/connect?Q with "Accept: text/event-stream" -> a text/event-stream that stays open. Each payload is
//          one "data: <text>" line followed by a blank line. The first payload is "initialized" (or a JSON payload
//          with "S":1). Payloads: {} keep-alive; {"C":cursor,"M":[msg,...]} messages; {"I":id,"R":result} or
//          {"I":id,"E":error} invocation results; {"D":1} tells the client to disconnect.
//          A msg that calls a client method is {"H":"AppInfoHub","M":"Receive","A":["arg0","arg1",...]}
//          (the app reads every argument as a string).
//  3. GET  base/start?Q -> {"Response":"started"}; only then is the state Connected.
//  4. POST base/send?Q, form field data={"H":"appinfohub","M":"SendToOne","A":[args],"I":"0"} (I counts up from 0)
//          -> the result payload {"I":"0","R":...} (or {"I":"0","E":"message"}) in the response body, or {} when the
//          result comes over the stream instead.
//  5. POST base/abort?Q when the client disconnects.
// Hub and method names are matched without regard to case. Every message (results too) goes to the received()
// handler, then hub calls go to the HubProxy.on(..) handlers. Callbacks run on one background thread, in order.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HubConnection {
    private static final String PROTOCOL = "1.5";

    private final String url;
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, HubProxy> hubs = new HashMap<>();
    private final Map<String, Result<?>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private final ExecutorService callbacks = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "signalr-callbacks");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile StateChangedCallback onStateChanged;
    private volatile MessageReceivedHandler onReceived;
    private volatile ErrorCallback onError;
    private volatile ClientTransport transport;
    private volatile String token;
    private volatile Call stream;
    private volatile boolean started;
    private volatile boolean stopped;

    public HubConnection(String url) {
        this.url = (url.endsWith("/") ? url : url + "/") + "signalr/";
    }

    public HubProxy createHubProxy(String hubName) {
        String name = hubName.toLowerCase(Locale.ROOT);
        HubProxy proxy = hubs.get(name);
        if (proxy == null) {
            proxy = new HubProxy(this, name, gson);
            hubs.put(name, proxy);
        }
        return proxy;
    }

    public void stateChanged(StateChangedCallback callback) {
        onStateChanged = callback;
    }

    public void received(MessageReceivedHandler handler) {
        onReceived = handler;
    }

    public void error(ErrorCallback callback) {
        onError = callback;
    }

    public void start(final ClientTransport transport) {
        this.transport = transport;
        setState(ConnectionState.Connecting);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }, "signalr-" + transport.getName());
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        stopped = true;
        Call s = stream;
        if (s != null) {
            s.cancel();
        }
        if (token != null && state != ConnectionState.Disconnected) {
            client.newCall(new Request.Builder().url(url("abort")).post(new FormBody.Builder().build()).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            response.close();
                        }
                    });
        }
        for (String id : pending.keySet()) {
            Result<?> r = pending.remove(id);
            if (r != null) {
                r.fail(new IOException("Connection was disconnected"));
            }
        }
        setState(ConnectionState.Disconnected);
    }

    private void receiveLoop() {
        try {
            HttpUrl negotiate = HttpUrl.get(url + "negotiate").newBuilder()
                    .addQueryParameter("clientProtocol", PROTOCOL)
                    .addQueryParameter("connectionData", connectionData()).build();
            JsonObject info;
            try (Response response = client.newCall(new Request.Builder().url(negotiate).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("negotiate: HTTP " + response.code());
                }
                info = JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
            token = info.get("ConnectionToken").getAsString();
            JsonElement keepAlive = info.get("KeepAliveTimeout");
            long timeout = keepAlive == null || keepAlive.isJsonNull() ? 0 : (long) (keepAlive.getAsDouble() * 1000);
            OkHttpClient streamClient = client.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build();
            stream = transport.connect(streamClient, url("connect"));
            if (stopped) {
                return;
            }
            transport.getLogger().log("Connecting to " + url, LogLevel.Information);
            transport.receive(stream, new ClientTransport.DataListener() {
                @Override
                public void onData(String data) {
                    processData(data);
                }
            });
            transport.getLogger().log("The server closed the stream", LogLevel.Information);
        } catch (IllegalArgumentException e) {
            // Same wording as the platform HTTP stack the original client ran on.
            String m = String.valueOf(e.getMessage());
            transport.getLogger().log("Invalid URL: " + (m.contains("port") ? "INVALID_PORT" : m), LogLevel.Critical);
            reportError(e);
        } catch (Exception e) {
            if (stopped) {
                return;
            }
            transport.getLogger().log("Error executing request: "
                    + String.valueOf(e.getMessage()).toLowerCase(Locale.ROOT), LogLevel.Critical);
            reportError(e);
        }
        if (!stopped) {
            disconnect();
        }
    }

    private void processData(String data) {
        transport.getLogger().log("Received: " + data, LogLevel.Verbose);
        if ("initialized".equals(data)) {
            onInitialized();
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            transport.getLogger().log("Not a JSON object: " + data, LogLevel.Critical);
            return;
        }
        if (json.has("I")) {
            Result<?> result = pending.remove(json.get("I").getAsString());
            if (result != null) {
                result.complete(json);
            }
            dispatch(json);
            return;
        }
        if (json.has("D") && json.get("D").getAsInt() == 1) {
            disconnect();
            return;
        }
        JsonElement messages = json.get("M");
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement message : messages.getAsJsonArray()) {
                dispatch(message);
            }
        }
        if (json.has("S") && json.get("S").getAsInt() == 1) {
            onInitialized();
        }
    }

    private synchronized void onInitialized() {
        if (started) {
            return;
        }
        started = true;
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url("start")).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("start: HTTP " + response.code());
                    }
                    if (!stopped) {
                        setState(ConnectionState.Connected);
                    }
                } catch (IOException e) {
                    reportError(e);
                    disconnect();
                }
            }
        });
    }

    private void dispatch(final JsonElement message) {
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                if (state != ConnectionState.Connected) {
                    return;
                }
                MessageReceivedHandler handler = onReceived;
                try {
                    if (handler != null) {
                        handler.onMessageReceived(message);
                    }
                    if (message.isJsonObject() && !message.getAsJsonObject().has("I")) {
                        JsonObject call = message.getAsJsonObject();
                        HubProxy proxy = call.has("H") ? hubs.get(call.get("H").getAsString().toLowerCase(Locale.ROOT)) : null;
                        if (proxy != null && call.has("M")) {
                            JsonElement args = call.get("A");
                            proxy.invokeEvent(call.get("M").getAsString(),
                                    args != null && args.isJsonArray() ? args.getAsJsonArray() : new JsonArray());
                        }
                    }
                } catch (Throwable t) {
                    reportError(t);
                }
            }
        });
    }

    <E> Future<E> invoke(final Class<E> resultType, String hub, String method, Object[] args) {
        final Result<E> result = new Result<>(resultType, gson);
        if (state != ConnectionState.Connected) {
            result.fail(new IllegalStateException("The connection is not connected: " + state));
            return result;
        }
        final String id = String.valueOf(nextId.getAndIncrement());
        JsonObject invocation = new JsonObject();
        invocation.addProperty("H", hub);
        invocation.addProperty("M", method);
        invocation.add("A", gson.toJsonTree(args == null ? new Object[0] : args));
        invocation.addProperty("I", id);
        pending.put(id, result);
        RequestBody body = new FormBody.Builder().add("data", invocation.toString()).build();
        client.newCall(new Request.Builder().url(url("send")).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pending.remove(id);
                result.fail(e);
                reportError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("send: HTTP " + response.code()));
                        return;
                    }
                    String text = responseBody.string();
                    if (!text.trim().isEmpty()) {
                        processData(text);
                    }
                }
            }
        });
        return result;
    }

    private HttpUrl url(String action) {
        return HttpUrl.get(url + action).newBuilder()
                .addQueryParameter("transport", transport.getName())
                .addQueryParameter("clientProtocol", PROTOCOL)
                .addQueryParameter("connectionToken", token)
                .addQueryParameter("connectionData", connectionData()).build();
    }

    private String connectionData() {
        JsonArray data = new JsonArray();
        for (String name : hubs.keySet()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", name);
            data.add(hub);
        }
        return data.toString();
    }

    private synchronized void setState(final ConnectionState newState) {
        final ConnectionState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                StateChangedCallback callback = onStateChanged;
                if (callback != null) {
                    callback.stateChanged(oldState, newState);
                }
            }
        });
    }

    private void reportError(final Throwable error) {
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                ErrorCallback callback = onError;
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /** Result of one hub invocation: R converted to the asked type, or E as an exception. */
    static final class Result<E> extends FutureTask<E> {
        private final Class<E> type;
        private final Gson gson;

        Result(Class<E> type, Gson gson) {
            super(new java.util.concurrent.Callable<E>() {
                @Override
                public E call() {
                    return null;
                }
            });
            this.type = type;
            this.gson = gson;
        }

        void complete(JsonObject json) {
            if (json.has("E") && !json.get("E").isJsonNull()) {
                fail(new Exception(json.get("E").getAsString()));
                return;
            }
            try {
                JsonElement r = json.get("R");
                set(r == null || r.isJsonNull() || type == Void.class ? null : gson.fromJson(r, type));
            } catch (RuntimeException e) {
                fail(e);
            }
        }

        void fail(Throwable error) {
            setException(error);
        }
    }
}
