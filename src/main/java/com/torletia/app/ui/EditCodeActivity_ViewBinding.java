/*
 * Assigns an EditCodeActivity's toolbar and resend text view from a layout, failing if either id
 * is missing, and later clears both fields. A binding can be unbound only once.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class EditCodeActivity_ViewBinding implements Unbinder {
  private EditCodeActivity target;

  @UiThread
  public EditCodeActivity_ViewBinding(EditCodeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.resend_tv = Utils.findRequiredViewAsType(source, R.id.resend_tv, "field 'resend_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the check above and throws.
    this.target = null;

    target.toolbar = null;
    target.resend_tv = null;
  }
}
