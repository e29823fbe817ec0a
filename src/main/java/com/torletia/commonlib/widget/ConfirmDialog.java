package com.torletia.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button confirm dialog: a title, a content line and the buttons "sure" and "cancel". The
 * sure button reports 1 and the cancel button 0, then the dialog closes. An empty button text
 * hides that button. Back and outside touches do not close it, so a choice is always reported.
 */
public class ConfirmDialog extends Dialog {
    private final ConfirmCallback confirmCallback;
    private final Callback callback;
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView sureTv;
    private final TextView cancelTv;

    public ConfirmDialog(Context context, ConfirmCallback confirmCallback) {
        this(context, confirmCallback, null);
    }

    public ConfirmDialog(Context context, Callback callback) {
        this(context, null, callback);
    }

    private ConfirmDialog(Context context, ConfirmCallback confirmCallback, Callback callback) {
        super(context);
        this.confirmCallback = confirmCallback;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        titleTv = text(context, 18, Color.BLACK);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setVisibility(View.GONE);
        contentTv = text(context, 16, Color.DKGRAY);
        contentTv.setVisibility(View.GONE);
        root.addView(titleTv);
        root.addView(contentTv);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, dp(16), 0, 0);
        sureTv = text(context, 16, Color.parseColor("#0C6DD6"));
        cancelTv = text(context, 16, Color.GRAY);
        // Sure sits on the left, as the first of the two texts the callers pass.
        buttons.addView(sureTv, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(cancelTv, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                report(1);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                report(0);
            }
        });
        setButtonTexts("确定", "取消");
    }

    private void report(int result) {
        if (confirmCallback != null) {
            confirmCallback.onResult(result);
        }
        if (callback != null) {
            callback.callback(result);
        }
    }

    private TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public ConfirmDialog setTitleText(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContent(String content) {
        contentTv.setText(content);
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setButtonTexts(String sure, String cancel) {
        sureTv.setText(sure);
        sureTv.setVisibility(TextUtils.isEmpty(sure) ? View.GONE : View.VISIBLE);
        cancelTv.setText(cancel);
        cancelTv.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
    }

    /** Receives 1 for sure and 0 for cancel. */
    public interface ConfirmCallback {
        void onResult(int result);
    }

    /** Receives 1 for sure and 0 for cancel. */
    public interface Callback {
        void callback(int position);
    }
}
