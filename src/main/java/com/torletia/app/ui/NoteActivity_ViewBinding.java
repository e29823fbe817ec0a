/*
 * Fills NoteActivity's view fields from an inflated layout. Each required view is looked up by id,
 * cast to its widget type and stored on the activity. Five of these views also get click listeners
 * that call the activity's handler methods. The private View fields keep those clickable views
 * only so unbind() can detach their listeners later. unbind() may run once; a second call throws
 * because the first call nulls target.
 */
package com.torletia.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.app.widget.ToggleImageButton;
import com.torletia.starET.R;

public class NoteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value means the bindings are already
   * released.
   */
  private NoteActivity target;

  /**
   * Kept only so unbind() can remove this click listener. The other View fields below work the
   * same way.
   */
  private View paintColorView;

  private View leftView;

  private View undoView;

  private View rightView;

  private View exitNoteView;

  @UiThread
  public NoteActivity_ViewBinding(final NoteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from this description string if source has no
    // view with this id, so every id here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.paint_color, "field 'paint_color' and method 'changePaintColor'");
    target.paint_color = Utils.castView(view, R.id.paint_color, "field 'paint_color'", ImageView.class);
    paintColorView = view;
    // A debounced listener, so quick repeated taps are filtered before changePaintColor runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePaintColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'leftpage'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftpage();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'rightpage'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightpage();
      }
    });
    // These four views are bound as fields only, with no listener, so unbind() only has to null
    // them.
    target.erase_stroke = Utils.findRequiredViewAsType(source, R.id.erase_stroke, "field 'erase_stroke'", ToggleImageButton.class);
    target.pen_type = Utils.findRequiredViewAsType(source, R.id.pen_type, "field 'pen_type'", ToggleImageButton.class);
    target.redo_stroke = Utils.findRequiredViewAsType(source, R.id.redo_stroke, "field 'redo_stroke'", ToggleImageButton.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    view = Utils.findRequiredView(source, R.id.undo_stroke, "field 'undo_stroke' and method 'undo'");
    target.undo_stroke = Utils.castView(view, R.id.undo_stroke, "field 'undo_stroke'", ToggleImageButton.class);
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.undo();
      }
    });
    target.mode_stroke = Utils.findRequiredViewAsType(source, R.id.mode_stroke, "field 'mode_stroke'", ToggleImageButton.class);
    // exit_note is looked up only for its click handler, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.exit_note, "method 'exitNote'");
    exitNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteActivity target = this.target;
    // Detects a repeated unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity stops holding view references after unbinding.
    target.paint_color = null;
    target.left = null;
    target.right = null;
    target.erase_stroke = null;
    target.pen_type = null;
    target.redo_stroke = null;
    target.index = null;
    target.undo_stroke = null;
    target.mode_stroke = null;

    // Removing the listeners drops the anonymous classes, which capture target, so the views no
    // longer reach the activity.
    paintColorView.setOnClickListener(null);
    paintColorView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    exitNoteView.setOnClickListener(null);
    exitNoteView = null;
  }
}
