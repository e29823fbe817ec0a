package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.app.widget.MyEditText;
import com.torletia.starET.R;

import binding.ViewBindingUtils;
import binding.DebouncedClickListener;

/**
 * This binds the SignInActivity fields and routes clicks to its handler methods. Each click goes
 * through DebouncedClickListener, so rapid repeat taps are filtered before the handler runs.
 */
public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View signInView;

  private View registerView;

  private View signUpView;

  private View rememberPasswordView;

  private View changeCloudView;

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    target.mEmailEt = ViewBindingUtils.findViewAsType(source, R.id.email_et, "field 'mEmailEt'", MyEditText.class);
    target.tip_ll = ViewBindingUtils.findViewAsType(source, R.id.tip_ll, "field 'tip_ll'", LinearLayout.class);
    target.read_cb = ViewBindingUtils.findViewAsType(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    target.cloud_tv = ViewBindingUtils.findViewAsType(source, R.id.cloud_tv, "field 'cloud_tv'", TextView.class);

    target.mPasswordEt = ViewBindingUtils.findViewAsType(source, R.id.password_et, "field 'mPasswordEt'", MyEditText.class);
    // The sign-in view is stored both as the activity's field and locally, so the same instance
    // that gets the listener is the one exposed.
    signInView = target.mSignInTv = ViewBindingUtils.findView(source, R.id.sign_in_tv, "field 'mSignInTv' and method 'signIn'");
    signInView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.signIn();
      }
    });
    // The view is found untyped first and then cast, so a wrong widget type for register_tv fails
    // here with the field name in the message.
    registerView = ViewBindingUtils.findView(source, R.id.register_tv, "field 'mRegisterTv' and method 'toRegister'");
    target.mRegisterTv = ViewBindingUtils.castView(registerView, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    registerView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.toRegister();
      }
    });
    target.mCloudNameTv = ViewBindingUtils.findViewAsType(source, R.id.cloud_name_tv, "field 'mCloudNameTv'", TextView.class);
    target.mChangeCloudTv = ViewBindingUtils.findViewAsType(source, R.id.change_cloud_tv, "field 'mChangeCloudTv'", TextView.class);
    target.mActionLl = ViewBindingUtils.findView(source, R.id.action_ll, "field 'mActionLl'");
    target.mSignInProgress = ViewBindingUtils.findViewAsType(source, R.id.sign_in_progress, "field 'mSignInProgress'", ProgressBar.class);
    target.mTipTv = ViewBindingUtils.findViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mRememberPasswordCb = ViewBindingUtils.findViewAsType(source, R.id.remember_password_cb, "field 'mRememberPasswordCb'", CheckBox.class);
    signUpView = ViewBindingUtils.findView(source, R.id.sign_up_tv, "field 'sign_up_tv' and method 'toSignUp'");
    target.sign_up_tv = ViewBindingUtils.castView(signUpView, R.id.sign_up_tv, "field 'sign_up_tv'", TextView.class);
    signUpView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.toSignUp();
      }
    });
    // Only the surrounding layout gets the click. The remember-password checkbox itself is bound
    // to a field with no listener attached.
    rememberPasswordView = ViewBindingUtils.findView(source, R.id.remember_password_cb_ll, "method 'rememberPassword'");
    rememberPasswordView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.rememberPassword();
      }
    });
    // A tap anywhere in cloud_rl calls changeCloud. change_cloud_tv is bound only as a field.
    changeCloudView = ViewBindingUtils.findView(source, R.id.cloud_rl, "method 'changeCloud'");
    changeCloudView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.changeCloud();
      }
    });
  }
}
