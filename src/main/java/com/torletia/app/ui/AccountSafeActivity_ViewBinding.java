/*
 * Connects AccountSafeActivity to its layout by finding each required view, storing it in the
 * activity's field, and putting a debouncing click listener on each clickable row that calls the
 * matching activity method. It keeps its own reference to each clickable view so that unbind can
 * remove the listeners after the activity fields are cleared.
 */
package com.torletia.app.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  private View userView;

  private View privacyView;

  private View minorGuideView;

  private View logoffView;

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView takes the view by id. Its description string names the field or method so a missing
    // view can be reported.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // user_rl serves both as the mUploadRl field and as the click target for toUserWeb.
    view = Utils.findRequiredView(source, R.id.user_rl, "field 'mUploadRl' and method 'toUserWeb'");
    target.mUploadRl = view;
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserWeb();
      }
    });
    // privacy_rl fills mLogOffRl, so that field and the privacy-page click are the same view.
    view = Utils.findRequiredView(source, R.id.privacy_rl, "field 'mLogOffRl' and method 'toPrivacyWeb'");
    target.mLogOffRl = view;
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPrivacyWeb();
      }
    });
    // minorguide_rl and logoff_rl get click handlers only; the activity holds no field for either
    // of them.
    view = Utils.findRequiredView(source, R.id.minorguide_rl, "method 'tominorguideWeb'");
    minorGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tominorguideWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoff_rl, "method 'toLogoff'");
    logoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogoff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    // A second unbind call fails here instead of touching listeners on views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mUploadRl = null;
    target.mLogOffRl = null;

    // The listeners are removed through the references kept in this class, since the activity no
    // longer holds fields for two of these views.
    userView.setOnClickListener(null);
    userView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    minorGuideView.setOnClickListener(null);
    minorGuideView = null;
    logoffView.setOnClickListener(null);
    logoffView = null;
  }
}
