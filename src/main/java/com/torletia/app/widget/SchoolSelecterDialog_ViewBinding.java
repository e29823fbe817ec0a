/*
 * Fills and clears the school_rv field of a SchoolSelecterDialog. The constructor looks up the
 * RecyclerView and assigns it. unbind nulls that field and this binding's target, so a second
 * unbind fails.
 */
package com.torletia.app.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class SchoolSelecterDialog_ViewBinding implements Unbinder {
  private SchoolSelecterDialog target;

  @UiThread
  public SchoolSelecterDialog_ViewBinding(SchoolSelecterDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSelecterDialog_ViewBinding(SchoolSelecterDialog target, View source) {
    this.target = target;

    // Fails when the layout has no view with this id or it is not a RecyclerView; the text names
    // the field in that error.
    target.school_rv = Utils.findRequiredViewAsType(source, R.id.school_rv, "field 'school_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolSelecterDialog target = this.target;
    // A second unbind stops here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school_rv = null;
  }
}
