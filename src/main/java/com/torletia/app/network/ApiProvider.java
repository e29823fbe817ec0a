package com.torletia.app.network;

import com.torletia.app.network.api.AuthApi;

import java.util.concurrent.TimeUnit;

import config.AppConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit API of the account host of the chosen cloud (AppConfig.accountHost); it is built
 * again when that host changes. String replies come as they are, other types through Gson.
 */
public class ApiProvider {
    private static ApiProvider instance;

    private String baseUrl;
    private AuthApi authApi;

    public static synchronized ApiProvider getInstance() {
        if (instance == null) {
            instance = new ApiProvider();
        }
        return instance;
    }

    public synchronized AuthApi getAuthApi() {
        String url = AppConfig.server(AppConfig.accountHost);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (authApi == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            authApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AuthApi.class);
            baseUrl = url;
        }
        return authApi;
    }
}
