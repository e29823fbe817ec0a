/*
 * Connects MyInfoFragment to its layout. It looks up the avatar and nickname views for the
 * fragment's fields and attaches click listeners that call the fragment's handler methods. Each
 * clicked view is kept in a field so unbind can detach its listener. unbind then clears the
 * fragment's view fields and those references.
 */
package com.torletia.app.ui.newui.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyInfoFragment_ViewBinding implements Unbinder {
  private MyInfoFragment target;

  /**
   * Held only so unbind can remove the listener set on this view; the same holds for the other
   * View fields below.
   */
  private View avatarView;

  private View memoryView;

  private View settingView;

  private View infoView;

  private View suggestView;

  private View exitAccountView;

  @UiThread
  public MyInfoFragment_ViewBinding(final MyInfoFragment target, View source) {
    this.target = target;

    View view;
    // avatar_iv serves as both the mAvatarIv field and the click target for toShowInfoDialog, so
    // one lookup covers both.
    view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'toShowInfoDialog'");
    target.mAvatarIv = Utils.castView(view, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run the re-enable
    // posted after the first one, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowInfoDialog();
      }
    });
    // The nickname view is only a field and has no click handler.
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNicknameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.memory_rl, "method 'toMemoryActivity'");
    memoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemoryActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'toSettingActivity'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_rl, "method 'toUserInfoActivity'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfoActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest_rl, "method 'toSuggestActivity'");
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSuggestActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_account_tv, "method 'exitAccount'");
    exitAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNicknameTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    memoryView.setOnClickListener(null);
    memoryView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    exitAccountView.setOnClickListener(null);
    exitAccountView = null;
  }
}
