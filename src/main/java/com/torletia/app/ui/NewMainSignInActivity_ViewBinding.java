/*
 * Binds the sign-in activity's four views and routes taps on four layout rows to its click
 * handlers through debouncing listeners. The constructor keeps the clickable views so unbind can
 * detach their listeners and clear the activity's fields; unbind may run only once.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewMainSignInActivity_ViewBinding implements Unbinder {
  private NewMainSignInActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View loginAccountView;

  private View loginPhoneView;

  private View loginCloudView;

  private View wchatView;

  /**
   * Each findRequired call throws when the id is missing from source, so a layout without one of
   * these views fails at bind time. DebouncingOnClickListener drops repeat taps until its posted
   * re-enable runs.
   */
  @UiThread
  public NewMainSignInActivity_ViewBinding(final NewMainSignInActivity target, View source) {
    this.target = target;

    View view;
    target.tip_ll = Utils.findRequiredViewAsType(source, R.id.tip_ll, "", LinearLayout.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "", TextView.class);
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    target.read_cb = Utils.findRequiredViewAsType(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_account_ll, "method 'loginByAccount'");
    loginAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_ll, "method 'loginByPhone'");
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cloud_ll, "method 'loginBycloud'");
    loginCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginBycloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.wchat_rl, "method 'wchat_rl'");
    wchatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wchat_rl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainSignInActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip_ll = null;
    target.mTipTv = null;
    target.icon_iv = null;
    target.read_cb = null;

    // Removing the listeners stops the views from holding the activity through the handlers.
    loginAccountView.setOnClickListener(null);
    loginAccountView = null;
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    loginCloudView.setOnClickListener(null);
    loginCloudView = null;
    wchatView.setOnClickListener(null);
    wchatView = null;
  }
}
