/*
 * Fills SignByCodeActivity's view fields from the inflated layout and clears them in unbind.
 * et_phone, tip_tv, tv and read_cb are optional lookups and stay null when the layout lacks their
 * id, while tv_sign_in and toolbar are required. No click listeners are set here, because the
 * activity attaches its own in onCreate.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class SignByCodeActivity_ViewBinding implements Unbinder {
  private SignByCodeActivity target;

  @UiThread
  public SignByCodeActivity_ViewBinding(SignByCodeActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findOptionalViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.mTipTv = Utils.findOptionalViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.tv = Utils.findOptionalViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.read_cb = Utils.findOptionalViewAsType(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    target.tv_sign_in = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tv_sign_in'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignByCodeActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws. All six fields are then set
    // back to null on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.mTipTv = null;
    target.tv = null;
    target.read_cb = null;
    target.tv_sign_in = null;
    target.toolbar = null;
  }
}
