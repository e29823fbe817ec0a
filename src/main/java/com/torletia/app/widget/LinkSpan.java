package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable span drawn in the given color, underlined or not. Callers subclass it and do their
 * navigation in onClick after calling super, which drops the press highlight of the TextView.
 * The TextView needs LinkMovementMethod for the clicks to arrive. The context is not kept.
 */
public class LinkSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;

    public LinkSpan(Context context, int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }
}
