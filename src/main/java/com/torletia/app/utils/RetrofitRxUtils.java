/*
 * Wraps a Retrofit Call in an RxJava 1 Observable. The call runs synchronously on the subscribing
 * thread; a 2xx response emits the body once and completes, and any other code or an IOException
 * ends in onError.
 */
package com.torletia.app.utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class RetrofitRxUtils {

    public static <T> Observable<T> toObservable(final Call<T> call) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // A subscriber that has already unsubscribed gets nothing and the request is not
                // sent.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // A Retrofit Call can be executed only once, so only the first
                        // subscription performs the request.
                        Response<T> response = call.execute();
                        if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                        } else {
                            // A non-2xx response becomes an IllegalStateException carrying its
                            // status: a 404 gives the message "code=404".
                            subscriber.onError(new IllegalStateException("code=" + response.code()));
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
