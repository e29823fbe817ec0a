package app.remote;

import android.content.Context;
import android.media.projection.MediaProjection;

import app.connection.PushStreamClient;
import screencast.ScreenRecorder;

/**
 * The recorder of web casting: the screen recorder of a screen cast, started and released under
 * the names WebMediapushService uses. Its data go out through ConnectManager, that is through the
 * PushStreamClient and on the stream ids the service connected with and stored in
 * DataCenterManager (client, clientId and ownerClientId here). The second flag has no use here.
 */
public class WebMediaRecorder extends ScreenRecorder {

    public WebMediaRecorder(int width, int height, MediaProjection mp, String host, int port, boolean multiAudio,
                            boolean option, PushStreamClient client, String clientId, String ownerClientId,
                            Context context) {
        super(width, height, mp, host, port, multiAudio, context);
    }

    public void start4() {
        start();
    }

    public void release() {
        stop();
    }
}
