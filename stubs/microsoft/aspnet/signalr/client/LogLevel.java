// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): log levels.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
