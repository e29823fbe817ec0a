package com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import config.AppConfig;

/**
 * The pen widths (AppConfig.PEN_WIDTHS) drawn as lines of that width; a tap reports the width and
 * closes the dialog.
 */
public class LinePickerDialog extends Dialog {
    private LinePickerlistener listener;

    public LinePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final int width : AppConfig.PEN_WIDTHS) {
            LinearLayout item = new LinearLayout(context);
            item.setPadding(pad, pad, pad, pad);
            View line = new View(context);
            line.setBackgroundColor(Color.BLACK);
            item.addView(line, new LinearLayout.LayoutParams(pad * 12, width));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.pickLine(width);
                    }
                    dismiss();
                }
            });
            lines.addView(item);
        }
        setContentView(lines);
    }

    public void setLinePickerlistener(LinePickerlistener listener) {
        this.listener = listener;
    }
}
