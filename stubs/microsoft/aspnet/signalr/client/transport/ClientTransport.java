// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): the channel on
// which the server pushes messages (see HubConnection for the protocol).
package microsoft.aspnet.signalr.client.transport;

import java.io.IOException;

import microsoft.aspnet.signalr.client.Logger;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public interface ClientTransport {

    interface DataListener {
        void onData(String data);
    }

    /** Value of the "transport" query parameter. */
    String getName();

    Logger getLogger();

    /** Prepares the long-running "connect" request. */
    Call connect(OkHttpClient client, HttpUrl url);

    /** Runs the request and passes each pushed payload to the listener; returns when the server ends the stream. */
    void receive(Call call, DataListener listener) throws IOException;
}
