// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client.hubs.HubProxy, not on any registry):
// calls hub methods on the server and holds the handlers of methods the server calls (see HubConnection).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class HubProxy {
    private final HubConnection connection;
    private final String hubName;
    private final Gson gson;
    private final Map<String, List<Subscription>> subscriptions = new ConcurrentHashMap<>();

    private interface Subscription {
        void run(JsonArray args);
    }

    HubProxy(HubConnection connection, String hubName, Gson gson) {
        this.connection = connection;
        this.hubName = hubName;
        this.gson = gson;
    }

    public <E1> void on(String eventName, final SubscriptionHandler1<E1> handler, final Class<E1> parameter1) {
        String name = eventName.toLowerCase(Locale.ROOT);
        List<Subscription> list = subscriptions.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscriptions.put(name, list);
        }
        list.add(new Subscription() {
            @Override
            public void run(JsonArray args) {
                handler.run(args.size() > 0 ? gson.fromJson(args.get(0), parameter1) : null);
            }
        });
    }

    public Future<Void> invoke(String method, Object... args) {
        return connection.invoke(Void.class, hubName, method, args);
    }

    public <E> Future<E> invoke(Class<E> resultClass, String method, Object... args) {
        return connection.invoke(resultClass, hubName, method, args);
    }

    void invokeEvent(String eventName, JsonArray args) {
        List<Subscription> list = subscriptions.get(eventName.toLowerCase(Locale.ROOT));
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.run(args);
            }
        }
    }
}
