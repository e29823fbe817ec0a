package com.torletia.app.utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;

/**
 * Runs Retrofit calls: as an Observable that executes the call when subscribed, or at once on
 * the calling thread.
 */
public class RetrofitUtils {

    /** See RetrofitRxUtils.toObservable: subscribe on a background scheduler. */
    public static <T> Observable<T> create(Call<T> call) {
        return RetrofitRxUtils.toObservable(call);
    }

    /** The reply body, or null on an HTTP error or network failure. Not on the main thread. */
    public static <T> T excuteWithException(Call<T> call) {
        try {
            Response<T> response = call.execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
