/*
 * Lets the user edit a dotted four-part multicast address, one part per EditText, and saves it.
 * onCreate fills the fields from the account's saved address, or from LanDiscovery's current one
 * when none is saved or the saved one does not split into four parts. The set button checks the
 * parts, then writes the joined address to the account and to LanDiscovery and posts a
 * MulticastAddressChangeEvent before closing. Text watchers and key listeners move focus forward
 * after three characters and back when a field is emptied, so the four boxes behave like one
 * address field.
 */
package com.torletia.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.model.Account;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.MulticastAddressChangeEvent;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;

import app.lan.LanDiscovery;

public class AddressSetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.et_1)
    EditText et_1;

    @BindView(R.id.et_2)
    EditText et_2;

    @BindView(R.id.et_3)
    EditText et_3;

    @BindView(R.id.et_4)
    EditText et_4;

    @BindView(R.id.set_tv)
    TextView set_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_ip_set);
        ButterKnife.bind(this);
        bindTitleBar(toolbar, true, "频道设置");
        // Held as a local and captured by the click listener, which writes the new address back to
        // this same object.
        Account account = Account.getCurrent();
        ReportUtils.reportBehavior(this, "打开", "主程序", "频道设置", "", "0");
        String multicastSocketAddress = account.getMulticastSocketAddress();
        String[] result;
        if (!TextUtils.isEmpty(multicastSocketAddress)) {
            // The dot is escaped because split takes a regex, where a bare "." would match every
            // character. split also drops trailing empty parts, so "239.1.2." yields three parts
            // and falls back to LanDiscovery's address.
            result = multicastSocketAddress.split("\\.");
            if (result.length != 4) {
                // The fallback address is expected to split into at least four parts; fewer would
                // make result[3] throw ArrayIndexOutOfBoundsException.
                result = LanDiscovery.getInstance().getMulticastAddress().split("\\.");
            }
            et_1.setText(result[0]);
            et_2.setText(result[1]);
            et_3.setText(result[2]);
            et_4.setText(result[3]);
        } else {
            String address = LanDiscovery.getInstance().getMulticastAddress();
            result = address.split("\\.");
            System.out.println("address" + address);
            System.out.println("address" + result);
            et_1.setText(result[0]);
            et_2.setText(result[1]);
            et_3.setText(result[2]);
            et_4.setText(result[3]);
        }
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et1 = et_1.getText().toString().trim();
                String et2 = et_2.getText().toString().trim();
                String et3 = et_3.getText().toString().trim();
                String et4 = et_4.getText().toString().trim();
                // The first two parts are only checked for being empty, with a shake and no toast,
                // and are not range-checked.
                if (TextUtils.isEmpty(et1)) {
                    shakeView(et_1);
                    return;
                }
                if (TextUtils.isEmpty(et2)) {
                    shakeView(et_2);
                    return;
                }

                if (TextUtils.isEmpty(et3)) {
                    ToastUtils.showToast(AddressSetActivity.this, "请输入1到254之间的数字");
                    shakeView(et_3);
                    return;
                }
                if (TextUtils.isEmpty(et4)) {
                    ToastUtils.showToast(AddressSetActivity.this, "请输入1到254之间的数字");
                    shakeView(et_4);
                    return;
                }
                if (Integer.parseInt(et3) < 1 || Integer.parseInt(et3) > 254) {
                    ToastUtils.showToast(AddressSetActivity.this, "请输入1到254之间的数字");
                    shakeView(et_3);
                    return;
                }
                if (Integer.parseInt(et4) < 1 || Integer.parseInt(et4) > 254) {
                    ToastUtils.showToast(AddressSetActivity.this, "请输入1到254之间的数字");
                    shakeView(et_4);
                    return;
                }
                String address = et1 + "." + et2 + "." + et3 + "." + et4;
                // The account is saved and LanDiscovery updated before the event is posted, so
                // both already hold the new address when the event goes out.
                account.setMulticastSocketAddress(address);
                account.save();
                LanDiscovery.getInstance().setMulticastAddress(address);
                ReportUtils.reportBehavior(AddressSetActivity.this, "设置", "频道设置", "频道", address, "0");
                ToastUtils.showToast(AddressSetActivity.this, "设置成功");
                // Posts a MulticastAddressChangeEvent on the EventBus so that listeners can pick up
                // the new address.
                EventBus.getDefault().post(new MulticastAddressChangeEvent());
                finish();
            }
        });

        // Three characters is the width of the largest dotted part, so reaching it moves the
        // cursor to the next field.
        et_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = et_1.getText().toString().trim().length();
                if (len == 3) {
                    // setFocusable and setFocusableInTouchMode are set first because requestFocus
                    // has no effect on a view that cannot take focus in the current mode.
                    et_2.setFocusable(true);
                    et_2.setFocusableInTouchMode(true);
                    et_2.requestFocus();
                }
            }
        });
        et_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = et_2.getText().toString().trim().length();
                if (len == 3) {
                    et_3.setFocusable(true);
                    et_3.setFocusableInTouchMode(true);
                    et_3.requestFocus();
                }
            }
        });
        et_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = et_3.getText().toString().trim().length();
                if (len == 3) {
                    et_4.setFocusable(true);
                    et_4.setFocusableInTouchMode(true);
                    et_4.requestFocus();
                }
            }
        });
        // The last field has no next box, so this watcher instead steps back to et_3 once the
        // field has been emptied.
        et_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = et_4.getText().toString().trim().length();
                if (len == 0) {
                    et_3.setFocusable(true);
                    et_3.setFocusableInTouchMode(true);
                    et_3.requestFocus();
                }
            }
        });
        // Pressing delete in an already empty field moves focus one box back. The key action is
        // not checked, so this runs on both key down and key up. Returning false leaves the key to
        // the field's own handling.
        et_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int len = et_4.getText().toString().trim().length();
                    if (len == 0) {
                        et_3.setFocusable(true);
                        et_3.setFocusableInTouchMode(true);
                        et_3.requestFocus();
                    }
                }
                return false;
            }
        });
        // The same backward step, from et_3 to et_2.
        et_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int len = et_3.getText().toString().trim().length();
                    if (len == 0) {
                        et_2.setFocusable(true);
                        et_2.setFocusableInTouchMode(true);
                        et_2.requestFocus();
                    }
                }
                return false;
            }
        });
        // The same backward step, from et_2 to et_1, which has no earlier box.
        et_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int len = et_2.getText().toString().trim().length();
                    if (len == 0) {
                        et_1.setFocusable(true);
                        et_1.setFocusableInTouchMode(true);
                        et_1.requestFocus();
                    }
                }
                return false;
            }
        });
        findStatusView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the "打开" report sent in onCreate and is sent after the base class's teardown.
        ReportUtils.reportBehavior(this, "关闭", "主程序", "频道设置", "", "0");
    }

    /**
     * Loads the shake animation resource on each call and plays it on the given view. All the
     * listener callbacks are empty, so nothing runs when the animation ends.
     */
    void shakeView(View view) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(shake);
    }
}
