/*
 * Shows a dialog laid out from dialog_layout_library with a message, a confirm button and a cancel
 * button. The setters only store values; onCreate binds the views and onStart applies the text,
 * the cancel button's visibility and the confirm listener, so values set after onStart show only
 * on the next start. Cancel dismisses the dialog, while confirm runs only the supplied listener.
 */
package com.torletia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torletia.starET.R;

public class ExitDialog extends Dialog implements View.OnClickListener {
    TextView yesView ,cancelView;
    TextView contentView;
    View.OnClickListener yesListener;
    String content;
    /**
     * Passed to View.setVisibility; the default 0 equals View.VISIBLE.
     */
    int cancelVisibility;
    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void bindViews(){
        yesView = findViewById(R.id.dialog_yes);
        cancelView = findViewById(R.id.dialog_cancel);
        contentView = findViewById(R.id.dialog_content);


    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelVisibility(int cancelVisibility) {
        this.cancelVisibility = cancelVisibility;
    }

    public void setYesListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }


    @Override
    public void show() {
        super.show();

    }

    /**
     * Handles only the cancel button; the confirm button gets yesListener directly in onStart.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){
            case  R.id.dialog_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_library);
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        contentView.setText(content);
        cancelView.setOnClickListener(this);
        yesView.setOnClickListener(yesListener);
        cancelView.setVisibility(cancelVisibility);

    }

}
