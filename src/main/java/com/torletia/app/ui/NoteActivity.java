/*
 * Shows one cached slide image in landscape for freehand annotation. Finished strokes, undos, page
 * changes and exit go to the paired computer as ConnectManager commands keyed by the file path.
 * The starting page comes from the launch intent; later page switches arrive as event-bus messages
 * that swap the DrawView bitmap and clear its undo stack. A toggle switches the content layout's
 * touch listener between drawing and a gesture detector whose GestureHandler sends step commands.
 * Pen type, width and color are saved as JSON in the current account, and a status bar and
 * reconnect dialog follow network and connection events.
 */
package com.torletia.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ColorBean;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.CurrentConnectPcLogOut;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.EventBusBean.OnDataChange;
import com.torletia.app.model.EventBusBean.OnPPtDetail;
import com.torletia.app.model.EventBusBean.OnPageIndexChanged;
import com.torletia.app.model.NetWorkStatus;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.PPTData;
import com.torletia.app.model.ShowNetTip;
import com.torletia.app.model.StatusChangeEvent;
import com.torletia.app.model.Stroke;
import com.torletia.app.model.UserConfiguration;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.app.widget.DrawView;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.starET.R;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import config.AppConfig;
import app.adapter.ColorAdapter;
import app.connect.ConnectManager;
import app.connect.ConnectionState;
import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.ColorPickerlistener;
import com.torletia.app.database.PageDetailDao;

import org.greenrobot.eventbus.ThreadMode;

