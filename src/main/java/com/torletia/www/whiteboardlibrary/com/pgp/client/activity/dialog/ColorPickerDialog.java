package com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torletia.app.R;

/**
 * A palette of pen colours, four to a row; a tap reports the colour as "#aarrggbb" and closes the
 * dialog.
 */
public class ColorPickerDialog extends Dialog {
    static final String[] COLORS = {"#ff000000", "#ffffffff", "#ffff0000", "#ffff9800", "#ffffeb3b",
            "#ff4caf50", "#ff00bcd4", "#ff2196f3", "#ff3f51b5", "#ff9c27b0", "#ffe91e63", "#ff795548"};
    private ColorPickerlistener listener;

    public ColorPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                rows.addView(row);
            }
            final String color = COLORS[i];
            View item = LayoutInflater.from(context).inflate(R.layout.color_item, row, false);
            item.findViewById(R.id.color_v).setBackgroundColor(Color.parseColor(color));
            item.findViewById(R.id.select_iv).setVisibility(View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.pickColor(color);
                    }
                    dismiss();
                }
            });
            row.addView(item);
        }
        setContentView(rows);
    }

    public void setColorPickerlistener(ColorPickerlistener listener) {
        this.listener = listener;
    }

    /** The same listener under the name the slide annotation screen uses. */
    public void setColorListener(ColorPickerlistener listener) {
        this.listener = listener;
    }
}
