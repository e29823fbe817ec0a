// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): log sink.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
