package com.torletia.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torletia.app.model.Account;
import com.torletia.app.ui.QRCodeActivity;

import config.AppConfig;

/**
 * The JS bridge of the web tools (WebActivity injects it as "android"): a page asks for the signed-in
 * user's id (the uid the classroom pages carry) and can start a QR scan, whose result WebActivity
 * loads.
 */
public class WebJsInterface {
    private final Activity activity;

    public WebJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getUserId() {
        Account account = Account.getCurrent();
        return account == null ? "" : account.getUserId();
    }

    @JavascriptInterface
    public void scan() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, QRCodeActivity.class);
                intent.putExtra("Fromtype", 3);
                activity.startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
            }
        });
    }
}
