/*
 * Connects the edit screen's formatting buttons, tool strip, toolbar and rich-text web view to
 * fields of NoteResourceEditActivity, and routes clicks on six buttons to its toggle, undo, redo
 * and image-insert methods. The constructor looks up each view under one root and stores it in the
 * activity field. It keeps every click-wired view in a field of its own, and unbind() later
 * reverses both steps. The bold button is the one optional view, so it is null-checked both when
 * wired and when cleared; every other lookup is required.
 */
package com.torletia.app.ui.edit;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.app.R;
import com.torletia.app.widget.ToggleImageButton;

public class NoteResourceEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  private NoteResourceEditActivity target;

  /**
   * Each of the six view fields pairs with one click listener set in the constructor and is kept
   * only so unbind() can detach that listener.
   */
  private View view7f080071;

  private View view7f08007a;

  private View view7f080182;

  private View view7f080079;

  private View view7f080073;

  private View view7f080078;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public NoteResourceEditActivity_ViewBinding(NoteResourceEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteResourceEditActivity_ViewBinding(final NoteResourceEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain findViewById instead of a required lookup: the bold button may be absent from the
    // layout, and then no listener is attached.
    view = source.findViewById(R.id.btn_bold);
    target.mBoldBtn = Utils.castView(view, R.id.btn_bold, "field 'mBoldBtn'", ToggleImageButton.class);
    if (view != null) {
      view7f080071 = view;
      // The debouncing listener forwards one click and drops repeats that arrive before it has
      // run. Each listener captures target, which is why unbind() removes them.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toggleBold();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.btn_unorder_list, "field 'mUnorderListBtn' and method 'toggleUnorderList'");
    target.mUnorderListBtn = Utils.castView(view, R.id.btn_unorder_list, "field 'mUnorderListBtn'", ToggleImageButton.class);
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleUnorderList();
      }
    });
    // The view with id other is stored in the field other, yet its clicks call toggleOrderList().
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'toggleOrderList'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", ToggleImageButton.class);
    view7f080182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOrderList();
      }
    });
    // These three views are only stored, with a type check; none gets a click listener, so none
    // needs a view field here.
    target.fl_tools = Utils.findRequiredViewAsType(source, R.id.fl_tools, "field 'fl_tools'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_rich_editor, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_undo, "method 'undo'");
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_img, "method 'handleInsertImage'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleInsertImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_redo, "method 'redo'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redo();
      }
    });
  }

  @Override
  public void unbind() {
    NoteResourceEditActivity target = this.target;
    // A second unbind() fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to views of the old layout.
    target.mBoldBtn = null;
    target.mUnorderListBtn = null;
    target.other = null;
    target.fl_tools = null;
    target.toolbar = null;
    target.mWebView = null;

    // Only the optional bold button can be null here; every other listener view came from a
    // required lookup, which would have failed in the constructor instead.
    if (view7f080071 != null) {
      view7f080071.setOnClickListener(null);
      view7f080071 = null;
    }
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f080182.setOnClickListener(null);
    view7f080182 = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
