package com.torletia.app.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.torletia.app.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Drop-down window under the connection bar that lists PCs (cloud or LAN). While it is shown it
 * hears the list-change events on the EventBus.
 */
public class BaseDevicePopup extends PopupWindow {
    protected BaseActivity activity;

    public BaseDevicePopup(int width, int height, BaseActivity activity) {
        super(width, height);
        this.activity = activity;
    }

    /** Window look and behaviour: see-through background, closes on an outside touch. */
    protected void initWindow() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (EventBus.getDefault().isRegistered(BaseDevicePopup.this)) {
                    EventBus.getDefault().unregister(BaseDevicePopup.this);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
