/*
 * Binds the audio player activity's seek bar, play toggle, toolbar, two time labels and wave view
 * to its fields by id lookup in a root view, and sets them back to null on unbind.
 */
package com.torletia.app.ui.newui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.app.widget.audiorecord.WaveView;

public class MyAudioRecordPlayerActivity_ViewBinding implements Unbinder {
  private MyAudioRecordPlayerActivity target;

  /**
   * Uses the window's decor view as the search root, so the views are only found after the
   * activity has set its content view.
   */
  public MyAudioRecordPlayerActivity_ViewBinding(MyAudioRecordPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAudioRecordPlayerActivity_ViewBinding(MyAudioRecordPlayerActivity target,
      View source) {
    this.target = target;

    target.dial_progress_bar = Utils.findRequiredViewAsType(source, R.id.dial_progress_bar, "field 'dial_progress_bar'", SeekBar.class);
    target.playbutton = Utils.findRequiredViewAsType(source, R.id.playbutton, "field 'playbutton'", ToggleImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.all_time = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'all_time'", TextView.class);
    // The layout id is WaveView while the field is wv; the description string names the field, so
    // a lookup error points at wv.
    target.wv = Utils.findRequiredViewAsType(source, R.id.WaveView, "field 'wv'", WaveView.class);
  }

  @Override
  public void unbind() {
    MyAudioRecordPlayerActivity target = this.target;
    // The first unbind() sets target to null before clearing the fields, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dial_progress_bar = null;
    target.playbutton = null;
    target.toolbar = null;
    target.current_time = null;
    target.all_time = null;
    target.wv = null;
  }
}
