/*
 * Wires the slide viewer's views into a MyPPTViewActivity. The constructor resolves eleven views
 * by id from the root view, and unbind sets those eleven fields back to null and forgets the
 * activity. Field names differ from ids in places: viewpager comes from R.id.vp and notes from
 * R.id.expand_text_view. unbind must follow the constructor and may run only once.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.torletia.app.widget.ExpandableTextView;
import com.torletia.app.widget.FlikerProgressBar;
import com.torletia.starET.R;

import butterknife.internal.Utils;

public class MyPPTViewActivity_ViewBinding implements Unbinder {
  private MyPPTViewActivity target;

  @UiThread
  public MyPPTViewActivity_ViewBinding(MyPPTViewActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewpager'", ViewPager2.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'notes'", ExpandableTextView.class);
    target.vp_rl = Utils.findRequiredViewAsType(source, R.id.vp_rl, "field 'vp_rl'", RelativeLayout.class);
    target.rv_thumbnail = Utils.findRequiredViewAsType(source, R.id.rv_thumbnail, "field 'rv_thumbnail'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FlikerProgressBar.class);
    target.pagedetail = Utils.findRequiredViewAsType(source, R.id.pagedetail, "field 'pagedetail'", TextView.class);
    // vb and toolbar are fetched as plain Views with no type check, so a view of any class with
    // those ids satisfies the lookup.
    target.vb = Utils.findRequiredView(source, R.id.vb, "field 'vb'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.paint_iv = Utils.findRequiredViewAsType(source, R.id.paint_iv, "field 'paint_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPPTViewActivity target = this.target;
    // A second call throws IllegalStateException rather than nulling the already-cleared fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; unbind leaves the views
    // themselves untouched.
    target.viewpager = null;
    target.notes = null;
    target.vp_rl = null;
    target.rv_thumbnail = null;
    target.progress = null;
    target.pagedetail = null;
    target.vb = null;
    target.toolbar = null;
    target.expandable_text = null;
    target.iv = null;
    target.paint_iv = null;
  }
}
