/*
 * Shows short toasts with a custom centered layout and suppresses repeats. The last message shown
 * and its time are kept in static fields shared by all callers, and the same text is ignored until
 * 3 seconds have passed.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.torletia.app.StarEtApplication;
import com.torletia.starET.R;

public class ToastUtils {
    static String lastToastMessage;
    static long lastToastTime;

    public static void showToastRes(Context mContext, @StringRes int id){
        showToast(mContext, mContext.getString(id));
    }

    public static void showToast(Context mContext, String msg) {
        // A repeat within 3000 ms is dropped without updating the time, so the window counts from
        // the last toast shown: text shown at 0 ms is dropped at 2000 ms and shown again at 3500
        // ms. Any different text is shown at once and becomes the new last message.
        if (TextUtils.equals(msg, lastToastMessage)) {
            if (System.currentTimeMillis() - lastToastTime > 3000) {
                lastToastTime = System.currentTimeMillis();

                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                // The layout is inflated with the application context, while the toast itself uses
                // the caller's context.
                View view = LayoutInflater.from(StarEtApplication.getContext()).inflate(R.layout.view_toast, null);
                TextView tv = view.findViewById(R.id.tvToast);
                tv.setText(msg);
                toast.setGravity(Gravity.CENTER, 0, 200);
                toast.setView(view);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                toast.show();
            }
        } else {
            lastToastTime = System.currentTimeMillis();
            lastToastMessage = msg;
            Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);

            View view = LayoutInflater.from(StarEtApplication.getContext()).inflate(R.layout.view_toast, null);
            TextView tv = view.findViewById(R.id.tvToast);
            tv.setText(msg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            toast.setGravity(Gravity.CENTER, 0, 200);
            toast.setView(view);
            toast.show();
        }
    }

    public static void showToastOnUiThread(final Activity activity, final String msg) {
        // A Toast must be created on a thread with a Looper, so posting to the activity's UI
        // thread lets background callers use showToast.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    public static void showNetworkUnavailable(Context mContext) {
        showToastRes(mContext, R.string.network_is_unavailable);
    }
}
