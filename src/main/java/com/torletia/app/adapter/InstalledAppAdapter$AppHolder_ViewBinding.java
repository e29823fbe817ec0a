/*
 * Fills the two views of an InstalledAppAdapter.AppHolder. The constructor looks up the icon and
 * name views in the row by id and assigns them to the holder's fields.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind clears
 * both fields again.
 */
package com.torletia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class InstalledAppAdapter$AppHolder_ViewBinding implements Unbinder {
    private InstalledAppAdapter.AppHolder target;

    public InstalledAppAdapter$AppHolder_ViewBinding(InstalledAppAdapter.AppHolder target, View source) {
        this.target = target;

        target.iv_appnicon = Utils.findRequiredViewAsType(source, R.id.iv_appnicon, "field 'iv_appnicon'", ImageView.class);
        target.tv_appname = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tv_appname'", TextView.class);
    }

    @Override
    public void unbind() {
        InstalledAppAdapter.AppHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_appnicon = null;
        target.tv_appname = null;
    }
}
