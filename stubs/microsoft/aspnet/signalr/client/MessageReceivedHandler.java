// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): receives every
// message of the connection (hub calls {"H","M","A"} and invocation results {"I","R"}).
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

public interface MessageReceivedHandler {
    void onMessageReceived(JsonElement json);
}
