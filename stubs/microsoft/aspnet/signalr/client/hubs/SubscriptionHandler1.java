// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): handler of a hub
// method the server calls on the client, given its first argument.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
