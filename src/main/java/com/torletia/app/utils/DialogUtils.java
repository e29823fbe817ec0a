/*
 * Static helpers that inflate a layout, wrap it in one of the app's dialog classes or a platform
 * AlertDialog, wire its buttons, and report the user's choice through a small callback. Most
 * choice dialogs pass an int code, usually 1 for the confirming button and 0 for cancel or close,
 * while input dialogs pass the entered text. Some methods show the dialog themselves and others
 * only build and return it, leaving show() and dismiss() to the caller. The user-info dialog first
 * pins font scale and screen density on the given Activity's resources before inflating. A few
 * dialogs also read or write a preference or send behaviour reports through the app's utility
 * classes.
 */
package com.torletia.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.just.agentweb.AgentWebView;
import com.torletia.app.ui.Web2Activity;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.app.widget.CustomDialog;
import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.app.widget.LinkSpan;
import com.torletia.app.widget.UserInfoLayout;
import com.torletia.app.widget.VerCodeInputView;
import com.torletia.app.widget.view.CustomMiddleWithBackGroundDialog;
import com.torletia.starET.R;

import config.AppConfig;

public class DialogUtils {

    /**
     * Acts only when AppConfig.fixFontScale is set. It forces fontScale to 1.0 and sets
     * scaledDensity to match density, so sp sizes equal dp sizes whatever the system font setting;
     * for example, density 3.0 gives scaledDensity 3.0. The context must be an Activity, because
     * it is cast to reach the window manager and base context; any other Context throws
     * ClassCastException.
     */
    private static void resetFontScale(Context context) {
        // 开启时将字体缩放固定为1.0
        if (AppConfig.fixFontScale) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.fontScale = 1.0F;
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            dm.scaledDensity = configuration.fontScale * dm.density;
            ((Activity) context).getBaseContext().getResources()
                    .updateConfiguration(configuration, dm);
        }
    }

    /**
     * When the two differ, forces the resources' densityDpi to DENSITY_DEVICE_STABLE, so layouts
     * inflated afterwards use the device's stable density rather than one changed by the
     * display-size setting. The check is limited to API 24 and above because DENSITY_DEVICE_STABLE
     * exists only from API 24; on older devices the method does nothing.
     */
    public static void applyStableDensity(Context context) {
        if (android.os.Build.VERSION.SDK_INT > 23) {
            // only on API levels above 23
            // load current configuration
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            // ensure that the density of our screen matches DENSITY_DEVICE_STABLE; if not, adjust
            if (resources.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    /**
     * Title input dialog. Cancel dismisses without calling back, so the callback never learns of a
     * cancel; only a non-empty title reaches it.
     */
    public static void showAddTitleDialog(Activity context, @NonNull final CustomDialog.StringCallback callback){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_title, null);
        final CustomDialog dialog = new CustomDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        EditText titleEt = view.findViewById(R.id.title_et);
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEt.getText().toString().trim();
                if(TextUtils.isEmpty(title)){
                    // Returning here keeps the dialog open with the entered text, so the user can
                    // retry; a title of only spaces trims to empty and also lands here.
                    ToastUtils.showToast(context, "请输入标题");
                    return;
                }
                // The callback runs before dismiss, so it sees the dialog still showing.
                callback.callback(title);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * One-button notice that shows tip, hides the cancel button and dismisses on sure, with no
     * callback.
     */
    public static void showOperaTipDialog(Context context, String tip){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_opera_tip, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText(tip);
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
    }

    /**
     * Builds, but does not show, a confirmation that prints the MAC on a second line under a fixed
     * prompt. Sure reports 1 and leaves the dialog open, so closing it after the choice is up to
     * the caller through the returned dialog. Cancel and the close icon only dismiss and report
     * nothing.
     */
    public static CustomMiddleDialog showCopyBluetoothMacDialog(Context context, String mac, @NonNull final CustomDialog.ValueCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_to_set_blue_tooth, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);
        TextView tipTv = view.findViewById(R.id.tip_tv);

        tipTv.setText("是否设置蓝牙MAC地址\n" + mac);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(1);
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Builds a code-entry dialog, focuses its input, requests the keyboard, shows the dialog and
     * returns it. Sure does not dismiss, so the caller closes the returned dialog; cancel and
     * close only dismiss.
     */
    public static CustomMiddleDialog showVerCodeEditDialog(Context context, @NonNull final CustomDialog.StringCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_code_edit, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        VerCodeInputView edit = view.findViewById(R.id.edit);
        edit.init();
        // A one-element array lets the anonymous completion listener store a value that outlives
        // this call; the listener writes the finished code into slot 0.
        final String[] veruficaCode = {""};
        edit.setOnCompleteListener(new VerCodeInputView.CompleteListener() {
            @Override
            public void onComplete(String content) {
                veruficaCode[0] = content;
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        final TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);
        final EditText etCode = view.findViewById(R.id.et_code);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    // Length is checked before trimming, so spaces count: " 123" has 4 characters
                    // and passes, reaching the callback as "123", while "123" is rejected with a
                    // toast.
                    if (etCode.getText().toString().length() < 4) {
                        ToastUtils.showToast(context, "连接码太短 请检查！");
                        return;
                    }
                    // The keyboard is hidden from the input's window before calling back, so it is
                    // already down when the callback runs.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit.getEditText().getWindowToken(), 0);

                    if (!TextUtils.isEmpty(etCode.getText().toString())) {
                        callback.callback(etCode.getText().toString().trim());
                    }
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Focus and an empty text are set, and the keyboard is requested, before show();
        // SHOW_IMPLICIT is only a request that the input method may decline.
        edit.getEditText().requestFocus();
        edit.getEditText().setText("");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit.getEditText(), InputMethodManager.SHOW_IMPLICIT);

        dialog.show();

        return dialog;
    }
    /**
     * Same code-entry layout used for a password, prefilled with password. The remember checkbox
     * starts checked exactly when a non-empty password was given. Sure rejects fewer than 4
     * characters (spaces included) with a toast and hides the keyboard. It then reports the
     * trimmed text with the checkbox state and dismisses; cancel and close only dismiss.
     */
    public static CustomMiddleDialog showPasswordEditDialog(Context context, String password, @NonNull final CustomDialog.ResultCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_edit, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        VerCodeInputView edit = view.findViewById(R.id.edit);
        CheckBox rememberPasswordCB = view.findViewById(R.id.remember_password_cb);
        edit.init();
        final String[] verfikaCode = {""};
        edit.setOnCompleteListener(new VerCodeInputView.CompleteListener() {
            @Override
            public void onComplete(String content) {
                verfikaCode[0] = content;
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        final TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);
        final EditText etCode = view.findViewById(R.id.et_code);
        etCode.setText(password);
        if(TextUtils.isEmpty(password)){
            rememberPasswordCB.setChecked(false);
        }else{
            rememberPasswordCB.setChecked(true);
        }

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    if (etCode.getText().toString().length() < 4) {
                        ToastUtils.showToast(context, "密码太短 请检查！");
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit.getEditText().getWindowToken(), 0);

                    if (!TextUtils.isEmpty(etCode.getText().toString())) {
                        // Unlike the code-entry dialog, this one dismisses itself after reporting,
                        // and does so whenever the length check passes.
                        callback.onResult(etCode.getText().toString().trim(),rememberPasswordCB.isChecked());
                    }
                    dialog.dismiss();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        edit.getEditText().requestFocus();
        edit.getEditText().setText("");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit.getEditText(), InputMethodManager.SHOW_IMPLICIT);

        dialog.show();

        return dialog;
    }

    /**
     * Shows a message dialog and returns it. It has no buttons and ignores outside touches, so the
     * caller must dismiss it when the work ends.
     */
    public static CustomDialog showLoadingDialog(Context context, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final CustomDialog dialog = new CustomDialog(context, view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tip_content = view.findViewById(R.id.tip_tv);
        tip_content.setText(content);
        return dialog;
    }

    /**
     * Bottom sheet for a log-off choice: sure reports 1, and cancel and the close icon both report
     * 0, each dismissing after the callback. The callback type serves only as an int channel; the
     * value passed is a choice code.
     */
    public static void showLogOffDialog(Context context, @NonNull final CustomBottomDialog.SizeCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_log_off, null);
        final CustomBottomDialog dialog = new CustomBottomDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(0);
                }
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(0);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Middle dialog that keeps the layout's own prompt text: sure reports 1, and cancel and close
     * report 0, each followed by dismiss.
     */
    public static void showOpenDialog(Context context, @NonNull final CustomDialog.ValueCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(0);
                }
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(0);
                }
                dialog.dismiss();
            }
        });

    }
    /**
     * Same flow as showOpenDialog, but the prompt is replaced with tip before the buttons are
     * wired.
     */
    public static void showOpenDialogWithTip(Context context, @NonNull final CustomDialog.ValueCallback callback,String tip) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText(tip);
        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(0);
                }
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(0);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a fixed success prompt; sure reports 1 and cancel reports 0, each then dismissing.
     * Only these two buttons are wired, and outside touches are ignored.
     */
    public static void showSendSuccessOpenPptDialog(Context context, @NonNull final CustomDialog.ValueCallback callback,String tip) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_success_open_ppt, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText("发送成功 是否打开PPT助手页面？");
        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(0);
                }
                dialog.dismiss();
            }
        });
    }

    public static void showOperaTipWithCallback(Context context, String tip, @NonNull final CustomDialog.ValueCallback callback){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_opera_tip, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText(tip);
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(1);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(0);
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom permission prompt sized to 90% of the screen width; 1080 px gives 972, with the int
     * cast truncating any fraction. Sure reports 1 and cancel reports 0, each then dismissing.
     */
    public static void showPermissionDialog(Context context, @NonNull final CustomBottomDialog.SizeCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permession, null);
        int  screenWdith = ScreenUtils2.getScreenWidth(context);
        int width = (int)(screenWdith*0.9);
        CustomBottomDialog dialog = new CustomBottomDialog(context,view,width,0);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(0);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds, but does not show, a source picker; the caller must call show(). The take-photo,
     * video-record and album rows report 1, 2 and 3 and then dismiss. Cancel sends a behaviour
     * report and dismisses without calling back, so the callback never sees a cancel.
     */
    public static CustomBottomDialog showPhotoAndUploadDialog(Context context, CustomBottomDialog.SizeCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_and_upload, null);
        CustomBottomDialog dialog = new CustomBottomDialog(context,view);
        TextView camera = view.findViewById(R.id.take_photo_tv);
        TextView video = view.findViewById(R.id.video_record_tv);
        TextView album = view.findViewById(R.id.album_tv);
        TextView close = view.findViewById(R.id.cancel_tv);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.onSizeChanged(1);
                }
                dialog.dismiss();
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.onSizeChanged(2);
                }
                dialog.dismiss();
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.onSizeChanged(3);
                }
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportBehavior(context, "关闭", "主程序", "拍照上传", "", "0");
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Bottom consent dialog whose text holds two tappable links. Each link opens Web2Activity with
     * the link's label in the "title" extra. Agree reports 1, and disagree and close report 0,
     * each then dismissing.
     */
    public static void showProtocolDialog(final Context context, @NonNull final CustomBottomDialog.SizeCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);
        final CustomBottomDialog dialog = new CustomBottomDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        TextView saveSetting_Btn = view.findViewById(R.id.sure_button);
        TextView notsaveSetting_Btn = view.findViewById(R.id.cancel_button);

        SpannableString s = new SpannableString("  请你务必审慎阅读、充分理解\"用户协议”和\"隐私政策”各条款，包括但不限于:" +
                "为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析优化应用性能。\n" +
                "  你可阅读《用户协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        // The span ranges 90–94 and 97–101 are character offsets into the string above. Any edit
        // to that text shifts them, so they must be recounted with it. SPAN_INCLUSIVE_EXCLUSIVE
        // covers from start up to but not including end, four characters per link.
        s.setSpan(new LinkSpan(context, Color.parseColor("#0C6DD6"), false) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Each tap builds a new Intent whose only extra is the title, matching the link's
                // text.
                Intent intent=new Intent(context, Web2Activity.class);
                intent.putExtra("title","用户协议");
                context.startActivity(intent);
            }
        }, 90, 94, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        s.setSpan(new LinkSpan(context, Color.parseColor("#0C6DD6"), false) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Intent intent=new Intent(context, Web2Activity.class);
                intent.putExtra("title","隐私政策");
                context.startActivity(intent);
            }
        }, 97, 101, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the clickable spans; without it the links would render
        // but not respond.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHintTextColor(Color.TRANSPARENT);
        tipTv.setText(s);

        saveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(1);
                }
                dialog.dismiss();
            }
        });

        notsaveSetting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(0);
                }
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSizeChanged(0);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Only builds the progress dialog with outside touches ignored and returns it unshown; the
     * caller shows and dismisses it.
     */
    public static CustomMiddleWithBackGroundDialog showSaveFileProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_file_with_progress, null);
        final CustomMiddleWithBackGroundDialog dialog = new CustomMiddleWithBackGroundDialog(context, view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds, but does not show, a dialog that displays url in a text view. progressText replaces
     * the layout's description only when non-empty. Sure reports the fixed string "分享" (not the
     * url) and dismisses; cancel and close only dismiss.
     */
    public static CustomMiddleDialog showSaveUrlDialog(Context context, String url, String progressText,@NonNull final CustomDialog.StringCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_url, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        AgentWebView agentWebView = view.findViewById(R.id.webView);
        TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);
        TextView descTv = view.findViewById(R.id.desc);
        TextView tvTip = view.findViewById(R.id.tip_tv);
        // ScrollingMovementMethod lets the text view scroll when a long URL exceeds its visible
        // lines.
        tvTip.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTip.setText(url);

        if(!TextUtils.isEmpty(progressText)){
            descTv.setText(progressText);
        }

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.callback("分享");
                }
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Send dialog with two actions: send-and-open reports 1 and plain send reports 0, each then
     * dismissing. The close icon dismisses with no callback, so closing is not reported. Both
     * callback calls skip a null check, so callback must be non-null.
     */
    public static void showSendFileDialog(Context context, @NonNull final CustomDialog.ValueCallback callback, String tip, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_file, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText(tip);
        TextView send_and_open_Btn = view.findViewById(R.id.send_and_open_bt);
        TextView send_Btn = view.findViewById(R.id.send_bt);

        TextView contentTv = view.findViewById(R.id.content_tv);
        contentTv.setText(content);

        send_and_open_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(1);
                dialog.dismiss();
            }
        });

        ImageView close_iv = view.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(0);
                dialog.dismiss();
            }
        });

    }


    /**
     * Builds, but does not show, a MAC entry dialog prefilled with mac when one is given. Sure
     * trims the input and accepts it only if it matches the pattern; it then reports the address
     * and dismisses. Otherwise a toast appears and the dialog stays open. Cancel and close only
     * dismiss.
     */
    public static CustomMiddleDialog showSetBluetoothMacDialog(Context context, @NonNull final CustomDialog.StringCallback callback,String mac) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_blue_tooth_mac, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context,view);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeImage = view.findViewById(R.id.close);
        TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);
        final EditText blueToothEt = view.findViewById(R.id.blue_tooth_edt);

        // A null or empty mac leaves the field with whatever the layout provides.
        if(!TextUtils.isEmpty(mac)){
            blueToothEt.setText(mac);
        }

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = blueToothEt.getText().toString().trim();
                // Six two-digit hex pairs, in any case, separated by ':' or '-'. Each separator is
                // matched on its own, so "aa:BB-cc:DD:ee:FF" passes, while "AABBCCDDEEFF" and a
                // trailing separator fail because of the anchors.
                String regex = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";

                //检查输入是否合法
                if(!content.matches(regex)){
                    ToastUtils.showToast(context,"格式不正确");
                    //不合法
                }else{
                    if(callback!=null){
                        callback.callback(content);
                    }
                    dialog.dismiss();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows a full-screen user-info form in a bottom dialog and returns its UserInfoLayout. Font
     * scale and density are pinned first so that the inflated layout uses them. When
     * AppConfig.fixFontScale is set, the context must therefore be an Activity.
     */
    public static UserInfoLayout showUserInfoDialog(Context context) {
        resetFontScale(context);
        applyStableDensity(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_userinfo, null);
        UserInfoLayout userInfoLayout = view.findViewById(R.id.UserInfoLayout);
        userInfoLayout.setFullScreenLayout();
        TextView jumpTv = view.findViewById(R.id.jump_tv);
        ImageView imageView = view.findViewById(R.id.bg);

        // The open is reported with fixed page labels before the dialog is built; the matching
        // close report is sent from the layout callback below.
        ReportUtils.reportBehavior(context, "打开", "登录页", "用户信息", "", "0");

        // The value comes from getScreenHeight; 90% of it is passed to the dialog constructor, so
        // 2340 px gives 2106.
        int wdith = ScreenUtils2.getScreenHeight(context);
        final CustomBottomDialog dialog = new CustomBottomDialog(context, view, (int)(wdith*0.9));

        // With skipping disabled, the skip text is hidden and no key listener is set. Combined
        // with setCancelable(false) below, only the layout's callback can then close the dialog.
        if(!AppConfig.showSkipUserInfo){
            jumpTv.setVisibility(View.GONE);
        }else{
            // Because the dialog is not cancelable, back would otherwise do nothing. This listener
            // dismisses on the key's release and returns false, so the event still reaches default
            // handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            jumpTv.setVisibility(View.VISIBLE);
            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The layout's own save button is restyled as a next-step button, with a new background,
        // fixed text and white text colour.
        TextView save_btn = userInfoLayout.findViewById(R.id.save);
        save_btn.setBackgroundResource(R.drawable.next_step);
        save_btn.setText("下一步");
        save_btn.setTextColor(Color.WHITE);

        // The layout's callback is the normal exit: it sends the close report and dismisses.
        userInfoLayout.setCallback(new UserInfoLayout.Callback() {
            @Override
            public void callback() {
                ReportUtils.reportBehavior(context, "关闭", "登录页", "用户信息", "", "0");
                dialog.dismiss();
            }
        });
        // Both cancel paths are turned off, so only the wired exits above can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return userInfoLayout;
    }

    /**
     * Shows a two-button dialog: sure reports 1 when a callback is given and dismisses, while
     * cancel only dismisses.
     */
    public static void showToCopyBluetoothDialog(Context context, final CustomDialog.ValueCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tocopybluetooth, null);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        TextView sure_btn = view.findViewById(R.id.sure_button);
        TextView cancel_btn = view.findViewById(R.id.cancel_button);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onValue(1);
                }
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows a network notice unless the "notshownettips" preference is true. In that case it
     * returns null, so callers must check for null before using the result.
     */
    public static CustomMiddleDialog showNetTipsDialog(Context context) {
        final PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance();
        boolean isNotShow = mPreferenceHelper.getBoolean("notshownettips");
        if (isNotShow) {
            //不显示
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nettips, null);
        CheckBox showCB = view.findViewById(R.id.show_cb);
        final CustomMiddleDialog dialog = new CustomMiddleDialog(context, view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout showRl = view.findViewById(R.id.show_rl);
        // isNotShow is always false here, because true returned above, so the box starts
        // unchecked.
        showCB.setChecked(isNotShow);

        // Tapping anywhere on the row toggles the checkbox, giving a touch target wider than the
        // box itself.
        showRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompoundButton button = showCB;
                button.setChecked(!button.isChecked());
            }
        });

        ImageView closeImage = view.findViewById(R.id.close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written only here, from the checkbox state; closing the dialog
                // any other way leaves it unchanged.
                mPreferenceHelper.putBoolean("notshownettips", showCB.isChecked());
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shown bottom profile summary with three labelled lines; an empty school shows a placeholder
     * name. Tapping any of the three lines just dismisses. Sure reports 1 when a callback is given
     * and then dismisses.
     */
    @SuppressLint("SetTextI18n")
    public static CustomBottomDialog showMyInfoUserDialog(Context context, String userName, String jobNumber, String schoolName, final CustomDialog.ValueCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_info_user_info, null);
        final CustomBottomDialog dialog = new CustomBottomDialog(context, view);
        dialog.show();
        TextView userNameTv = view.findViewById(R.id.user_name_tv);
        userNameTv.setText("用户名：" + userName);
        TextView jobNumberTv = view.findViewById(R.id.cloud_name_tv);
        jobNumberTv.setText("教育云：" + jobNumber);
        TextView schoolNameTv = view.findViewById(R.id.school_name_tv);

        TextView sureTv = view.findViewById(R.id.sure_tv);
        if (TextUtils.isEmpty(schoolName)) {
            schoolNameTv.setText("学校：学校名称");
        } else {
            schoolNameTv.setText("学校：" + schoolName);
        }
        userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        schoolNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        jobNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onValue(1);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The permission dialog above, reporting true for sure and false for cancel.
     */
    public static void showPermissionDialog(Context context, @NonNull final OnPermissionListener listener) {
        // Adapts the other overload's int codes: 1 (sure) becomes true, and any other code, here 0
        // for cancel, becomes false.
        showPermissionDialog(context, new CustomBottomDialog.SizeCallback() {
            @Override
            public void onSizeChanged(int size) {
                listener.callback(size == 1);
            }
        });
    }

    /**
     * Title input prefilled with title. Sure closes the dialog and reports the trimmed title, which
     * may be empty (the callers check it), and an empty link. Cancel closes it and reports cancel.
     */
    public static void AddTitle(Context context, @NonNull final ButtonSelecterListener listener, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_title, null);
        final CustomDialog dialog = new CustomDialog(context, view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final EditText titleEt = view.findViewById(R.id.title_et);
        titleEt.setText(title);
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike showAddTitleDialog, there is no empty check; the dialog is dismissed
                // before the listener runs.
                dialog.dismiss();
                listener.sure(titleEt.getText().toString().trim(), "");
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
    }

    /**
     * The same title input, reporting only sure, as onChanged(title, "").
     */
    public static void AddTitle(Context context, @NonNull final ChangedListener listener, String title) {
        // Cancel is dropped, so a ChangedListener hears only confirmed titles, and link is always
        // "".
        AddTitle(context, new ButtonSelecterListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void sure(String value, String link) {
                listener.onChanged(value, link);
            }
        }, title);
    }

    /**
     * Title and link editor prefilled with the given values. Sure needs a non-empty link: it then
     * reports the trimmed title (possibly empty) and link and closes; cancel only closes.
     */
    public static void editLink(final Context context, String title, String link, @NonNull final ChangedListener listener) {
        // The content view is built in code: a vertical layout with 20 dp side padding and 8 dp
        // top padding, holding the title and link fields.
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(ScreenUtils2.dp2px(20), ScreenUtils2.dp2px(8), ScreenUtils2.dp2px(20), 0);
        final EditText titleEt = new EditText(context);
        titleEt.setHint("标题");
        titleEt.setText(title);
        final EditText linkEt = new EditText(context);
        linkEt.setHint("链接");
        linkEt.setText(link);
        layout.addView(titleEt);
        layout.addView(linkEt);
        // The buttons are created with null listeners, and show() runs first because getButton
        // returns the button only after the dialog is shown. Replacing the positive click listener
        // stops AlertDialog's automatic dismiss, so a blank link can keep the dialog open. The
        // negative button keeps the default, which only dismisses.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setTitle("链接")
                .setView(layout).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkEt.getText().toString().trim();
                // Only the link is required; a blank title is reported as "".
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast(context, "请输入链接");
                    return;
                }
                // The dialog is dismissed before the listener runs, as in AddTitle.
                dialog.dismiss();
                listener.onChanged(titleEt.getText().toString().trim(), url);
            }
        });
    }

    /**
     * An empty link editor; see editLink.
     */
    public static void AddLink(Context context, @NonNull ChangedListener listener) {
        editLink(context, "", "", listener);
    }

    /** A title and a link (or a second text) entered in a dialog. */
    public interface ChangedListener {
        void onChanged(String title, String link);
    }

    /** Sure with the entered title and link, or cancel. */
    public interface ButtonSelecterListener {
        void cancel();

        void sure(String title, String link);
    }

    /** Whether the user agreed (true) or declined (false) in the permission dialog. */
    public interface OnPermissionListener {
        void callback(boolean isPositive);
    }
}
