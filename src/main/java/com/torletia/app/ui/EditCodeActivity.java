/*
 * Runs the SMS code screen: it shows a resend countdown, submits the entered code, and when the
 * server accepts it moves on to password reset, profile setup, or a code login that saves an
 * account and opens MyMainActivity. Each server call first fetches a client token with
 * ApiCalls.refreshClientToken and then sends the real request with that token, nested inside the
 * first call's onNext. Code checks go through VerifyCodeSubscriber and then SendCodeSubscriber,
 * which calls back into this activity. Intent extras set isReset, isLogin and isBind once in
 * onCreate, and these flags pick both the request type and the screen that follows.
 * loadCloudConfig also runs in onCreate, so cloudName and the AppConfig hosts are set before any
 * account is saved.
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CodeLoginResponse;
import com.torletia.app.model.CodeResponse;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.DebouncedClickListener2;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.utils.CountdownTimer;
import com.torletia.app.widget.VerCodeInputView;
import com.torletia.starET.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.util.ArrayList;

import app.remote.ApiCalls;
import config.AppConfig;
import rx.android.schedulers.AndroidSchedulers;
import com.torletia.app.database.AccountDataStore;

import rx.functions.Action1;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EditCodeActivity extends BaseActivity {
    /**
     * phone, extraValue, the three mode flags and codeInput are package-private because
     * SendCodeSubscriber reads them directly from the activity.
     */
    String phone;
    /**
     * Comes from the "id" intent extra. It is forwarded unchanged to ResetPasswordCodeActivity or
     * SetUserinfoActivity, and is the first argument of ApiCalls.fetchRecords in bind mode.
     */
    String extraValue;
    /**
     * Sends its updates to the resend label through handler. It is started in onCreate and started
     * again after each resend the server accepts.
     */
    CountdownTimer countdownTimer;
    /**
     * isReset is tested before isLogin everywhere both appear, and a code with neither flag set is
     * sent as type "0". isBind decides whether a successful code login goes through
     * bindWeChatAccount, and it is also passed on to SetUserinfoActivity.
     */
    boolean isLogin;
    boolean isReset;
    boolean isBind;
    @BindView(R.id.resend_tv)
    TextView resend_tv;
    @BindView(R.id.toolbar)
    View toolbar;
    VerCodeInputView codeInput;

    /**
     * Built while the activity is constructed, so it handles messages on the main thread, where
     * the label may be changed. For what 1, a positive arg1 becomes the label text and keeps the
     * label disabled; for example, arg1 3 shows "3". Zero or below restores the resend text and
     * enables clicks again. Other message codes are ignored.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1){
                if (msg.arg1 > 0){
                    resend_tv.setText(msg.arg1 + "");
                    resend_tv.setEnabled(false);
                }else {
                    resend_tv.setText("重新发送");
                    resend_tv.setEnabled(true);
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Starts checking an entered code. It requests a client token under "smsVerifyCode", and
     * VerifyCodeSubscriber then sends phone, code and type with that token. The type is "3" for
     * reset, "2" for login and "0" otherwise, as chosen by the completion listener in onCreate.
     * Results are delivered on the main thread, so the subscribers can show toasts and start
     * activities.
     */
    private void verifySmsCode(String code,String type) {
        ApiCalls.refreshClientToken("smsVerifyCode")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifyCodeSubscriber(EditCodeActivity.this,code,type));

    }
    /**
     * Logs in with a code the server has already accepted. It fetches a "validate" client token,
     * then sends phone and code through ApiCalls.updateSettings and parses the reply as
     * CodeLoginResponse. A reply that carries a user goes to bindWeChatAccount in bind mode;
     * otherwise it is stored as the main Account and MyMainActivity is opened. Every failure along
     * the way only shows a toast.
     */
    private void loginByValidateCode(String phone,String code) {
        ApiCalls.refreshClientToken("validate")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed token request ends the flow here, and the login request is
                        // never sent.
                        ToastUtils.showToast(EditCodeActivity.this, "");
                    }

                    @Override
                    public void onNext(String s) {
                        if (TextUtils.isEmpty(s)){
                            ToastUtils.showToast(EditCodeActivity.this,"");
                        }else {
                            // Only the access token of the token reply is used; it authorises the
                            // updateSettings request that follows.
                            WuhanToken wuhanToken = new Gson().fromJson(s, WuhanToken.class);
                            // This inner request is subscribed from onNext on the main thread;
                            // subscribeOn moves its work back to an I/O thread.
                            ApiCalls.updateSettings(phone,code,wuhanToken.getAccess_token())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .doOnNext(new Action1<String>() {
                                        @Override
                                        public void call(String s1) {
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            System.out.println("eee" + e.getMessage());
                                            ToastUtils.showToast(EditCodeActivity.this, "");
                                        }

                                        @Override
                                        public void onNext(String s) {
                                            if (TextUtils.isEmpty(s)){
                                                if (isBind){
                                                    ToastUtils.showToast(EditCodeActivity.this,"");
                                                }else {
                                                    ToastUtils.showToast(EditCodeActivity.this,"");
                                                }
                                            }else {
                                                // The response, its data and its user are each
                                                // checked in turn. A missing level ends in a toast
                                                // chosen by isBind, and no account is changed.
                                                CodeLoginResponse codeLoginResponse = new Gson().fromJson(s, CodeLoginResponse.class);
                                                if (codeLoginResponse != null){
                                                    final CodeLoginResponse.DataDTO data = codeLoginResponse.getData();
                                                    if (data != null){
                                                        final CodeLoginResponse.DataDTO.UserDTO user = data.getUser();
                                                        if (user == null){
                                                            if (isBind){
                                                                ToastUtils.showToast(EditCodeActivity.this, "");
                                                            }else {
                                                                ToastUtils.showToast(EditCodeActivity.this, "");
                                                            }
                                                            return;
                                                        }
                                                        // In bind mode nothing is saved here.
                                                        // bindWeChatAccount saves the account later, and
                                                        // only if its own request also succeeds.
                                                        if (isBind){
                                                            bindWeChatAccount(user.getUid(),codeLoginResponse);

                                                            return;
                                                        }else {
                                                            // Reuses the stored record for this uid when one
                                                            // exists, so any field not overwritten below keeps
                                                            // its stored value; otherwise a fresh Account is
                                                            // filled.
                                                            Account account = AccountDataStore.getCurrent("" + data.getUser().getUid(),  "");
                                                            if (account == null) {
                                                                account = new Account();
                                                            }
                                                            // TextUtils.equals accepts null, so a user type of
                                                            // "2" gives role 1 and any other value, including
                                                            // null, gives role 0.
                                                            if (TextUtils.equals(user.getType(),"2")){
                                                                account.setRole(1);
                                                            }else {
                                                                account.setRole(0);
                                                            }
                                                            if (AppConfig.cloudInfo != null){
                                                                ArrayList<CloudBean> cloudList = AppConfig.cloudInfo.getCloudlist();
                                                                ArrayList<SchoolInfo> userTypes = null;
                                                                // The loop has no break, so if several clouds carry
                                                                // id "4", the last one wins. Its hosts replace the
                                                                // global AppConfig hosts, which are copied into the
                                                                // account further down.
                                                                for (int i = 0; i< cloudList.size();i++){
                                                                    CloudBean cloudBean = cloudList.get(i);
                                                                    if (cloudBean.getCloudId().equals("4")){
                                                                        AppConfig.noteHost = cloudBean.getCloudnotehost();
                                                                        AppConfig.accountHost = cloudBean.getCloudaccounthost();
                                                                        userTypes = cloudBean.getUserTypes();
                                                                    }
                                                                }
                                                                // The first user type of that cloud becomes the
                                                                // account's school. If the list is empty or missing,
                                                                // the school fields keep their previous values.
                                                                if (userTypes != null && userTypes.size() > 0){
                                                                    SchoolInfo schoolInfo = userTypes.get(0);
                                                                    account.setSchoolId(schoolInfo.getID());
                                                                    account.setSchoolJson(new Gson().toJson(schoolInfo));
                                                                }

                                                            }

                                                            // AccountDataStore.deleteAccount is called before
                                                            // any field is set, and save comes last, so the
                                                            // saved record holds the values assigned between the
                                                            // two calls.
                                                            AccountDataStore.deleteAccount();
                                                            account.setAccessToken(data.getAccess_token());
                                                            // Login, logo and name are copied only when
                                                            // non-empty, so a reused record keeps its older
                                                            // values for any that the reply leaves out.
                                                            if (!TextUtils.isEmpty(user.getLogin())) {
                                                                account.setEmail(user.getLogin());
                                                                account.setUserName(user.getLogin());
                                                            }
                                                            if (!TextUtils.isEmpty(user.getLogo())) {
                                                                account.setAvatar(user.getLogo());
                                                            }

                                                            account.setCloudId("4");
                                                            account.setUserId(user.getUid() + "");
                                                            if (!TextUtils.isEmpty(user.getName())) {
                                                                account.setNickname(user.getName() + "");
                                                            }

                                                            account.setPassword("");
                                                            account.setOriginPassword("");

                                                            account.setMainLogin(true);

                                                            account.updateLastUseTime();
                                                            account.setIssavedpassword(false);

                                                            // cloudName is set by loadCloudConfig during
                                                            // onCreate, before the user can enter a code. If no
                                                            // cloud matched there, it is still null here.
                                                            account.setCloudname(cloudName);
                                                            account.setCloudaccounthost(AppConfig.accountHost);
                                                            account.setCloudnotehost(AppConfig.noteHost);
                                                            account.setCloudId("4");
                                                            //禁止注册
                                                            account.setForbidRegister("false");
                                                            account.setPlainText("true");
                                                            // The raw updateSettings reply string is stored with
                                                            // the account exactly as received.
                                                            account.setLoginData(s);
                                                            account.save();

                                                            ToastUtils.showToast(EditCodeActivity.this,"");
                                                            CrashReport.initCrashReport(getApplicationContext(), "",false);
                                                            initTbsEngine();
                                                            Intent intent = new Intent(EditCodeActivity.this, MyMainActivity.class);
                                                            // NEW_TASK together with CLEAR_TASK replaces the
                                                            // whole task with MyMainActivity, so Back cannot
                                                            // return to this screen or to earlier login screens;
                                                            // the finish call below ends this activity as well.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(intent);
                                                            String lastLoginInfo = PreferenceHelper.getInstance().getString("loginInfoString");
                                                            // The marker is written only when no value is stored
                                                            // yet, so later logins leave it unchanged.
                                                            if (TextUtils.isEmpty(lastLoginInfo)){
                                                                PreferenceHelper.getInstance().putString("loginInfoString","true");
                                                            }
                                                            ReportUtils.reportLogin(EditCodeActivity.this);
                                                            ReportUtils.reportBehavior(EditCodeActivity.this,"","",user.getName() + "","","0");
                                                            finish();
                                                        }
                                                    }else {
                                                        if (isBind){
                                                            ToastUtils.showToast(EditCodeActivity.this,"");
                                                        }else {
                                                            ToastUtils.showToast(EditCodeActivity.this,"");
                                                        }
                                                    }
                                                }else {
                                                    if (isBind){
                                                        ToastUtils.showToast(EditCodeActivity.this,"");
                                                    }else {
                                                        ToastUtils.showToast(EditCodeActivity.this,"");
                                                    }
                                                }

                                            }

                                        }
                                    });
                        }
                    }
                });
    }

    String cloudName;
    private String cloudId;
    private boolean plainText;
    ArrayList<SchoolInfo> schoolList;

    // Picks the cloud service (hosts, school list, name) for the current account
    private void loadCloudConfig() {
        // Works in order. Cloud info is loaded if AppConfig has none, and if it is still missing
        // the current account's stored settings are used. Otherwise the source is chosen as
        // follows: the first listed cloud when there is no main account, or when useDefaultCloud
        // is set and the account's cloud id is "4"; else the cloud whose id matches the account's;
        // else the first cloud when the account has no cloud id.
        Account current = AccountDataStore.getMainAccount();
        if (AppConfig.cloudInfo == null) {
            AppConfig.cloudInfo = CloudSyncUtils.loadCloudInfo(EditCodeActivity.this);
        }
        if (AppConfig.cloudInfo != null) {
            ArrayList<CloudBean> clouds = AppConfig.cloudInfo.getCloudlist();
            if (current != null) {
                // This reset clears all preferences and switches to the first listed cloud. It
                // returns before the id match below, even when the list is empty.
                if (AppConfig.useDefaultCloud && current.getCloudId().equals("4")){
                    PreferenceHelper.getInstance().clear();
                    if (clouds.size() > 0){
                        AppConfig.noteHost = clouds.get(0).getCloudnotehost();
                        AppConfig.accountHost = clouds.get(0).getCloudaccounthost();
                        schoolList = clouds.get(0).getUserTypes();
                        // plainText is true only for the exact string "true"; null or any other
                        // text gives false. The same test is repeated in each branch.
                        if (TextUtils.equals("true",clouds.get(0).getPlainText())){
                            plainText = true;
                        }else {
                            plainText = false;
                        }
                        cloudName = clouds.get(0).getCloudName();
                        cloudId = clouds.get(0).getCloudId();
                    }
                    return;
                }
                if (current.getCloudId() != null) {
                    // If no listed cloud matches the account's id, nothing is assigned, so the
                    // hosts, cloudName and schoolList keep whatever they held before.
                    for (int ii = 0; ii < clouds.size(); ii++) {
                        CloudBean item = clouds.get(ii);
                        if (item.getCloudId().equals(current.getCloudId())) {
                            AppConfig.noteHost = item.getCloudnotehost() ;
                            AppConfig.accountHost = item.getCloudaccounthost();
                            schoolList = item.getUserTypes();
                            if (TextUtils.equals("true",item.getPlainText())){
                                plainText = true;
                            }else {
                                plainText = false;
                            }
                            cloudName = item.getCloudName();
                            cloudId = item.getCloudId();
                            return;
                        }
                    }
                } else {
                    if (clouds.size() > 0) {
                        CloudBean cloudBean = clouds.get(0);
                        AppConfig.noteHost = cloudBean.getCloudnotehost();
                        AppConfig.accountHost = cloudBean.getCloudaccounthost();
                        if (TextUtils.equals("true",cloudBean.getPlainText())){
                            plainText = true;
                        }else {
                            plainText = false;
                        }
                        schoolList = cloudBean.getUserTypes();
                        cloudName = cloudBean.getCloudName();
                        cloudId = cloudBean.getCloudId();

                    }
                }
            } else {
                // With no main account, preferences are cleared before the first listed cloud is
                // taken.
                PreferenceHelper.getInstance().clear();

                if (clouds.size() > 0){
                    AppConfig.noteHost = clouds.get(0).getCloudnotehost();
                    AppConfig.accountHost = clouds.get(0).getCloudaccounthost();
                    schoolList = clouds.get(0).getUserTypes();
                    if (TextUtils.equals("true",clouds.get(0).getPlainText())){
                        plainText = true;
                    }else {
                        plainText = false;
                    }
                    cloudName = clouds.get(0).getCloudName();
                    cloudId = clouds.get(0).getCloudId();
                }
            }
        } else {
            // With no cloud list available, the name, id and hosts come from Account.getCurrent();
            // schoolList and plainText are not set on this path.
            cloudName = Account.getCurrent().getCloudname();
            cloudId = Account.getCurrent().getCloudId();
            AppConfig.noteHost = Account.getCurrent().getCloudnotehost();
            AppConfig.accountHost = Account.getCurrent().getCloudaccounthost();
        }


    }

    /**
     * Finishes a code login in bind mode. After a "wx_query" client token, ApiCalls.fetchRecords
     * is sent with extraValue, the given uid and the token. The account is saved as in
     * loginByValidateCode, and MyMainActivity opened, only when this reply's error code and the
     * earlier login reply's error code are both "0"; otherwise a toast is shown. codeLoginResponse
     * is the reply already parsed by loginByValidateCode, which has checked that it holds data and
     * a user.
     */
    protected void bindWeChatAccount(String uid,CodeLoginResponse codeLoginResponse){
        ApiCalls.refreshClientToken("wx_query")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(EditCodeActivity.this, "");
                    }

                    @Override
                    public void onNext(String s) {

                        if (TextUtils.isEmpty(s)){
                            ToastUtils.showToast(EditCodeActivity.this,"");
                        }else {
                            WuhanToken wuhanToken = new Gson().fromJson(s, WuhanToken.class);
                            ApiCalls.fetchRecords(extraValue,"",uid,wuhanToken.getAccess_token())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .doOnNext(new Action1<String>() {
                                        @Override
                                        public void call(String s1) {
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showToast(EditCodeActivity.this, "");
                                        }

                                        @Override
                                        public void onNext(String s1) {
                                            if (TextUtils.isEmpty(s1)){
                                                ToastUtils.showToast(EditCodeActivity.this,"");
                                            }else {
                                                // The bind reply is parsed as CodeLoginResponse only
                                                // to read its error code; the account data comes
                                                // from the earlier login reply.
                                                CodeLoginResponse errorCodeData = new Gson().fromJson(s1,CodeLoginResponse.class);
                                                if (errorCodeData.getError_code().equals("0")){
                                                    final CodeLoginResponse.DataDTO data = codeLoginResponse.getData();
                                                    final CodeLoginResponse.DataDTO.UserDTO user = data.getUser();
                                                    if (codeLoginResponse.getError_code().equals("0")){
                                                        Account account = AccountDataStore.getCurrent("" + data.getUser().getUid(),  "");
                                                        if (account == null) {
                                                            account = new Account();
                                                        }
                                                        if (TextUtils.equals(user.getType(),"2")){
                                                            account.setRole(1);
                                                        }else {
                                                            account.setRole(0);
                                                        }
                                                        // Unlike the direct login path, this loop does not
                                                        // set the AppConfig hosts. The account therefore
                                                        // gets whatever hosts AppConfig already holds,
                                                        // normally those chosen by loadCloudConfig.
                                                        if (AppConfig.cloudInfo != null){
                                                            ArrayList<CloudBean> cloudList = AppConfig.cloudInfo.getCloudlist();
                                                            ArrayList<SchoolInfo> userTypes = null;
                                                            for (int i = 0; i< cloudList.size();i++){
                                                                CloudBean cloudBean = cloudList.get(i);
                                                                if (cloudBean.getCloudId().equals("4")){
                                                                    userTypes = cloudBean.getUserTypes();
                                                                }
                                                            }
                                                            if (userTypes != null && userTypes.size() > 0){
                                                                SchoolInfo schoolInfo = userTypes.get(0);
                                                                account.setSchoolId(schoolInfo.getID());
                                                                account.setSchoolJson(new Gson().toJson(schoolInfo));
                                                            }

                                                        }

                                                        AccountDataStore.deleteAccount();
                                                        account.setAccessToken(data.getAccess_token());
                                                        if (!TextUtils.isEmpty(user.getLogin())) {
                                                            account.setEmail(user.getLogin());
                                                            account.setUserName(user.getLogin());
                                                        }
                                                        if (!TextUtils.isEmpty(user.getLogo())) {
                                                            account.setAvatar(user.getLogo());
                                                        }

                                                        account.setCloudId("4");
                                                        account.setUserId(user.getUid() + "");
                                                        if (!TextUtils.isEmpty(user.getName())) {
                                                            account.setNickname(user.getName() + "");
                                                        }

                                                        account.setPassword("");
                                                        account.setOriginPassword("");

                                                        account.setMainLogin(true);

                                                        account.updateLastUseTime();
                                                        account.setIssavedpassword(false);

                                                        account.setCloudname(cloudName);
                                                        account.setCloudaccounthost(AppConfig.accountHost);
                                                        account.setCloudnotehost(AppConfig.noteHost);
                                                        account.setCloudId("4");
                                                        //禁止注册
                                                        account.setForbidRegister("false");
                                                        account.setPlainText("true");
                                                        // Stores the earlier login reply, re-serialised by
                                                        // Gson, rather than the bind reply.
                                                        account.setLoginData(new Gson().toJson(codeLoginResponse));
                                                        account.save();

                                                        ToastUtils.showToast(EditCodeActivity.this,"");
                                                        CrashReport.initCrashReport(getApplicationContext(), "",false);
                                                        initTbsEngine();
                                                        Intent intent = new Intent(EditCodeActivity.this, MyMainActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intent);

                                                        String lastLoginInfo = PreferenceHelper.getInstance().getString("loginInfoString");
                                                        if (TextUtils.isEmpty(lastLoginInfo)){
                                                            PreferenceHelper.getInstance().putString("loginInfoString","true");
                                                        }
                                                        ReportUtils.reportLogin(EditCodeActivity.this);
                                                        ReportUtils.reportBehavior(EditCodeActivity.this,"","",user.getName() + "","","0");
                                                        finish();
                                                    }else {
                                                        // The toast shows the login reply's error code
                                                        // appended to an empty prefix.
                                                        ToastUtils.showToast(EditCodeActivity.this,"" + codeLoginResponse.getError_code());
                                                    }

                                                }else {
                                                    ToastUtils.showToast(EditCodeActivity.this,"");
                                                }
                                            }

                                        }
                                    });

                        }
                    }
                });

    }

    /**
     * Returns the initEngine result when TbsFileInterfaceImpl reports no loaded engine, and -1
     * when one is already loaded. Both login paths call it just before opening MyMainActivity and
     * ignore the value.
     */
    public int initTbsEngine() {
        if (!TbsFileInterfaceImpl.isEngineLoaded()){
            return TbsFileInterfaceImpl.initEngine(this);
        }
        return -1;
    }

    /**
     * Asks the server for a new code. It fetches a "smsVerifyCode" client token, then sends type
     * and phone through ApiCalls.modifyItem and parses the reply as CodeResponse. Error code "0"
     * restarts countdownTimer; any other code shows the server's error message. The numbers 3, 2
     * and 0 stand for reset, login and other, mirroring the strings verifySmsCode sends.
     */
    protected void resendVerifyCode(String phone,int type) {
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
                        ToastUtils.showToast(EditCodeActivity.this, "");
                    }

                    @Override
                    public void onNext(String s) {
                        if (TextUtils.isEmpty(s)){
                            ToastUtils.showToast(EditCodeActivity.this,"");
                        }else {
                            WuhanToken wuhanToken = new Gson().fromJson(s, WuhanToken.class);
                            ApiCalls.modifyItem(type,phone,wuhanToken.getAccess_token())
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
                                            ToastUtils.showToast(EditCodeActivity.this, "");
                                        }

                                        @Override
                                        public void onNext(String s) {
                                            if (TextUtils.isEmpty(s)){
                                                ToastUtils.showToast(EditCodeActivity.this,"");
                                            }else {
                                                CodeResponse codeResponse = new Gson().fromJson(s, CodeResponse.class);
                                                if (codeResponse.getErrorCode().equals("0")){
                                                    countdownTimer.start();
                                                }else {
                                                    ToastUtils.showToast(EditCodeActivity.this,"" + codeResponse.getErrorMsg());
                                                }
                                            }

                                        }
                                    });
                        }
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_code);
        // ButterKnife.bind must follow setContentView so that toolbar and resend_tv are set before
        // bindTitleBar and the handler use them.
        ButterKnife.bind(this);
        bindTitleBar(toolbar, true, "");
        countdownTimer = new CountdownTimer();
        // The timer receives the handler before it is first started, so the label gets its
        // updates.
        countdownTimer.setHandler(handler);
        ReportUtils.reportBehavior(this,"","","","","0");
        Intent intent = getIntent();
        isBind = intent.getBooleanExtra("bind",false);
        TextView address_tv = (TextView) findViewById(R.id.send_address_tv);
        phone = intent.getStringExtra("phone");
        extraValue = intent.getStringExtra("id");
        isLogin = intent.getBooleanExtra("login",false);
        isReset = intent.getBooleanExtra("reset",false);
        // If the phone extra is missing, Java string concatenation shows the text "null" after the
        // prefix.
        address_tv.setText("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u5230\uff1a" + phone);
        TextView set_tv = (TextView) findViewById(R.id.set_tv);
        codeInput = (VerCodeInputView) findViewById(R.id.edit);
        // A one-element array lets the anonymous listener store the last completed code, since it
        // may only capture effectively final locals.
        final String[] lastCode = {""};
        codeInput.setOnCompleteListener(new VerCodeInputView.CompleteListener() {
            @Override
            public void onComplete(String str) {
                lastCode[0] = str;
                // Reset takes precedence over login. The chosen type travels through
                // VerifyCodeSubscriber to the server, and SendCodeSubscriber later uses the same
                // flag order to pick the next screen.
                if (isReset){
                    verifySmsCodeHelper(EditCodeActivity.this,str,"3");
                }else if (isLogin){
                    verifySmsCodeHelper(EditCodeActivity.this,str,"2");
                }else {
                    verifySmsCodeHelper(EditCodeActivity.this,str,"0");
                }

            }
        });
        TextView resend_tv = findViewById(R.id.resend_tv);
        resend_tv.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onSafeClick(View view) {
                // Uses the same flag order as code completion, with numeric types in place of the
                // strings.
                if (isReset){
                    resendVerifyCode(phone,3);
                }else if (isLogin){
                    resendVerifyCode(phone,2);
                }else {
                    resendVerifyCode(phone,0);
                }
            }
        });
        // The countdown starts as soon as the screen opens, with the same call used after a
        // successful resend.
        countdownTimer.start();
        codeInput.requestInputFocus();


        findStatusView();
        // Runs last in onCreate and sets cloudName and the global hosts that a later login copies
        // into the saved account.
        loadCloudConfig();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtils.reportBehavior(this,"","","","","0");
    }

    /**
     * These static helpers let other classes in the package reach the private verifySmsCode and
     * loginByValidateCode. SendCodeSubscriber uses the login helper once a code is accepted in
     * login mode.
     */
    static void verifySmsCodeHelper(EditCodeActivity activity,String code,String type) {
        activity.verifySmsCode(code,type);
    }

    static void loginByValidateCodeHelper(EditCodeActivity activity,String phone,String code) {
        activity.loginByValidateCode(phone,code);
    }

}
