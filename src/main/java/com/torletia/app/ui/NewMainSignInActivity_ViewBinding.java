package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import f.b;
import f.c_2;

public class NewMainSignInActivity_ViewBinding implements Unbinder {
  private NewMainSignInActivity target;

  private View loginAccountView;

  private View loginPhoneView;

  private View loginCloudView;

  private View wchatView;

  @UiThread
  public NewMainSignInActivity_ViewBinding(final NewMainSignInActivity target, View source) {
    this.target = target;

    View view;
    target.tip_ll = c_2.c(source, R.id.tip_ll, "", LinearLayout.class);
    target.mTipTv = c_2.c(source, R.id.tip_tv, "", TextView.class);
    target.icon_iv = c_2.c(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    target.read_cb = c_2.c(source, R.id.read_cb, "field 'read_cb'", CheckBox.class);
    view = c_2.b(source, R.id.login_account_ll, "method 'loginByAccount'");
    loginAccountView = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.loginByAccount();
      }
    });
    view = c_2.b(source, R.id.login_phone_ll, "method 'loginByPhone'");
    loginPhoneView = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.loginByPhone();
      }
    });
    view = c_2.b(source, R.id.login_cloud_ll, "method 'loginBycloud'");
    loginCloudView = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.loginBycloud();
      }
    });
    view = c_2.b(source, R.id.wchat_rl, "method 'wchat_rl'");
    wchatView = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.wchat_rl();
      }
    });
  }
}
