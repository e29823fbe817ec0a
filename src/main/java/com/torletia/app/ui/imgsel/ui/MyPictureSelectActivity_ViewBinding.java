/*
 * Binds the four title-bar views of MyPictureSelectActivity by id onto its public fields, the way
 * ButterKnife expects, and clears them in unbind. The optional lookups leave a field null when the
 * layout lacks that id, instead of failing.
 */
package com.torletia.app.ui.imgsel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torletia.starET.R;

import butterknife.internal.Utils;

public class MyPictureSelectActivity_ViewBinding implements Unbinder {
  private MyPictureSelectActivity target;

  @UiThread
  public MyPictureSelectActivity_ViewBinding(MyPictureSelectActivity target, View source) {
    this.target = target;

    target.rlTitleBar = Utils.findOptionalViewAsType(source, R.id.rlTitleBar, "field 'rlTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnConfirm = Utils.findOptionalViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPictureSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleBar = null;
    target.tvTitle = null;
    target.btnConfirm = null;
    target.ivBack = null;
  }
}
