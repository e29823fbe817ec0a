/*
 * Wires the views of a device list screen into fields of DeviceListActivity and later clears them,
 * in the Butter Knife binding style. The constructor fills every field from the layout, and unbind
 * nulls the same seven fields and drops the activity reference.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's whole layout can be found
   * once its content is set.
   */
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or its view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    target.cb_connect = Utils.findRequiredViewAsType(source, R.id.cb_connect, "field 'cb_connect'", CheckBox.class);
    target.tv_connect = Utils.findRequiredViewAsType(source, R.id.tv_connect,"field 'tv_connect'", TextView.class);
    target.et_ip = Utils.findRequiredViewAsType(source, R.id.et_ip,"field 'et_ip'", EditText.class);
    target.edit_ll = Utils.findRequiredViewAsType(source, R.id.edit_ll,"field 'edit_ll'", LinearLayout.class);
    target.code_ll = Utils.findRequiredViewAsType(source, R.id.code_ll,"field 'code_ll'", LinearLayout.class);

  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A null target means bindings are gone, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.right_tv = null;
    target.cb_connect = null;
    target.tv_connect = null;
    target.et_ip = null;
    target.edit_ll = null;
    target.code_ll = null;

  }
}
