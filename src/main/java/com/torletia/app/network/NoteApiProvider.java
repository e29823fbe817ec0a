package com.torletia.app.network;

import com.torletia.app.network.api.FileApi;
import com.torletia.app.network.api.NoteApi;

import java.util.concurrent.TimeUnit;

import config.AppConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The note and file APIs of the current note host (AppConfig.noteHost, through AppConfig.server);
 * it is built again when the host changes, e.g. after signing in to another cloud.
 */
public class NoteApiProvider {
    private static NoteApiProvider instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private NoteApiProvider(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized NoteApiProvider getInstance() {
        String url = AppConfig.server(AppConfig.noteHost);
        if (!url.endsWith("/")) {
            url += "/";
        }
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new NoteApiProvider(url);
        }
        return instance;
    }

    public NoteApi getNoteApi() {
        return retrofit.create(NoteApi.class);
    }

    public FileApi getFileApi() {
        return retrofit.create(FileApi.class);
    }
}
