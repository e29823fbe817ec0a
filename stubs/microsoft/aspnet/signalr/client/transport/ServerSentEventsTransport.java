// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, not on any registry): the
// serverSentEvents transport, read with okhttp3 (one "data: ..." line per payload, a blank line ends it).
package microsoft.aspnet.signalr.client.transport;

import java.io.IOException;

import microsoft.aspnet.signalr.client.Logger;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class ServerSentEventsTransport implements ClientTransport {
    private final Logger logger;

    public ServerSentEventsTransport(Logger logger) {
        this.logger = logger;
    }

    @Override
    public String getName() {
        return "serverSentEvents";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Call connect(OkHttpClient client, HttpUrl url) {
        return client.newCall(new Request.Builder().url(url).header("Accept", "text/event-stream").build());
    }

    @Override
    public void receive(Call call, DataListener listener) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("connect: HTTP " + response.code());
            }
            BufferedSource source = response.body().source();
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        listener.onData(data.toString());
                        data.setLength(0);
                    }
                } else if (line.startsWith("data:")) {
                    if (data.length() > 0) {
                        data.append('\n');
                    }
                    data.append(line.substring(line.startsWith("data: ") ? 6 : 5));
                }
            }
        }
    }
}
