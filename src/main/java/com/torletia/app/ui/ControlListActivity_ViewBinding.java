/*
 * Fills ControlListActivity's six view fields from a source view by id, and clears them again on
 * unbind. Each lookup uses ButterKnife's findOptionalViewAsType, so an id missing from the layout
 * leaves its field null instead of failing the bind.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torletia.app.widget.ToggleImageButton;
import com.torletia.starET.R;

import butterknife.internal.Utils;

public class ControlListActivity_ViewBinding implements Unbinder {
  private ControlListActivity target;

  @UiThread
  public ControlListActivity_ViewBinding(ControlListActivity target, View source) {
    this.target = target;

    // The string argument names the field and is used only in error messages when the view has the
    // wrong type.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.control_list, "field 'recyclerView'", RecyclerView.class);
    target.empty_rl = Utils.findOptionalViewAsType(source, R.id.empty_rl, "field 'empty_rl'", RelativeLayout.class);
    target.scan_ll = Utils.findOptionalViewAsType(source, R.id.scan_ll, "field 'scan_ll'", LinearLayout.class);
    target.device_rv = Utils.findOptionalViewAsType(source, R.id.device_rv, "field 'device_rv'", RecyclerView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.screentv = Utils.findOptionalViewAsType(source, R.id.screentv, "field 'screentv'", ToggleImageButton.class);
  }

  @Override
  public void unbind() {
    ControlListActivity target = this.target;
    // unbind works once: it nulls the target first, so a second call throws IllegalStateException
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set back to null here, so the activity holds no stale
    // views.
    target.recyclerView = null;
    target.empty_rl = null;
    target.scan_ll = null;
    target.device_rv = null;
    target.toolbar = null;
    target.screentv = null;
  }
}
