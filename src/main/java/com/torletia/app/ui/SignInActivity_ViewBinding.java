/*
 * Wires SignInActivity's views. Optional lookups may leave a field null, and required lookups fail
 * at bind time when their id is missing. Five views get click handlers that call signIn,
 * toRegister, toSignUp, rememberPassword and changeCloud. Each clickable view is kept in a private
 * field so that unbind, after nulling every activity field, can detach its listener. unbind works
 * once, and a second call throws.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.app.widget.MyEditText;
import com.torletia.starET.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * This binds the SignInActivity fields and routes clicks to its handler methods. Each click goes
 * through DebouncingOnClickListener, so rapid repeat taps are filtered before the handler runs.
 */
public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * The five view fields exist so that unbind can remove the listeners later. rememberPasswordView
   * and changeCloudView have no matching activity field.
   */
  private View signInView;

  private View registerView;

  private View signUpView;

  private View rememberPasswordView;

  private View changeCloudView;

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    target.mEmailEt = Utils.findOptionalViewAsType(source, R.id.email_et, "field 'mEmailEt'", MyEditText.class);
    target.tip_ll = Utils.findOptionalViewAsType(source, R.id.tip_ll, "field 'tip_ll'", LinearLayout.class);
    target.read_cb = Utils.findOptionalViewAsType(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    target.cloud_tv = Utils.findOptionalViewAsType(source, R.id.cloud_tv, "field 'cloud_tv'", TextView.class);

    target.mPasswordEt = Utils.findOptionalViewAsType(source, R.id.password_et, "field 'mPasswordEt'", MyEditText.class);
    // One lookup serves both the mSignInTv field and the signIn click. The description names both
    // uses, so the failure message for a missing sign_in_tv mentions the field and the method.
    signInView = target.mSignInTv = Utils.findRequiredView(source, R.id.sign_in_tv, "field 'mSignInTv' and method 'signIn'");
    signInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.signIn();
      }
    });
    // Looked up as a plain View for the listener, then cast to TextView for mRegisterTv. castView
    // fails if the view under register_tv is not a TextView.
    registerView = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'toRegister'");
    target.mRegisterTv = Utils.castView(registerView, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toRegister();
      }
    });
    target.mCloudNameTv = Utils.findOptionalViewAsType(source, R.id.cloud_name_tv, "field 'mCloudNameTv'", TextView.class);
    target.mChangeCloudTv = Utils.findOptionalViewAsType(source, R.id.change_cloud_tv, "field 'mChangeCloudTv'", TextView.class);
    // Unlike the views around it, action_ll is required, so a layout without it fails the whole
    // bind.
    target.mActionLl = Utils.findRequiredView(source, R.id.action_ll, "field 'mActionLl'");
    target.mSignInProgress = Utils.findOptionalViewAsType(source, R.id.sign_in_progress, "field 'mSignInProgress'", ProgressBar.class);
    target.mTipTv = Utils.findOptionalViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mRememberPasswordCb = Utils.findOptionalViewAsType(source, R.id.remember_password_cb, "field 'mRememberPasswordCb'", CheckBox.class);
    // Same lookup-then-cast pattern as register_tv, giving both the sign_up_tv field and the
    // toSignUp click.
    signUpView = Utils.findRequiredView(source, R.id.sign_up_tv, "field 'sign_up_tv' and method 'toSignUp'");
    target.sign_up_tv = Utils.castView(signUpView, R.id.sign_up_tv, "field 'sign_up_tv'", TextView.class);
    signUpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toSignUp();
      }
    });
    // The click is wired on remember_password_cb_ll, an id separate from the mRememberPasswordCb
    // checkbox field. No activity field holds this view.
    rememberPasswordView = Utils.findRequiredView(source, R.id.remember_password_cb_ll, "method 'rememberPassword'");
    rememberPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rememberPassword();
      }
    });
    // Only the click is bound on cloud_rl. cloud_tv, mCloudNameTv and mChangeCloudTv are separate
    // optional lookups.
    changeCloudView = Utils.findRequiredView(source, R.id.cloud_rl, "method 'changeCloud'");
    changeCloudView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeCloud();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared first, so any later call throws "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;
    target.tip_ll = null;
    target.read_cb = null;
    target.cloud_tv = null;
    target.mPasswordEt = null;
    target.mSignInTv = null;
    target.mRegisterTv = null;
    target.mCloudNameTv = null;
    target.mChangeCloudTv = null;
    target.mActionLl = null;
    target.mSignInProgress = null;
    target.mTipTv = null;
    target.mRememberPasswordCb = null;
    target.sign_up_tv = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity once unbinding is done.
    signInView.setOnClickListener(null);
    signInView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    rememberPasswordView.setOnClickListener(null);
    rememberPasswordView = null;
    changeCloudView.setOnClickListener(null);
    changeCloudView = null;
  }
}
