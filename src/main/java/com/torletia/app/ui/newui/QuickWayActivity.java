/*
 * Lets the user add or remove home-screen shortcuts for five entry points, one row per shortcut.
 * Each row's click reads its switch and asks ShortCutUtil to add the shortcut when the switch is
 * off or delete it when on, passing the label string and the switch. onResume resets every switch
 * from ShortCutUtil.isShortCutExist, so the switches show what that check reports each time the
 * screen comes back.
 */
package com.torletia.app.ui.newui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.R;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.ShortCutUtil;

public class QuickWayActivity extends BaseActivity {
    @BindView(R.id.rl_easy_write)
    RelativeLayout rl_easy_write;
    @BindView(R.id.easy_write_sw)
    Switch easy_write_sv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.easy_talk_sw)
    Switch easy_talk_sw;
    @BindView(R.id.easy_draw_sw)
    Switch easy_draw_sw;
    @BindView(R.id.easy_video_sw)
    Switch easy_video_sw;
    @BindView(R.id.easy_photo_sw)
    Switch easy_photo_sw;
    @BindView(R.id.rl_easy_photo)
    RelativeLayout rl_easy_photo;
    @BindView(R.id.rl_easy_draw)
    RelativeLayout rl_easy_draw;
    @BindView(R.id.rl_easy_talk)
    RelativeLayout rl_easy_talk;
    @BindView(R.id.rl_easy_video)
    RelativeLayout rl_easy_video;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_way);
        ButterKnife.bind(this);
        initToolBar(toolbar, true, "桌面快捷方式");
        setTitle("");
        // The switches cannot be clicked, so a tap cannot flip one by itself; only the row
        // handlers change shortcuts, and the switch state comes from them or from onResume.
        easy_write_sv.setClickable(false);
        easy_talk_sw.setClickable(false);
        easy_photo_sw.setClickable(false);
        easy_draw_sw.setClickable(false);
        easy_video_sw.setClickable(false);
        // The shortcut is identified by its label string; onResume uses the same string resource,
        // so changing one without the other breaks the sync.
        rl_easy_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecked means no shortcut is reported, so the click adds one; checked means
                // one exists, so the click removes it.
                if (!easy_write_sv.isChecked()) {
                    ShortCutUtil.addShortcut(QuickWayActivity.this,getString(R.string.easy_write),easy_write_sv);

                } else {
                    ShortCutUtil.deleteShortCut(QuickWayActivity.this,getString(R.string.easy_write),easy_write_sv);
                }
            }
        });
        // Same add-or-delete pattern as the writing row, keyed by the talk label.
        rl_easy_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!easy_talk_sw.isChecked()) {
                    ShortCutUtil.addShortcut(QuickWayActivity.this,getString(R.string.easy_talk),easy_talk_sw);

                } else {
                    ShortCutUtil.deleteShortCut(QuickWayActivity.this,getString(R.string.easy_talk),easy_talk_sw);

                }
            }
        });
        // Same pattern, keyed by the photo label.
        rl_easy_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!easy_photo_sw.isChecked()) {
                    ShortCutUtil.addShortcut(QuickWayActivity.this,getString(R.string.easy_photo),easy_photo_sw);

                } else {
                    ShortCutUtil.deleteShortCut(QuickWayActivity.this,getString(R.string.easy_photo),easy_photo_sw);

                }
            }
        });
        // Same pattern, keyed by the draw label.
        rl_easy_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!easy_draw_sw.isChecked()) {
                    ShortCutUtil.addShortcut(QuickWayActivity.this,getString(R.string.easy_draw),easy_draw_sw);

                } else {
                    ShortCutUtil.deleteShortCut(QuickWayActivity.this,getString(R.string.easy_draw),easy_draw_sw);

                }
            }
        });
        // Same pattern, keyed by the video label.
        rl_easy_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!easy_video_sw.isChecked()) {
                    ShortCutUtil.addShortcut(QuickWayActivity.this,getString(R.string.easy_video),easy_video_sw);

                } else {
                    ShortCutUtil.deleteShortCut(QuickWayActivity.this,getString(R.string.easy_video),easy_video_sw);

                }
            }
        });
    }


    @Override
    public void onsuccess() {

    }

    /**
     * Runs after onCreate and each time the screen returns to the front, so the switches are
     * rebuilt from what isShortCutExist reports now, not from earlier clicks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        easy_write_sv.setChecked(ShortCutUtil.isShortCutExist(this,getString(R.string.easy_write)));
        easy_talk_sw.setChecked(ShortCutUtil.isShortCutExist(this,getString(R.string.easy_talk)));
        easy_video_sw.setChecked(ShortCutUtil.isShortCutExist(this,getString(R.string.easy_video)));
        easy_photo_sw.setChecked(ShortCutUtil.isShortCutExist(this,getString(R.string.easy_photo)));
        easy_draw_sw.setChecked(ShortCutUtil.isShortCutExist(this,getString(R.string.easy_draw)));
    }


}
