package com.torletia.app.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.app.model.UploadFileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import config.AppConfig;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one file to the file service of the cloud (multipart "file" with its business type) on
 * the calling thread. The service answers {"message":..,"data":{UploadFileData}}; progress,
 * success and errors go to the listener.
 */
public class FileUploader {

    public interface UploadListener {
        default void start() {
        }

        /** Result of a check whether the service already holds the file (HTTP status). */
        default void onCheckResult(int statusCode, String msg, UploadFileData data) {
        }

        default void onFailure(int statusCode) {
        }

        default void onSuccess(String message, UploadFileData data) {
        }

        default void onError(String message) {
        }

        default void onProgress(int current, int total) {
        }
    }

    private static final OkHttpClient client = new OkHttpClient();
    private String path;
    private String name;
    private String busType;
    private UploadListener listener = new UploadListener() {
    };

    public static FileUploader newBuilder(Context context) {
        return new FileUploader();
    }

    public FileUploader setFile(String path, String name) {
        this.path = path;
        this.name = name;
        return this;
    }

    public FileUploader setBusType(String busType) {
        this.busType = busType;
        return this;
    }

    public FileUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    public void upload() {
        final File file = new File(path);
        listener.start();
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                long total = file.length();
                long sent = 0;
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        listener.onProgress((int) sent, (int) total);
                    }
                } finally {
                    in.close();
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("busType", busType == null ? "" : busType)
                .addFormDataPart("file", name, fileBody)
                .build();
        String host = AppConfig.server(AppConfig.fileHost);
        String url = (host.endsWith("/") ? host : host + "/") + "api/file/upload";
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onFailure(response.code());
                return;
            }
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            UploadFileData data = new Gson().fromJson(json.get("data"), UploadFileData.class);
            listener.onSuccess(json.has("message") ? json.get("message").getAsString() : "", data);
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
        }
    }
}
