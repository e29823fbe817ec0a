// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): error callback.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