public class NoteActivity extends FragmentActivity {
    /**
     * Parsed from the account's JSON in onCreate; it stays null when there is none or parsing
     * fails. Every pen-setting handler creates it on first use before serialising it back into the
     * account.
     */
    UserConfiguration userConfig;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.paint_color)
    ImageView paint_color;
    @BindView(R.id.pen_type)
    ToggleImageButton pen_type;
    @BindView(R.id.undo_stroke)
    ToggleImageButton undo_stroke;
    @BindView(R.id.redo_stroke)
    ToggleImageButton redo_stroke;
    @BindView(R.id.mode_stroke)
    ToggleImageButton mode_stroke;
    @BindView(R.id.erase_stroke)
    ToggleImageButton erase_stroke;
    /**
     * Receives every touch on the page area; toggleGestureMode replaces its listener to route
     * touches either to drawView or to gestureDetector.
     */
    FrameLayout contentLayout;
    /**
     * Built in onCreate over the page bitmap. Its undo stack, bitmap and page index are reset on
     * page changes, and GestureHandler plays its shake animations on it.
     */
    DrawView drawView;
    /**
     * 1-based index of the shown page, checked against 1 and pageCount for the first and last
     * page. It is assigned only in onCreate and in the OnDataChange and OnPageIndexChanged
     * handlers, never by the page buttons themselves.
     */
    private int pageIndex;
    /**
     * Total pages from the "Count" extra; 0 when the extra is absent.
     */
    int pageCount;
    /**
     * Identifies the presentation in every dispatched command; incoming events for another path
     * are ignored.
     */
    private String filePath;
    String title;
    /**
     * Together with a page index, the key for PageDetailDao lookups of cached page images.
     */
    private String md5;
    /**
     * Shared with GestureHandler: onDown stores ACTION_DOWN, and a forward drag or a fling
     * overwrites it, so one drag sends at most one forward step.
     */
    int lastAction;
    private String strokeColor;
    /**
     * Saved pen settings from the user configuration; 0 means nothing was saved and the defaults
     * in onCreate apply.
     */
    int strokeType;
    int strokeWidth;
    /**
     * Receives touches only while gesture mode is on; its GestureHandler reads this activity's
     * page index, page count and file path.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureHandler(this)) {

    };
    /**
     * True from onResume until onStop; DialogAutoShowEvent messages are ignored while it is false.
     */
    private boolean resumed = false;

    /**
     * Converts dp to pixels with the application's display metrics, truncating the fraction: 30 dp
     * at density 2.0 gives 60, and at density 1.33 gives 39.9, so 39.
     */
    public static int dpToPx(float dp) {
        int i = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, StarEtApplication.getInstance().getResources().getDisplayMetrics()));
        return i;
    }

    /**
     * Returns null when the file is missing or cannot be decoded, since BitmapFactory.decodeFile
     * then returns null, and also when decoding throws.
     */
    public static Bitmap decodeBitmap(Context mContext, String filePath) {
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeFile(filePath);// 根据文件路径===得到Bitmap对象
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bm;
    }

    protected void onCreate(Bundle paramBundle) {
        // Screen-on flag, no title bar and landscape are set before super.onCreate and
        // setContentView, because requestWindowFeature fails once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppInitializer.init(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(paramBundle);
        setContentView(R.layout.activity_lanscape_note);
        ButterKnife.bind(this);
        // Registers this activity on the event bus; onDestroy unregisters it, so every bus
        // handler below lives only as long as the activity.
        EventBus.getDefault().register(this);

        Intent localIntent = getIntent();

        // Missing string extras leave filePath, title or md5 null.
        this.pageCount = localIntent.getIntExtra("Count", 0);
        this.filePath = localIntent.getStringExtra("filePath");
        this.title = localIntent.getStringExtra("title");

        this.md5 = localIntent.getStringExtra("Md5");

        String str = localIntent.getStringExtra("PageIndex");

        // Integer.parseInt throws NumberFormatException when the "PageIndex" extra is absent or
        // not a decimal number, so callers must always supply it as a string.
        this.pageIndex = Integer.parseInt(str);

        contentLayout = (FrameLayout) findViewById(R.id.iv2);

        FrameLayout bitmaplayout = (FrameLayout) findViewById(R.id.iv);

        // The page detail is looked up by md5 and 1-based page index; it may be null when the page
        // is not cached yet.
        NewPptPageDetail pageDetailBeen = PageDetailDao.findPageDetail(md5, pageIndex);

        index.setText(pageIndex + "");
        mode_stroke.setChecked(false);
        // A click only flips the toggle; the checked-change listener registered below performs the
        // mode switch.
        mode_stroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode_stroke.toggle();
            }
        });
        if (pageDetailBeen == null || pageDetailBeen.getThumbnailPath() == null) {
            // Without the slide the DrawView has nothing to draw on, so the screen closes.
            ToastUtils.showToast(this, "尚未获取该ppt页面内容");
            finish();
            return;
        }
        // Concatenating a File with "" yields its path string, so this decodes the cached
        // thumbnail file.
        Bitmap bitmap = decodeBitmap(this, "" + new File(pageDetailBeen.getThumbnailPath()));
        // A blank configuration, or one that fails to parse, leaves strokeType, strokeWidth and
        // strokeColor at 0, 0 and null, and the defaults below apply.
        if (!TextUtils.isEmpty(Account.getCurrent().getUserConfiguration())) {
            try {
                userConfig = new Gson().fromJson(Account.getCurrent().getUserConfiguration(), UserConfiguration.class);

                if (userConfig != null) {
                    strokeType = userConfig.getNoteStrokeType();
                    strokeWidth = userConfig.getNoteStrokeWidth();
                    strokeColor = userConfig.getNoteStrokeColor();
                }
            } catch (Exception ex) {

            }
        }

        drawView = new DrawView(this, bitmap);
        drawView.setPageIndex(pageIndex);
        // A saved color replaces the DrawView's color, and the color button shows the blackcolor
        // drawable.
        if (!TextUtils.isEmpty(strokeColor)) {
            drawView.setPaintColor(strokeColor);
            paint_color.setImageResource(R.drawable.blackcolor);
        }
        // Only the three widths in AppConfig.PEN_WIDTHS are accepted; 0 or any other saved value
        // falls back to PEN_WIDTHS[0].
        if (strokeWidth != 0) {
            if (strokeWidth == AppConfig.PEN_WIDTHS[0]) {
                drawView.setPaintwidth(AppConfig.PEN_WIDTHS[0]);
            } else if (strokeWidth == AppConfig.PEN_WIDTHS[1]) {
                drawView.setPaintwidth(AppConfig.PEN_WIDTHS[1]);
            } else if (strokeWidth == AppConfig.PEN_WIDTHS[2]) {
                drawView.setPaintwidth(AppConfig.PEN_WIDTHS[2]);
            } else {
                drawView.setPaintwidth(AppConfig.PEN_WIDTHS[0]);
            }
        } else {
            drawView.setPaintwidth(AppConfig.PEN_WIDTHS[0]);
        }

        // Type 0 means nothing was saved, so the DrawView keeps its own pen type.
        if (strokeType != 0) {
            drawView.setPenType(strokeType);
        }
        // Each completed stroke goes to sendStroke right away, so strokes are sent one at a time
        // as they finish.
        drawView.setStrokeCompleteListenner(new DrawView.StrokeCompleteListener() {

            @Override
            public void onStrokeComplete(Stroke stroke) {
                sendStroke(stroke);
            }
        });
        bitmaplayout.addView(drawView);
        // This setChecked overload registers the callback that runs toggleGestureMode whenever the
        // gesture toggle changes.
        mode_stroke.setChecked(new ToggleImageButton.ToggleButtonListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                toggleGestureMode();
            }
        });
        erase_stroke.setChecked(false);
        erase_stroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                erase_stroke.toggle();
            }
        });
        // While the erase toggle is checked the pen model is 1 and the pen-type button is
        // disabled; when unchecked it is model 0 and that button is enabled.
        erase_stroke.setChecked(new ToggleImageButton.ToggleButtonListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (!isChecked) {
                    System.out.println("qqqqqqqqqqsetPenModel");
                    drawView.setPenModel(0);
                    pen_type.setEnable(true);
                } else {
                    System.out.println("qqqqqqqqqqsetPenModel000");
                    drawView.setPenModel(1);
                    pen_type.setEnable(false);

                }
            }
        });
        // Drawing mode is the initial state: every touch is forwarded to drawView and consumed.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawView.onTouchEvent(event);
                return true;
            }
        });

        drawView.setCandraw(true);
        // Opening the pen menu first unchecks the gesture toggle if it is on, then reports the
        // open and shows the popup.
        pen_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode_stroke.isChecked()) {
                    mode_stroke.setChecked(false);
                }
                ReportUtils.reportBehavior(NoteActivity.this, "打开", "ppt助手", "ppt菜单", title + "", "0");
                showPenPopup(NoteActivity.this);
            }
        });

        // DrawView reports status changes here, keeping the undo button in step with its undo
        // stack.
        drawView.setStatusListenner(new DrawView.StatusListener() {
            @Override
            public void onStatusChanged() {
                updateUndoButton();
            }
        });
        // statusView is assigned last, after the early return for an uncached page, so onResume
        // and the network handler check it for null.
        statusView = (TextView) findViewById(R.id.status_tv);
    }

    /**
     * Besides unregistering from the bus, it tells the remote side the note screen closed by
     * sending exitNote for this file.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        ReportUtils.reportBehavior(this, "退出随手写", "ppt助手", title, pageIndex + "", "0");
        ConnectManager.dispatchCommand("exitNote", filePath);
    }

    /**
     * The undo button is checked exactly when the DrawView's undo stack is non-empty.
     */
    void updateUndoButton() {
        if (drawView.getUndostack().size() == 0) {
            undo_stroke.setChecked(false);
        } else {
            undo_stroke.setChecked(true);
        }
    }

    /**
     * Closing the screen leads to onDestroy, which sends the exitNote command.
     */
    @OnClick public void exitNote() {
        finish();
    }

    /**
     * Every call overwrites the resources' configuration with defaults, including a font scale of
     * 1, so system text-size settings do not affect this activity.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Does not move locally. It asks the remote side for pageIndex - 1, and the shown page changes
     * only when an OnDataChange or OnPageIndexChanged event arrives; on page 1 only a toast is
     * shown.
     */
    @OnClick public void leftpage() {
        if (pageIndex == 1) {
            ToastUtils.showToast(this, "已到首页");
        } else {
            ReportUtils.reportBehavior(this, "上一页", "ppt助手", title, pageIndex + "", "0");
            ConnectManager.dispatchCommand("gotoPage", filePath, pageIndex - 1);
        }
    }

    /**
     * Opens the color picker with a vertical window offset of 90; the fresh LayoutParams replace
     * the dialog window's existing attributes.
     */
    @OnClick public void changePaintColor() {
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, R.style.dialog);
        colorPickerDialog.setTitle("选择颜色");
        colorPickerDialog.setCanceledOnTouchOutside(true);
        Window win = colorPickerDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.y = 90;
        win.setAttributes(lp);
        colorPickerDialog.show();
        colorPickerDialog.setColorListener(new ColorPickerlistener() {
            @Override
            public void pickColor(String color) {
                drawView.setPaintColor(color);
                Account account = Account.getCurrent();
                if (userConfig == null) {
                    userConfig = new UserConfiguration();
                }
                userConfig.setNoteStrokeColor(color);
                String mUserConfig = new Gson().toJson(userConfig);

                account.setUserConfiguration(mUserConfig);
                account.update();
            }
        });
    }

    /**
     * Null strokes are skipped. Each stroke is sent with the file path and the page index current
     * when it completes.
     */
    public void sendStroke(Stroke stroke) {
        System.out.println("ssssssssssendSignleStroke" + stroke);
        if (stroke != null) {
            ReportUtils.reportBehavior(this, "批注", "ppt助手", title, pageIndex + "", "0");
            ConnectManager.dispatchCommand("sendStroke", filePath, pageIndex, stroke);
        }
    }

    /**
     * Sends no stroke data, only the file path and the current page index.
     */
    public void sendUndoCommand() {
        ConnectManager.dispatchCommand("undoStroke", filePath, pageIndex);
    }

    /**
     * Mirror of leftpage: at pageCount only a toast is shown. Otherwise gotoPage for pageIndex + 1
     * is sent, and the local page changes only when the resulting event arrives.
     */
    @OnClick public void rightpage() {
        if (pageIndex == pageCount) {
            ToastUtils.showToast(this, "已到尾页");
        } else {
            ReportUtils.reportBehavior(this, "下一页", "ppt助手", title, pageIndex + "", "0");
            ConnectManager.dispatchCommand("gotoPage", filePath, pageIndex + 1);
        }
    }

    /**
     * Checked means gesture mode: drawing is disabled, the pen button is unchecked, and touches
     * feed gestureDetector, where taps and swipes become step commands. Unchecked restores
     * drawing, with touches sent to drawView. Each branch installs a new touch listener, replacing
     * the previous one.
     */
    void toggleGestureMode() {
        if (mode_stroke.isChecked()) {
            ReportUtils.reportBehavior(this, "开启", "ppt助手", "手势模式", title, "0");

            ToastUtils.showToast(this, "手势开启");
            pen_type.setChecked(false);
            drawView.setCandraw(false);
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    gestureDetector.onTouchEvent(paramMotionEvent);
                    return true;
                }
            });
        } else {
            ReportUtils.reportBehavior(this, "开启", "ppt助手", "批注模式", title, "0");

            pen_type.setChecked(true);
            ToastUtils.showToast(this, "手势关闭");
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

                    drawView.onTouchEvent(paramMotionEvent);
                    return true;
                }
            });
            drawView.setCandraw(true);
        }
    }

    /**
     * Builds the pen-settings popup with pen type, width and a 16-color grid; each choice is
     * applied to drawView and persisted in the account's configuration. Initial selections are set
     * before the change listeners are attached, so opening the popup does not fire their reports.
     * The popup appears beside the gesture toggle and dims the activity window until dismissed.
     */
    protected void showPenPopup(Activity context) {
        View contentView = context.getLayoutInflater().inflate(R.layout.activity_ppt_note_popwindow_pen_style_pick, null);
        // -2 is WRAP_CONTENT for both width and height.
        PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
        popupWindow.setOutsideTouchable(false);

        AppInitializer.init(this);

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.pen_type_rg);
        LinearLayout pencilLayout = (LinearLayout) contentView.findViewById(R.id.pencel_pen_ll);
        LinearLayout fluorescenceLayout = (LinearLayout) contentView.findViewById(R.id.fluorescence_pen_ll);
        RadioButton pencilButton = (RadioButton) contentView.findViewById(R.id.pencel_pen);
        RadioButton fluorescenceButton = (RadioButton) contentView.findViewById(R.id.fluorescence_pen);
        // Pen type 1 selects the fluorescence button; any other value selects the pencil button.
        if (drawView.getPenType() == 1) {
            fluorescenceButton.setChecked(true);
        } else {
            pencilButton.setChecked(true);
        }
        // Tapping either row checks its radio button, which fires the radio group's listener set
        // below.
        pencilLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pencilButton.setChecked(true);
            }
        });
        fluorescenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fluorescenceButton.setChecked(true);
            }
        });
        RadioGroup width_rg = (RadioGroup) contentView.findViewById(R.id.pen_width_rg);
        // The saved width, not drawView's current width, picks the initial radio button.
        int PenWidth = 0;
        if (userConfig != null) {

            PenWidth = userConfig.getNoteStrokeWidth();
        }

        // Each recognised width is applied and saved again on every open. A missing or unknown
        // width, including 0, takes PEN_WIDTHS[1] and the middle button.
        if (PenWidth == AppConfig.PEN_WIDTHS[0]) {
            width_rg.check(R.id.width_one);
            drawView.setPaintwidth(AppConfig.PEN_WIDTHS[0]);
            Account account = Account.getCurrent();
            if (userConfig == null) {
                userConfig = new UserConfiguration();
            }
            userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[0]);
            String mUserConfig = new Gson().toJson(userConfig);

            account.setUserConfiguration(mUserConfig);
            account.update();
        } else if (PenWidth == AppConfig.PEN_WIDTHS[1]) {
            width_rg.check(R.id.width_two);
            drawView.setPaintwidth(AppConfig.PEN_WIDTHS[1]);
            Account account = Account.getCurrent();
            if (userConfig == null) {
                userConfig = new UserConfiguration();
            }
            userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[1]);
            String mUserConfig = new Gson().toJson(userConfig);

            account.setUserConfiguration(mUserConfig);
            account.update();
        } else if (PenWidth == AppConfig.PEN_WIDTHS[2]) {
            width_rg.check(R.id.width_three);
            drawView.setPaintwidth(AppConfig.PEN_WIDTHS[2]);
            Account account = Account.getCurrent();
            if (userConfig == null) {
                userConfig = new UserConfiguration();
            }
            userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[2]);
            String mUserConfig = new Gson().toJson(userConfig);

            account.setUserConfiguration(mUserConfig);
            account.update();
        } else {
            width_rg.check(R.id.width_two);
            drawView.setPaintwidth(AppConfig.PEN_WIDTHS[1]);
            Account account = Account.getCurrent();
            if (userConfig == null) {
                userConfig = new UserConfiguration();
            }
            userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[1]);
            String mUserConfig = new Gson().toJson(userConfig);

            account.setUserConfiguration(mUserConfig);
            account.update();
        }

        // Fluorescence is stored as type 1 and pencil as type 2, the same codes read back in
        // onCreate and when the popup opens. Each choice is reported, applied and saved.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup param4, int checkedId) {

                switch (checkedId) {
                    case R.id.fluorescence_pen:
                        Account account = Account.getCurrent();
                        ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "笔类型", "荧光笔", "0");
                        drawView.setPenType(1);
                        if (userConfig == null) {
                            userConfig = new UserConfiguration();
                        }
                        userConfig.setNoteStrokeType(1);
                        String mUserConfig = new Gson().toJson(userConfig);

                        account.setUserConfiguration(mUserConfig);
                        account.update();
                        break;
                    case R.id.pencel_pen:
                        Account account1 = Account.getCurrent();
                        ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "笔类型", "铅笔", "0");

                        drawView.setPenType(2);
                        if (userConfig == null) {
                            userConfig = new UserConfiguration();
                        }
                        userConfig.setNoteStrokeType(2);
                        String mUserConfig1 = new Gson().toJson(userConfig);

                        account1.setUserConfiguration(mUserConfig1);
                        account1.update();
                        break;
                }
            }
        });

        // The width buttons map in order to PEN_WIDTHS[0], [1] and [2], and are reported with the
        // labels 1, 6 and 11.
        width_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup param4, int checkedId) {
                switch (checkedId) {
                    case R.id.width_one:
                        drawView.setPaintwidth(AppConfig.PEN_WIDTHS[0]);
                        ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "笔粗细", "1", "0");
                        Account account = Account.getCurrent();
                        if (userConfig == null) {
                            userConfig = new UserConfiguration();
                        }
                        userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[0]);
                        String mUserConfig = new Gson().toJson(userConfig);

                        account.setUserConfiguration(mUserConfig);
                        account.update();
                        break;

                    case R.id.width_two:
                        drawView.setPaintwidth(AppConfig.PEN_WIDTHS[1]);
                        ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "笔粗细", "6", "0");
                        Account account1 = Account.getCurrent();
                        if (userConfig == null) {
                            userConfig = new UserConfiguration();
                        }
                        userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[1]);
                        String mUserConfig1 = new Gson().toJson(userConfig);

                        account1.setUserConfiguration(mUserConfig1);
                        account1.update();
                        break;

                    case R.id.width_three:
                        drawView.setPaintwidth(AppConfig.PEN_WIDTHS[2]);
                        Account account2 = Account.getCurrent();
                        ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "笔粗细", "11", "0");
                        if (userConfig == null) {
                            userConfig = new UserConfiguration();
                        }
                        userConfig.setNoteStrokeWidth(AppConfig.PEN_WIDTHS[2]);
                        String mUserConfig2 = new Gson().toJson(userConfig);

                        account2.setUserConfiguration(mUserConfig2);
                        account2.update();
                        break;
                }
            }
        });

        RecyclerView recycleView = (RecyclerView) contentView.findViewById(R.id.color_list1);
        // Sixteen fixed colors, laid out four per row, which gives four rows.
        String[] COLORS = {"#000000", "#FFFFFF", "#F5F5DC", "#FFFF00", "#FFDAB9", "#FFD700", "#FFA500", "#00FFFF",
                "#008000", "#0000FF", "#FF00FF", "#800080", "#FF0000", "#A52A2A", "#808080", "#A9A9A9"};
        recycleView.setLayoutManager(new GridLayoutManager(context, 4));
        ArrayList<ColorBean> alist = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            ColorBean colorBean = new ColorBean();
            colorBean.setColor(COLORS[i]);
            // Selection uses exact string equality, so drawView's color must use the same
            // upper-case #RRGGBB form to be marked; "#ff0000" would not match "#FF0000".
            if (drawView.getPaintColor().equals(COLORS[i])) {
                colorBean.setSelected(true);
            }
            alist.add(colorBean);
        }

        ColorAdapter colorAdapter = new ColorAdapter(context, alist, drawView.getPaintColor());
        colorAdapter.setListener(new ColorAdapter.OnColorSelectedListener() {
            @SuppressLint("NewApi") @Override public void onColorSelected(String color) {
                // The report carries the color from colorToHex, so "#FFA500" is reported as
                // "0xffa500".
                ReportUtils.reportBehavior(NoteActivity.this, "切换", "ppt菜单", "颜色", colorToHex(Color.parseColor(color)), "0");

                drawView.setPaintColor(color);
                Account account = Account.getCurrent();
                if (userConfig == null) {
                    userConfig = new UserConfiguration();
                }
                userConfig.setNoteStrokeColor(color);
                String mUserConfig = new Gson().toJson(userConfig);

                account.setUserConfiguration(mUserConfig);
                account.update();
            }
        });
        recycleView.setAdapter(colorAdapter);
        int[] location = new int[2];
        mode_stroke.getLocationOnScreen(location);
        ScreenUtils2.dp2px(30.0F);
        // The popup height is taken as dp2px(10) + 300 pixels for vertical centering on the
        // gesture toggle. Example: with a toggle top at 200, a height of 80 and dp2px(10) = 20,
        // the height is 320 and y = 200 + (80 - 320) / 2 = 80.
        int popupWindowHeight = ScreenUtils2.dp2px(10.0F) + 300;

        int y = location[1] + (mode_stroke.getHeight() - popupWindowHeight) / 2;

        // With a background set, focus and outside touches enabled, a touch outside the popup
        // dismisses it and runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Anchored to the right edge of the window, 55 dp in from it, at the computed y.
        popupWindow.showAtLocation(mode_stroke, Gravity.RIGHT, ScreenUtils2.dp2px(55.0F), y);

        // The activity window is dimmed to 40% alpha while the popup is open; the dismiss listener
        // restores full alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                ReportUtils.reportBehavior(NoteActivity.this, "关闭", "ppt助手", "ppt菜单", title + "", "0");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Writes red, green and blue as two lower-case hex digits each after "0x", dropping alpha.
     * Single digits are zero-padded: blue 0 becomes "00", green 165 becomes "a5", so #FFA500 gives
     * "0xffa500".
     */
    public static String colorToHex(int color) {
        StringBuffer sb = new StringBuffer();
        // 转换红色
        String strHex = Integer.toHexString(Color.red(color));
        sb.append(strHex.length() == 1 ? "0" + strHex : strHex);

        // 转换绿色
        strHex = Integer.toHexString(Color.green(color));
        sb.append(strHex.length() == 1 ? "0" + strHex : strHex);

        // 转换蓝色
        strHex = Integer.toHexString(Color.blue(color));
        sb.append(strHex.length() == 1 ? "0" + strHex : strHex);
        return "0x" + sb.toString();
    }

    /**
     * Pops the latest undo entry. Only an "add" entry removes its first stroke from the DrawView,
     * sends undoStroke and redraws; entries with other keys are popped without further change
     * here.
     */
    @OnClick public void undo() {
        if (drawView != null && drawView.getUndostack() != null) {
            Stack<Map<String, ArrayList<Stroke>>> undsostack = drawView.getUndostack();
            if (undsostack.size() > 0) {
                Map<String, ArrayList<Stroke>> map = undsostack.pop();
                Set<Map.Entry<String, ArrayList<Stroke>>> set = map.entrySet();
                ReportUtils.reportBehavior(NoteActivity.this, "撤销", "ppt助手", "批注", pageIndex + "", "0");
                for (Map.Entry<String, ArrayList<Stroke>> entry : set) {
                    String key = entry.getKey();
                    ArrayList<Stroke> oldlist = entry.getValue();
                    if (key.equals("add")) {
                        drawView.getStrokes().remove(oldlist.get(0));
                        sendUndoCommand();
                        drawView.postInvalidate();
                    }
                }

            }
        }
    }

    /**
     * Creates the reconnect dialog once and reuses it until dismissDialog clears it. Each call
     * resets the tip text, shows the dialog if it is hidden, and installs a fresh click listener
     * on its button.
     */
    void showReconnectDialog() {
        if (dialog == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_auto_reconnect, null);
            dialog = new CustomMiddleDialog(this, dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tv = (TextView) dialogView.findViewById(R.id.tip_tv);
            tv.setText("当前配对设备网络异常\n等待设备恢复中...");
        } else {
            if (dialog.isShowing()) {
                TextView tv = (TextView) dialogView.findViewById(R.id.tip_tv);
                tv.setText("当前配对设备网络异常\n等待设备恢复中...");
            } else {
                TextView tv = (TextView) dialogView.findViewById(R.id.tip_tv);
                tv.setText("当前配对设备网络异常\n等待设备恢复中...");

                dialog.show();
            }
        }
        // Confirming stops the wait. Both connection managers drop their device; the cloud is
        // marked CONNECTED, LAN DISCONNECTED, with no devices. Then the change is posted, and the
        // user returns to MyMainActivity with the activities above it cleared before this screen
        // finishes.
        dialogView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                                            /*
                                             * 重置所有连接状态
                                             */
                CloudConnectionManager.getInstance().setConnectedDevice(null);
                LanConnectionManager.getInstance().setConnectedDevice(null);
                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                dialog.dismiss();

                Intent toControlIntent = new Intent(NoteActivity.this, MyMainActivity.class);
                toControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toControlIntent);

                finish();

            }
        });
    }

    /**
     * Null until the first reconnect prompt, and null again after dismissDialog.
     */
    CustomMiddleDialog dialog;

    View dialogView;

    /**
     * Ignored unless resumed; isShow chooses between showing and dismissing the reconnect dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDialogAutoShowEvent(DialogAutoShowEvent event) {
        if (event != null && resumed) {
            if (event.isShow()) {
                showReconnectDialog();
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * Clearing the field makes the next showReconnectDialog inflate a new dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * When the connected computer logs out, the user is sent back to MyMainActivity, unless this
     * screen is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(CurrentConnectPcLogOut event) {
        if (event == null) return;
        if (isFinishing()) return;
        Intent toControlIntent = new Intent(NoteActivity.this, MyMainActivity.class);
        toControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(toControlIntent);
        finish();
    }

    /**
     * Looks for this file among the control data. The first match updates the shown page if its
     * image is cached and returns; when no entry matches, including an empty list, the screen
     * closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(OnDataChange event) {

        ArrayList arrayList = DataCenterManager.getInstance().getControlDataArrayList();

        for (int i = 0; i < arrayList.size(); i++) {
            final PPTData pptData = (PPTData) arrayList.get(i);
            if (TextUtils.equals(pptData.getFilePath(), filePath)) {
                // This handler already runs on the main thread, where runOnUiThread executes the
                // block immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex and the label change only when the new page's image is cached;
                        // otherwise the current page stays and a toast is shown. Clearing the undo
                        // stack keeps undo from popping entries recorded on the previous page.
                        int pagex = pptData.getPageIndex();
                        NewPptPageDetail databean = PageDetailDao.findPageDetail(md5, pagex);
                        if (databean != null && databean.getThumbnailPath() != null) {
                            pageIndex = pagex;
                            index.setText("" + pagex);
                            if (drawView.getUndostack() != null) {
                                drawView.getUndostack().clear();
                            }
                            Bitmap bitmap = decodeBitmap(NoteActivity.this, "" + new File(databean.getThumbnailPath()));
                            drawView.setBmp(bitmap);
                            drawView.setPageIndex(pagex);
                            drawView.postInvalidate();
                        } else {
                            ToastUtils.showToast(NoteActivity.this, "尚未获取该ppt页面内容");
                        }

                    }
                });
                return;
            }
        }
        finish();
    }

    /**
     * Thin status bar for network or connection trouble; its height is animated between 0 and 30
     * dp.
     */
    TextView statusView;

    /**
     * Sets the status bar without animation. It collapses when the cloud is connected, or LAN is
     * connected with status MATCH. Otherwise it is 30 dp with a connecting message, or 30 dp with
     * a network warning when there is no network at all.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (statusView != null) {
            boolean available = NetworkUtils.isNetworkAvailable(this);

            if (available) {
                if (ConnectionState.isCloudConnected()) {
                    statusView.getLayoutParams().height = NoteActivity.dpToPx(0);
                    statusView.setLayoutParams(statusView.getLayoutParams());
                    statusView.setVisibility(View.GONE);
                } else if (ConnectionState.isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH) {
                    statusView.getLayoutParams().height = NoteActivity.dpToPx(0);
                    statusView.setLayoutParams(statusView.getLayoutParams());
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.getLayoutParams().height = NoteActivity.dpToPx(30);
                    statusView.setLayoutParams(statusView.getLayoutParams());
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("服务连接中");
                }
            } else {
                statusView.getLayoutParams().height = NoteActivity.dpToPx(30);
                statusView.setLayoutParams(statusView.getLayoutParams());
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("网络异常，检查网络设置！");
            }
        }
        EventBus.getDefault().post(new StatusChangeEvent());
    }

    /**
     * Forces the bar to 30 dp, then shrinks it to 0 over 300 ms and hides it at the end; this also
     * runs when the bar is already collapsed.
     */
    private void hideStatusText() {
        int startHeight = dpToPx(30);
        statusView.getLayoutParams().height = startHeight;
        statusView.setLayoutParams(statusView.getLayoutParams());
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                statusView.setVisibility(View.GONE);
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer valueChange = (Integer) animation.getAnimatedValue();
                System.out.println("onAnimationUpdate11 " + valueChange);
                statusView.getLayoutParams().height = valueChange;
                statusView.setLayoutParams(statusView.getLayoutParams());
            }
        });
        valueAnimator.start();
    }

    /**
     * A non-zero height means the bar is shown or still animating, so only the text changes. From
     * 0, the bar becomes visible and grows to 30 dp over 300 ms.
     */
    private void showStatusText(String text) {
        if (statusView.getLayoutParams().height != 0) {
            statusView.setText(text);
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dpToPx(30));
        statusView.setText(text);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer valueChange = (Integer) animation.getAnimatedValue();
                System.out.println("onAnimationUpdate11 " + valueChange);
                statusView.getLayoutParams().height = valueChange;
                statusView.setLayoutParams(statusView.getLayoutParams());
            }
        });
        valueAnimator.start();
    }

    /**
     * Because resumed is cleared here rather than in onPause, dialog events still act while the
     * activity is paused but visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Maps a network status event onto the status bar. It shows a warning when neither Wi-Fi,
     * mobile data nor any connection is up. It hides the bar when the event reports a cloud
     * connection, or a LAN connection with status MATCH, and shows a connecting message otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(final ShowNetTip event) {
        if (event != null) {
            Mylog.log("网络状态： " + event);
            if (statusView != null) {
                final NetWorkStatus status = event.getStatus();

                {
                    // This reachability test combines the event's network flags with
                    // ConnectionState, while the branches below read the connection flags from the
                    // event itself.
                    boolean statusTip = status.isWifiAvailable() || status.isMobileAvailable() || ConnectionState.isCloudConnected()
                            || ConnectionState.isLanConnected();

                    if (!statusTip) {
                        showStatusText("网络异常，检查网络设置！");
                    } else {
                        if (status.isCloudConnected()) {
                            hideStatusText();
                        } else if (status.isLanConnected()) {
                            boolean l = DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH;
                            if (l) {
                                hideStatusText();
                            } else {
                                showStatusText("服务连接中！");
                            }
                        } else {
                            showStatusText("服务连接中！");
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the bitmap only when the detail is for this file and the current page and its image
     * file exists. The undo stack is then cleared, and any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(OnPPtDetail event) {
        if (!TextUtils.equals(filePath, event.getId())) {
            return;
        }
        try {
            NewPptPageDetail pptPageDetail = event.getPptPageDetail();
            if (pptPageDetail != null) {
                if (pptPageDetail.getPageindex() == pageIndex) {
                    if (pptPageDetail.getThumbnailPath() != null) {
                        if (new File(pptPageDetail.getThumbnailPath()).exists()) {
                            Bitmap bitmap = decodeBitmap(this, "" + new File(pptPageDetail.getThumbnailPath()));
                            drawView.setBmp(bitmap);
                            drawView.setPageIndex(pageIndex);
                            if (drawView.getUndostack() != null) {
                                drawView.getUndostack().clear();
                            }
                            drawView.postInvalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(OnPageIndexChanged event) {

        try {
            if (TextUtils.equals(filePath, event.getPath())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex takes the event's value before the cache lookup and keeps it
                        // whether or not the page image is found.
                        pageIndex = event.getDex();
                        NewPptPageDetail databean = PageDetailDao.findPageDetail(md5, pageIndex);
                        if (databean != null && databean.getThumbnailPath() != null) {
                            index.setText("" + pageIndex);
                            if (drawView.getUndostack() != null) {
                                drawView.getUndostack().clear();
                            }
                            Bitmap bitmap = decodeBitmap(NoteActivity.this, "" + new File(databean.getThumbnailPath()));
                            drawView.setBmp(bitmap);
                            drawView.setPageIndex(pageIndex);
                            drawView.postInvalidate();
                        } else {
                            ToastUtils.showToast(NoteActivity.this, "尚未获取该ppt页面内容");
                        }

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static accessors let GestureHandler and the step listeners in this package read the private
     * pageIndex and filePath.
     */
    static int getPageIndex(NoteActivity activity) {
        return activity.pageIndex;
    }

    static String getFilePath(NoteActivity activity) {
        return activity.filePath;
    }
}
