/*
 * Binds the feedback screen's views: the constructor copies each view found by id into the
 * activity's fields, and unbind clears those fields again.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class SuggestActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the binding as already cleared. unbind sets it to null and checks it on the
   * next call.
   */
  private SuggestActivity target;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, so a layout change that drops
    // a view fails right away at bind time.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.mErrRv = Utils.findRequiredViewAsType(source, R.id.err_rv, "field 'mErrRv'", RecyclerView.class);
    target.mSuggestionEt = Utils.findRequiredViewAsType(source, R.id.suggestion_et, "field 'mSuggestionEt'", EditText.class);
    target.mPackLogCb = Utils.findRequiredViewAsType(source, R.id.pack_log_cb, "field 'mPackLogCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // A second unbind call throws here instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.submit = null;
    target.mErrRv = null;
    target.mSuggestionEt = null;
    target.mPackLogCb = null;
  }
}
