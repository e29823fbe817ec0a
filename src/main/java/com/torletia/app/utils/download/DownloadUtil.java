package com.torletia.app.utils.download;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import config.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a folder on a background thread, keeping the last segment of the URL
 * path as file name. The listener hears onStart, onProgress with the percentage done (when the
 * size is known), then onFinish with the local path or onFailure; all on the download thread.
 */
public class DownloadUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static void downloadFile(final String url, final String dir, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                File folder = new File(dir);
                folder.mkdirs();
                File file = new File(folder, Uri.parse(url).getLastPathSegment());
                Request request = new Request.Builder().url(AppConfig.server(url)).get().build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                listener.onProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onFinish(file.getPath());
                } catch (Exception e) {
                    file.delete();
                    listener.onFailure(e);
                }
            }
        }).start();
    }
}
