/*
 * Connects the shortcut screen's toolbar, five switches and five row layouts to its fields by id
 * lookup in a root view, and sets them back to null on unbind. The activity's row handlers and
 * onResume rely on all eleven fields being set before they run.
 */
package com.torletia.app.ui.newui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.app.R;

public class QuickWayActivity_ViewBinding implements Unbinder {
  private QuickWayActivity target;

  /**
   * Searches the window's decor view, so it must run after setContentView.
   */
  public QuickWayActivity_ViewBinding(QuickWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickWayActivity_ViewBinding(QuickWayActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.easy_talk_sw = Utils.findRequiredViewAsType(source, R.id.easy_talk_sw, "field 'easy_talk_sw'", Switch.class);
    // The field easy_write_sv is bound to id easy_write_sw; the error text names the field, not
    // the id.
    target.easy_write_sv = Utils.findRequiredViewAsType(source, R.id.easy_write_sw, "field 'easy_write_sv'", Switch.class);
    target.easy_draw_sw = Utils.findRequiredViewAsType(source, R.id.easy_draw_sw, "field 'easy_draw_sw'", Switch.class);
    target.easy_video_sw = Utils.findRequiredViewAsType(source, R.id.easy_video_sw, "field 'easy_video_sw'", Switch.class);
    target.easy_photo_sw = Utils.findRequiredViewAsType(source, R.id.easy_photo_sw, "field 'easy_photo_sw'", Switch.class);
    target.rl_easy_photo = Utils.findRequiredViewAsType(source, R.id.rl_easy_photo, "field 'rl_easy_photo'", RelativeLayout.class);
    target.rl_easy_draw = Utils.findRequiredViewAsType(source, R.id.rl_easy_draw, "field 'rl_easy_draw'", RelativeLayout.class);
    target.rl_easy_talk = Utils.findRequiredViewAsType(source, R.id.rl_easy_talk, "field 'rl_easy_talk'", RelativeLayout.class);
    target.rl_easy_video = Utils.findRequiredViewAsType(source, R.id.rl_easy_video, "field 'rl_easy_video'", RelativeLayout.class);
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout change shows up at binding time.
    target.rl_easy_write = Utils.findRequiredViewAsType(source, R.id.rl_easy_write, "field 'rl_easy_write'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QuickWayActivity target = this.target;
    // target is read into a local and then set to null before the fields are cleared, so a
    // repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.easy_talk_sw = null;
    target.easy_write_sv = null;
    target.easy_draw_sw = null;
    target.easy_video_sw = null;
    target.easy_photo_sw = null;
    target.rl_easy_photo = null;
    target.rl_easy_draw = null;
    target.rl_easy_talk = null;
    target.rl_easy_video = null;
    target.rl_easy_write = null;
  }
}
