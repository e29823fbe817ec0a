// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): state callback.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
