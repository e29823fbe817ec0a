package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.torletia.starET.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser: a text with an arrow; a tap opens a list under it, and picking an entry shows
 * it and reports its index to the listener. setText only changes the shown text and reports
 * nothing.
 */
public class CustomSpinnerLinearLayout extends LinearLayout {
    private final TextView textView;
    private final ImageView arrowView;
    private final List<String> data = new ArrayList<>();
    private ListPopupWindow popup;
    private OnSpinnerItemClickListener<Integer> listener;

    public CustomSpinnerLinearLayout(Context context) {
        this(context, null);
    }

    public CustomSpinnerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.arraw_down);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    dismissPopup();
                } else {
                    showPopup();
                }
            }
        });
    }

    private void showPopup() {
        if (data.isEmpty()) {
            return;
        }
        popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(data.get(position));
                dismissPopup();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        popup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.drawable.arraw_down);
            }
        });
        popup.show();
        arrowView.setImageResource(R.drawable.arraw_up);
    }

    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        if (textView.getText().length() == 0 && !data.isEmpty()) {
            textView.setText(data.get(0));
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener<Integer> listener) {
        this.listener = listener;
    }

    public interface OnSpinnerItemClickListener<T> {
        void onItemSelected(T item);
    }
}
