/*
 * Fills and clears the recyclerView field of a SelectCloudDialog. The constructor finds the view
 * and assigns it; unbind nulls the field and the target, so unbind may succeed only once.
 */
package com.torletia.app.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class SelectCloudDialog_ViewBinding implements Unbinder {
  private SelectCloudDialog target;

  @UiThread
  public SelectCloudDialog_ViewBinding(SelectCloudDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCloudDialog_ViewBinding(SelectCloudDialog target, View source) {
    this.target = target;

    // The field is looked up by the school_rv id, so the dialog's layout must contain a
    // RecyclerView with that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.school_rv, "field 'school_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCloudDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
