/*
 * Assigns the four @BindView fields of PasswordCodeActivity from source, and each view must exist
 * or binding fails. unbind() nulls the fields, and a second call throws because target is already
 * null. No listeners are attached here, so the fields are all unbind() has to release.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.starET.R;

public class PasswordCodeActivity_ViewBinding implements Unbinder {
  private PasswordCodeActivity target;

  @UiThread
  public PasswordCodeActivity_ViewBinding(PasswordCodeActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // These three fields are typed as plain View, so they need no cast.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.ll_signup_action = Utils.findRequiredView(source, R.id.ll_signup_action, "field 'll_signup_action'");
    target.tv_sign_in = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tv_sign_in'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.toolbar = null;
    target.ll_signup_action = null;
    target.tv_sign_in = null;
  }
}
