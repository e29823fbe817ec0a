/*
 * Attaches the main screen's container and bottom menu views to a MyMainActivity by looking them
 * up by id in the root view, and unbind releases them. unbind relies on the constructor having set
 * target and throws if it is called twice.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class MyMainActivity_ViewBinding implements Unbinder {
  private MyMainActivity target;

  @UiThread
  public MyMainActivity_ViewBinding(MyMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class, for example
    // if tool_rb is not a RadioButton.
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'mContainerFl'", FrameLayout.class);
    target.mMenuRg = Utils.findRequiredViewAsType(source, R.id.menu_rg, "field 'mMenuRg'", RadioGroup.class);
    target.mToolRb = Utils.findRequiredViewAsType(source, R.id.tool_rb, "field 'mToolRb'", RadioButton.class);
    target.mInfoRb = Utils.findRequiredViewAsType(source, R.id.info_rb, "field 'mInfoRb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.mContainerFl = null;
    target.mMenuRg = null;
    target.mToolRb = null;
    target.mInfoRb = null;
  }
}
