/*
 * Collects a phone number and, once it is valid and the agreement box is ticked, checks the number
 * with the server and asks for an SMS code before handing off to EditCodeActivity. The sign-in
 * view gets its click listener and enabled state only while both conditions hold, and the text
 * watcher and the checkbox listener each work this out again. A click runs checkPhone, which gets
 * a client token, fetches the user detail and picks a code type from bind_user_flag.
 * sendVerifyCode then gets a second token and sends the code. The bind and id extras only choose
 * the title and caption here and are passed on to the next screen.
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.CodeResponse;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.LinkSpan;
import com.torletia.starET.R;

import app.remote.ApiCalls;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.torletia.app.database.AccountDataStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

import rx.Subscriber;

public class SignByCodeActivity extends BaseActivity {


    /**
     * Read again and trimmed by checkPhone and sendVerifyCode on each call, so the number sent is
     * whatever the field holds at that moment.
     */
    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.read_cb)
    CheckBox read_cb;

    /**
     * Acts as the submit button. Each branch below sets its enabled state and its click listener
     * together, so a disabled view also has no listener.
     */
    @BindView(R.id.tv_sign_in)
    View tv_sign_in;

    /**
     * Shows the agreement text with its two tappable links.
     */
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.tv)
    TextView tv;

    /**
     * Taken from the "bind" extra, false when absent. It picks the caption and title and is
     * forwarded unchanged to EditCodeActivity.
     */
    boolean isBind;
    /**
     * Taken from the "id" extra, null when absent, and only forwarded to EditCodeActivity.
     */
    String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#E1E1E7"));
        Intent intent = getIntent();
        isBind=intent.getBooleanExtra("bind",false);
        userId=intent.getStringExtra("id");
        setContentView(R.layout.activity_login_by_code);
        ButterKnife.bind(this);
        // The bind case tells the user a phone number must be bound. Otherwise the caption says an
        // unregistered number is registered after verification.
        if(isBind)
        {
            tv.setText("初次微信登录需绑定手机号");
            setupTitleBar(toolbar,"绑定手机号");
        }
        else
        {
            tv.setText("未注册手机验证后将自动注册");
            setupTitleBar(toolbar,"短信登录");
        }
        // Read before the listeners are set up but used only after the text watcher exists, so
        // that prefilling the field runs the watcher.
        Account account= AccountDataStore.getCurrent();

        // The span indexes are char offsets into this string. 《用户协议》 spans 0 to 5, so 0..6 covers
        // it with both brackets. A space, 和 and a space take 6, 7 and 8, so 《隐私政策》 spans 9..15.
        SpannableString sp = new SpannableString("《用户协议》 和 《隐私政策》");
        sp.setSpan(new LinkSpan(this, Color.parseColor("#1d89b7"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignByCodeActivity.this, Web2Activity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Opens the same Web2Activity and differs only by the "title" extra.
        sp.setSpan(new LinkSpan(this, Color.parseColor("#1d89b7"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignByCodeActivity.this, Web2Activity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        }, 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A LinkMovementMethod is needed for the LinkSpan clicks to reach their onClick. Without
        // it the spans only change the colour of the text.
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        mTipTv.setHintTextColor(Color.TRANSPARENT);

        mTipTv.setText(sp);
        // Starts disabled with no listener, so no click can happen before a valid number and a
        // ticked box.
        tv_sign_in.setEnabled(false);
        tv_sign_in.setOnClickListener(null);
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming lets a number with stray spaces pass the pattern. checkPhone trims the
                // same way before sending.
                if (isValidPhone(editable.toString().trim())) {
                    // A valid number still needs the box ticked, and that state is read here each
                    // time the text changes.
                    if(read_cb.isChecked())
                    {
                        tv_sign_in.setEnabled(true);
                        tv_sign_in.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkPhone();
                            }
                        });
                    }
                    else
                    {
                        tv_sign_in.setEnabled(false);
                        tv_sign_in.setOnClickListener(null);
                    }
                } else {
                    tv_sign_in.setEnabled(false);
                    tv_sign_in.setOnClickListener(null);
                }
            }
        });
        // Setting the text fires the watcher above, so a stored number that is valid, with the box
        // already ticked, enables sign-in right away.
        if(account!=null)
        {
            et_phone.setText(account.getUserName());
        }
        // Mirrors the watcher from the checkbox side. Ticking re-checks the current number, and
        // unticking always disables.
        read_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    if(isValidPhone(et_phone.getText().toString().trim()))
                    {
                        tv_sign_in.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkPhone();
                            }
                        });
                        tv_sign_in.setEnabled(true);
                    }
                    else
                    {
                        tv_sign_in.setEnabled(false);
                        tv_sign_in.setOnClickListener(null);
                    }
                }
                else
                {
                    tv_sign_in.setEnabled(false);
                    tv_sign_in.setOnClickListener(null);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Accepts only an 11-digit string made of one of the listed three-digit prefixes followed by
     * exactly 8 digits. For example, "13812345678" matches as 138 + 12345678, while "1381234567"
     * (10 digits) and "12012345678" (prefix 120) do not. The pattern is compiled on every call.
     */
    public boolean isValidPhone(String cellphone) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(cellphone);
        return m.matches();
    }

    /**
     * type is passed straight to modifyItem as the code type. checkPhone uses 0 for an unbound
     * number and 2 for a bound one, and on success the same type chooses the "login" extra.
     */
    protected void sendVerifyCode(final int type) {
        final String phone = et_phone.getText().toString().trim();
        // The last observeOn decides where the subscriber runs, so every callback below, including
        // each toast, runs on the main thread.
        ApiCalls.refreshClientToken("smsVerifyCode")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                    }

                    @Override
                    public void onNext(String wuhanToken) {

                        // An empty token reply ends here with the generic failure toast, and no
                        // code request is made.
                        if (TextUtils.isEmpty(wuhanToken)) {
                            ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                            return;
                        }
                        // Only the access token from the parsed reply is used, for the second
                        // call.
                        WuhanToken token = new Gson().fromJson(wuhanToken, WuhanToken.class);
                        // Runs inside the first subscriber, so the code request starts only after
                        // a token has arrived.
                        ApiCalls.modifyItem(type, phone, token.getAccess_token())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                            }

                            @Override
                            public void onNext(String s) {


                                // An empty reply gets the generic failure toast. Otherwise the
                                // server's error code decides the outcome.
                                if (!TextUtils.isEmpty(s)) {
                                    CodeResponse codeResponse = new Gson().fromJson(s, CodeResponse.class);
                                    // With error code "0" and type 0, EditCodeActivity opens with
                                    // login=false.
                                    if (codeResponse.getErrorCode().equals("0")&&type==0) {

                                        Intent intent = new Intent(SignByCodeActivity.this, EditCodeActivity.class);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("login", false);
                                        intent.putExtra("bind",isBind);
                                        intent.putExtra("id",userId);
                                        startActivity(intent);

                                    }
                                    else if( codeResponse.getErrorCode().equals("0")&&type==2)
                                    {
                                        // Same hand-off as above, but with login=true for type 2.
                                        // Any other code or type shows the server's message
                                        // instead.
                                        Intent intent = new Intent(SignByCodeActivity.this, EditCodeActivity.class);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("login", true);
                                        intent.putExtra("bind",isBind);
                                        intent.putExtra("id",userId);
                                        startActivity(intent);

                                    }
                                    else {
                                        // Prefixing with "" turns a null message into the text
                                        // "null" rather than throwing.
                                        ToastUtils.showToast(SignByCodeActivity.this, "" + codeResponse.getErrorMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                                }

                            }
                        });




                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 closes this screen as well. Any other result code leaves it open.
        if (resultCode == 3) {
            finish();
        }
    }

    /**
     * First step of the flow. It validates the number, gets a client token for "user", then
     * fetches the user detail for that phone. The reply's bind_user_flag picks the type passed to
     * sendVerifyCode.
     */
    protected void checkPhone() {
        final String phone = et_phone.getText().toString().trim();

        // These checks repeat the gating done by the listeners, giving a toast if the method is
        // reached with an empty or malformed number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, "手机号格式不对");
            return;
        }
        ApiCalls.refreshClientToken("user")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                    }

                    @Override
                    public void onNext(String wuhanToken) {

                        if (TextUtils.isEmpty(wuhanToken)) {
                            ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                            return;
                        }
                        WuhanToken token = new Gson().fromJson(wuhanToken, WuhanToken.class);
                        // Nested inside the token subscriber, so the lookup always uses a freshly
                        // obtained token.
                        ApiCalls.fetchUserDetail(phone, token.getAccess_token())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                            }

                            @Override
                            public void onNext(String response) {


                                if (!TextUtils.isEmpty(response)) {
                                    CodeResponse codeResponse = new Gson().fromJson(response, CodeResponse.class);
                                    // Error code "0" and non-null data are both required before
                                    // the flag is read. Flag 0 leads to code type 0.
                                    if (codeResponse.getErrorCode().equals("0")&&codeResponse.getData()!=null
                                    &&codeResponse.getData().getBind_user_flag()==0) {

                                        sendVerifyCode(0);
                                    }
                                    else  if (codeResponse.getErrorCode().equals("0")&&codeResponse.getData()!=null
                                            &&codeResponse.getData().getBind_user_flag()==1) {

                                        // Flag 1 leads to code type 2. Other flags, codes or
                                        // missing data go no further, and only an empty reply or
                                        // an error gives a toast.
                                        sendVerifyCode(2);
                                    }
                                } else {
                                    ToastUtils.showToast(SignByCodeActivity.this, "发送失败");
                                }

                            }
                        });




                    }
                });

    }

}
