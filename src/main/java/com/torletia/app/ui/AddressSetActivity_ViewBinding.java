/*
 * Fills AddressSetActivity's view fields from its layout, casting the four EditTexts and the set
 * button to their types. It attaches no listeners, because the activity sets those itself, and
 * unbind nulls every field and throws if called a second time.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class AddressSetActivity_ViewBinding implements Unbinder {
  private AddressSetActivity target;

  @UiThread
  public AddressSetActivity_ViewBinding(AddressSetActivity target, View source) {
    this.target = target;

    // The toolbar is stored as a plain View, so it needs no cast.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // Utils.findRequiredViewAsType also casts the view to the given class. The description string names the field if the
    // view is missing or of the wrong type.
    target.et_1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et_1'", EditText.class);
    target.et_2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et_2'", EditText.class);
    target.et_3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'et_3'", EditText.class);
    target.et_4 = Utils.findRequiredViewAsType(source, R.id.et_4, "field 'et_4'", EditText.class);
    target.set_tv = Utils.findRequiredViewAsType(source, R.id.set_tv, "field 'set_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSetActivity target = this.target;
    // Because target is cleared first, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_1 = null;
    target.et_2 = null;
    target.et_3 = null;
    target.et_4 = null;
    target.set_tv = null;
  }
}
