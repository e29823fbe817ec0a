package com.torletia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.Gson;
import com.torletia.app.ui.edit.NoteResourceEditActivity;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.ui.imgsel.ui.MyPictureSelectActivity;
import com.torletia.app.ui.newui.NewAudioRecordActivity;
import com.torletia.app.ui.newui.mediarecorder.NewMyMediaRecordRecordActivity;
import com.torletia.app.ui.newui.whitebroad.WhiteBoardActivity;
import com.torletia.starET.R;

import java.util.Collections;

/**
 * The launcher shortcuts of QuickWayActivity, one per quick tool, identified by their label:
 * 随手记 opens a new note, 随口说 the audio recorder, 随手拍 the picture picker, 随手画 the
 * whiteboard, 随手录 the video recorder. Adding or deleting one also sets the row's switch.
 */
public class ShortCutUtil {

    public static void addShortcut(Activity activity, String name, Switch sw) {
        Intent intent = toolIntent(activity, name).setAction(Intent.ACTION_VIEW);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(activity, R.drawable.app_icon_two))
                .setIntent(intent)
                .build();
        sw.setChecked(ShortcutManagerCompat.addDynamicShortcuts(activity, Collections.singletonList(shortcut)));
    }

    public static void deleteShortCut(Activity activity, String name, Switch sw) {
        ShortcutManagerCompat.removeDynamicShortcuts(activity, Collections.singletonList(name));
        sw.setChecked(isShortCutExist(activity, name));
    }

    public static boolean isShortCutExist(Context context, String name) {
        for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getDynamicShortcuts(context)) {
            if (shortcut.getId().equals(name)) {
                return true;
            }
        }
        return false;
    }

    static Intent toolIntent(Context context, String name) {
        if (name.equals(context.getString(R.string.easy_write))) {
            return NoteResourceEditActivity.getOpenIntent(context, 0L, true);
        } else if (name.equals(context.getString(R.string.easy_talk))) {
            return new Intent(context, NewAudioRecordActivity.class);
        } else if (name.equals(context.getString(R.string.easy_photo))) {
            return new Intent(context, MyPictureSelectActivity.class).putExtra("config", new Gson().toJson(new ISListConfig.Builder().build()));
        } else if (name.equals(context.getString(R.string.easy_draw))) {
            return new Intent(context, WhiteBoardActivity.class);
        } else {
            return new Intent(context, NewMyMediaRecordRecordActivity.class);
        }
    }
}
