package com.torletia.app.ui.newui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;
import com.torletia.app.widget.ToggleImageButton;

/**
 * Binds the recorder screen's views into the activity's fields (as butterknife-compiler generates
 * it for the @BindView fields) and clears them again on unbind.
 */
public class NewAudioRecordActivity_ViewBinding implements Unbinder {
  private NewAudioRecordActivity target;

  public NewAudioRecordActivity_ViewBinding(NewAudioRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewAudioRecordActivity_ViewBinding(NewAudioRecordActivity target, View source) {
    this.target = target;

    target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
    target.cancel_iv = Utils.findRequiredViewAsType(source, R.id.cancel_iv, "field 'cancel_iv'", TextView.class);
    target.rerecord_iv = Utils.findRequiredViewAsType(source, R.id.rerecord_iv, "field 'rerecord_iv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playbutton = Utils.findRequiredViewAsType(source, R.id.playbutton, "field 'playbutton'", ToggleImageButton.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    NewAudioRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upload = null;
    target.cancel_iv = null;
    target.rerecord_iv = null;
    target.toolbar = null;
    target.playbutton = null;
    target.chronometer = null;
  }
}
