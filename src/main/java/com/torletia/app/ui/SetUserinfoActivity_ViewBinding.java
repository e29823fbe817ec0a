/*
 * Connects SetUserinfoActivity's fields to views in the given source view and forwards clicks on
 * the signup action view to sendCode; unbind undoes both.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetUserinfoActivity_ViewBinding implements Unbinder {
  private SetUserinfoActivity target;

  private View llActionView;

  @UiThread
  public SetUserinfoActivity_ViewBinding(SetUserinfoActivity target, View source) {
    this.target = target;

    // The three input boxes are optional lookups, so a missing id leaves the field null; the
    // action view and the toolbar are required.
    target.et_password = Utils.findOptionalViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_save_password = Utils.findOptionalViewAsType(source, R.id.et_save_password, "field 'et_save_password'", EditText.class);
    target.et_username = Utils.findOptionalViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    View action = Utils.findRequiredView(source, R.id.ll_signup_action, "field 'll_action' and method 'sendCode'");
    target.ll_action = Utils.castView(action, R.id.ll_signup_action, "field 'll_action'", LinearLayout.class);
    llActionView = action;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts one sendCode.
    llActionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserinfoActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.et_save_password = null;
    target.et_username = null;
    target.ll_action = null;
    target.toolbar = null;

    // Removing the listener stops clicks from reaching the released activity.
    llActionView.setOnClickListener(null);
    llActionView = null;
  }
}
