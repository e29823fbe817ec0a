package com.pelvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletia.app.R;

/**
 * Exit confirmation of the socket screens: a content line, a cancel button that closes the
 * dialog and a positive button that runs the caller's listener. Values set before show() are
 * applied when it starts.
 */
public class Dialog_Exit extends Dialog {
    TextView yesView, cancelView, contentView;
    View.OnClickListener positiveListener;
    String content;
    int negativeVisibility = View.VISIBLE;

    public Dialog_Exit(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Shows or hides the cancel button; takes a View visibility constant. */
    public void setNevigateButtonVisiable(int visibility) {
        this.negativeVisibility = visibility;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_library);
        yesView = findViewById(R.id.dialog_yes);
        cancelView = findViewById(R.id.dialog_cancel);
        contentView = findViewById(R.id.dialog_content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        contentView.setText(content);
        yesView.setOnClickListener(positiveListener);
        cancelView.setVisibility(negativeVisibility);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
