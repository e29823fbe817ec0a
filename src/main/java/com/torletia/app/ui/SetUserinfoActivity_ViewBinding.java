package com.torletia.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import binding.ClickListener;
import binding.ViewBindingUtils;

public class SetUserinfoActivity_ViewBinding implements Unbinder {
  private SetUserinfoActivity target;

  private View llActionView;

  @UiThread
  public SetUserinfoActivity_ViewBinding(SetUserinfoActivity target, View source) {
    this.target = target;

    target.et_password = ViewBindingUtils.findViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_save_password = ViewBindingUtils.findViewAsType(source, R.id.et_save_password, "field 'et_save_password'", EditText.class);
    target.et_username = ViewBindingUtils.findViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    View action = ViewBindingUtils.findView(source, R.id.ll_signup_action, "field 'll_action' and method 'sendCode'");
    target.ll_action = ViewBindingUtils.castView(action, R.id.ll_signup_action, "field 'll_action'", LinearLayout.class);
    llActionView = action;
    llActionView.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    target.toolbar = ViewBindingUtils.findView(source, R.id.toolbar, "field 'toolbar'");
  }

}
