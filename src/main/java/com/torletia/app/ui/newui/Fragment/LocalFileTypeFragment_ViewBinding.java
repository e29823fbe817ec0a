/*
 * Connects LocalFileTypeFragment's mLocalFileRv field to the RecyclerView with id local_file_rv
 * inside the given view. unbind clears that field so the fragment no longer refers to the view.
 */
package com.torletia.app.ui.newui.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class LocalFileTypeFragment_ViewBinding implements Unbinder {
  private LocalFileTypeFragment target;

  @UiThread
  public LocalFileTypeFragment_ViewBinding(LocalFileTypeFragment target, View source) {
    this.target = target;

    target.mLocalFileRv = Utils.findRequiredViewAsType(source, R.id.local_file_rv, "field 'mLocalFileRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileTypeFragment target = this.target;
    // A second call to unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocalFileRv = null;
  }
}
