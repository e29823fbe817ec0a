/*
 * Binds SignUpWithUserInfoActivity's views and routes clicks on three of them to SignUp, sendCode
 * and toSign through debouncing listeners. et_phone, et_code, read_cb and tip are optional lookups
 * that may stay null. ll_signup_action, send_code_or_time_tv and toSign are required and fail the
 * bind when missing. unbind nulls the fields, then removes each listener, and throws if called a
 * second time.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpWithUserInfoActivity_ViewBinding implements Unbinder {
  private SignUpWithUserInfoActivity target;

  /**
   * The three view fields are kept only so that unbind can detach their listeners.
   */
  private View llActionView;

  private View sendCodeView;

  private View toSignView;

  @UiThread
  public SignUpWithUserInfoActivity_ViewBinding(final SignUpWithUserInfoActivity target,
      View source) {
    this.target = target;

    target.et_phone = Utils.findOptionalViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findOptionalViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.read_cb = Utils.findOptionalViewAsType(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    target.tip = Utils.findOptionalViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The whole LinearLayout acts as the sign-up button. One lookup gives both the ll_action field
    // and the SignUp click.
    llActionView = Utils.findRequiredView(source, R.id.ll_signup_action, "field 'll_action' and method 'SignUp'");
    target.ll_action = Utils.castView(llActionView, R.id.ll_signup_action, "field 'll_action'", LinearLayout.class);
    llActionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SignUp();
      }
    });
    // While the countdown keeps this view disabled, its clicks are not delivered, so sendCode is
    // not reached.
    sendCodeView = Utils.findRequiredView(source, R.id.send_code_or_time_tv, "field 'send_code_or_time_tv' and method 'sendCode'");
    target.send_code_or_time_tv = Utils.castView(sendCodeView, R.id.send_code_or_time_tv, "field 'send_code_or_time_tv'", TextView.class);
    sendCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendCode();
      }
    });
    // No activity field holds this view, and only its click is bound.
    toSignView = Utils.findRequiredView(source, R.id.toSign, "method 'toSign'");
    toSignView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toSign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpWithUserInfoActivity target = this.target;
    // target is cleared by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.read_cb = null;
    target.tip = null;
    target.ll_action = null;
    target.send_code_or_time_tv = null;

    // Each listener is removed before its view reference is dropped, so no click reaches the
    // activity after unbinding.
    llActionView.setOnClickListener(null);
    llActionView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    toSignView.setOnClickListener(null);
    toSignView = null;
  }
}
