// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): connection states.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
