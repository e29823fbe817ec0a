/*
 * Binds the memory screen's views onto a MemoryActivity. The constructor looks up each view by id
 * in the given root view and stores it in the activity's fields. unbind later clears those same
 * fields and drops the activity reference. The constructor runs first, on the UI thread, and
 * unbind may run only once.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.app.widget.MemoryUsageProgress;
import com.torletia.starET.R;

import butterknife.internal.Utils;

public class MemoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as already
   * released.
   */
  private MemoryActivity target;

  @UiThread
  public MemoryActivity_ViewBinding(MemoryActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent from the layout, and the AsType variants also
    // fail when the view is not the named class, so a layout mismatch shows up here rather than as
    // a later null field.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.mAllSizeTv = Utils.findRequiredViewAsType(source, R.id.all_size_tv, "field 'mAllSizeTv'", TextView.class);
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'mCacheSizeTv'", TextView.class);
    target.mFileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'mFileSizeTv'", TextView.class);
    target.mClearCacheTv = Utils.findRequiredViewAsType(source, R.id.clear_cache_tv, "field 'mClearCacheTv'", TextView.class);
    target.mClearFileTv = Utils.findRequiredViewAsType(source, R.id.clear_file_tv, "field 'mClearFileTv'", TextView.class);
    target.memoryUsageProgress = Utils.findRequiredViewAsType(source, R.id.memoryUsageProgress, "field 'memoryUsageProgress'", MemoryUsageProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mAllSizeTv = null;
    target.mCacheSizeTv = null;
    target.mFileSizeTv = null;
    target.mClearCacheTv = null;
    target.mClearFileTv = null;
    target.memoryUsageProgress = null;
  }
}
