/*
 * Binds Web2Activity's toolbar field to the view with that id, and clears it again on unbind.
 */
package com.torletia.app.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class Web2Activity_ViewBinding implements Unbinder {
  private Web2Activity target;

  @UiThread
  public Web2Activity_ViewBinding(Web2Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Web2Activity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
