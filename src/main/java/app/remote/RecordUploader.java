package app.remote;

import com.google.gson.Gson;
import com.torletia.app.Constant;
import com.torletia.app.model.BaseResponse;
import com.torletia.app.model.RecordRequest;

import java.io.IOException;

import config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads usage records (keys "login", "behavior", "mobileinfo", "owninfo") as JSON to the record
 * service of the account host. The upload runs in the background; the callback is called there
 * with the service's reply, or onFailure on an HTTP or network error.
 */
public class RecordUploader {

    private static final OkHttpClient client = new OkHttpClient();

    public interface UploadCallback {
        void onSuccess(BaseResponse response);

        default void onFailure() {
        }
    }

    public static void upload(RecordRequest recordRequest, final UploadCallback callback) {
        String host = AppConfig.server(Constant.host);
        String url = (host.endsWith("/") ? host : host + "/") + "api/record/upload";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(recordRequest));
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(new Gson().fromJson(response.body().string(), BaseResponse.class));
                } finally {
                    response.close();
                }
            }
        });
    }
}
