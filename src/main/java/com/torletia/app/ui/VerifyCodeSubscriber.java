/*
 * Receives the client-token reply that comes before a code check. onNext parses the token and
 * sends phone, code and type through ApiCalls.fetchStatistics, passing the result to a
 * SendCodeSubscriber that reads this object's activity and code. An empty reply or a failed
 * request shows a toast.
 */
package com.torletia.app.ui;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class VerifyCodeSubscriber extends Subscriber<String> {
    final EditCodeActivity activity;
    final String code;
    final String type;

    VerifyCodeSubscriber(EditCodeActivity activity, String code, String type) {
        super();
        this.activity = activity;
        this.code = code;
        this.type = type;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        com.torletia.app.utils.ToastUtils.showToast(this.activity, "");
    }


    @Override
    public void onNext(String response) {
        if (android.text.TextUtils.isEmpty(response)) {
            com.torletia.app.utils.ToastUtils.showToast(this.activity, "");
        } else {
            com.torletia.app.model.WuhanToken wuhanToken = new com.google.gson.Gson().fromJson(response, com.torletia.app.model.WuhanToken.class);
            // The check runs on an I/O thread and reports back on the main thread, where
            // SendCodeSubscriber changes views and starts activities.
            app.remote.ApiCalls.fetchStatistics(this.activity.phone, code, this.type, wuhanToken.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new EmptyAction(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SendCodeSubscriber(this));
        }
    }
}
