/*
 * Central logger that adds a timestamp to each message and appends it to the FileLogUtil file.
 * log(String) also prints it. Once the float window exists, the message also appears in a
 * RecyclerView inside a draggable FloatWindow. showFloatView toggles that window. On the first
 * call, setUpView creates the static strings list and the LogAdapter that shares it. Until
 * setUpView has run, messages go only to the file and standard output.
 */
package com.torletia.commonlib.log;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.commonlib.R;
import com.yhao.floatwindow.FloatWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Mylog {

    public static LogAdapter logAdapter;

    public static ArrayList<String> strings;

    static View view;

    private static final String TAG = "FloatWindow";

    Context context;

    public static void showFloatView(Context mContext, Class acclass, Class viewgrop) {
        // get() with no tag refers to the default window, so a call hides a showing window and
        // otherwise shows it, building it first if needed.
        if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
            FloatWindow.get().hide();
        } else {
            initFloatView(mContext, acclass, viewgrop);
        }
    }

    public static void initFloatView(Context mContext, Class acclass, Class viewgrop) {
        // A view is inflated only when no default window exists; otherwise the existing window is
        // just shown again.
        View view = FloatWindow.get() == null ? setUpView(mContext) : null;
        if (view != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int heigth = dm.heightPixels / 3;
            if (FloatWindow.get() == null) {
                // Full screen width by a third of the height, e.g. 1080x1920 gives a 1080x640
                // window, placed by fractions of the screen.
                FloatWindow
                        .with(mContext)
                        .setView(view)
                        .setWidth(width)
                        .setHeight(heigth)
                        .setX(0, 0.8f)
                        .setY(1, 0.3f)
                        .setMoveType(2,0,0)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setFilter(true, acclass, viewgrop)// 可以过滤某些Activity不显示悬浮窗
                        .setDesktopShow(true)
                        .build();
            }
            FloatWindow.get().show();
        } else {
            FloatWindow.get().show();
        }
    }

    public static View setUpView(Context mContext) {
        // A fresh list replaces any earlier one, so lines already shown are dropped and later log
        // calls write into this list.
        strings = new ArrayList<>();
        // Kept static because log(String) posts its updates through this view.
        Mylog.view = LayoutInflater.from(mContext).inflate(R.layout.windview, null);
        RecyclerView viewById = Mylog.view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);
        viewById.setLayoutManager(linearLayoutManager);
        View newLayout = Mylog.view.findViewById(R.id.clear);
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the adapter's check flags outnumber the data, so its next
                // getItemCount rebuilds them.
                if (strings != null) {
                    strings.clear();
                    logAdapter.notifyDataSetChanged();
                }
            }
        });
        View refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-binds the rows from the shared list without changing it.
                logAdapter.notifyDataSetChanged();
            }
        });
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling either way scrolls toward the end, passing getItemCount() as the
                // position.
                viewById.scrollToPosition(logAdapter.getItemCount());
            }
        });
        // The click listeners above read logAdapter only when clicked, so creating it here is
        // early enough.
        logAdapter = new LogAdapter(mContext, strings);
        viewById.setAdapter(logAdapter);


        return view;
    }

    public static void log(String string, Activity context) {
        // The file write comes first and happens whether or not the window exists.
        UploadLog(string);
        if (logAdapter != null) {
            // Adapter updates must run on the UI thread, so the change is posted to the given
            // Activity.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Caps the list: at 21 lines the next message clears it first, so at most 21
                    // lines are ever shown.
                    if (strings.size() > 20) {
                        strings.clear();
                    }
                    strings.add(string);
                    logAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    public static void log(String string) {

        UploadLog(string);

        System.out.println(string);
        // view.post runs the update on the view's UI thread, so any thread can call this; both the
        // list and the view exist only after setUpView.
        if (strings != null && view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (strings.size() > 20) {
                        strings.clear();
                    }
                    strings.add(string);
                    logAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    // An error line goes the same way as log(): file, standard output and the float window.
    public static void error(String string) {
        log(string);
    }

    //日志写入到文件
    public static void UploadLog(String string) {
        // hh gives the hour on a 12-hour clock with no AM/PM marker, and the trailing space
        // separates the time from " --- ".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss ");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        try {
            // Nothing is written when createLogFile has not run; write errors are caught and
            // printed, never passed to the caller.
            FileLogUtil.writeTxtToFile(date + " --- " + string);
        } catch (Exception e) {
            System.out.println("111111111" + e);
        }
    }

}
