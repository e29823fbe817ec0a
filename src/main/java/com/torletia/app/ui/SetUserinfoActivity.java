/*
 * Collects a username and a twice-entered password, checks them locally, then registers the
 * account through two chained server calls and, on success, stores an Account and opens
 * MyMainActivity. onCreate reads the phone, code and bind flag from the launching Intent, limits
 * what the username box accepts and calls initCloudConfig, which fills the cloud fields and the
 * static hosts in AppConfig. sendCode runs when the action view is clicked: it fetches a client
 * token and then calls uploadCourseInfo with it. When bind is true, the registration result goes
 * to bindWeChatUser, which fetches a second token and calls fetchRecords before saving the same
 * kind of Account.
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.CodeLoginResponse;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.util.ArrayList;
import java.util.regex.Pattern;

import rx.schedulers.Schedulers;
import app.remote.ApiCalls;
import config.AppConfig;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.torletia.app.database.AccountDataStore;
import rx.Subscriber;

/** 设置用户信息 */
public class SetUserinfoActivity extends BaseActivity {

  @BindView(com.torletia.starET.R.id.et_password)
  EditText et_password;
  @BindView(com.torletia.starET.R.id.et_save_password)
  EditText et_save_password;
  @BindView(com.torletia.starET.R.id.et_username)
  EditText et_username;
  @BindView(com.torletia.starET.R.id.ll_signup_action)
  LinearLayout ll_action;
  @BindView(com.torletia.starET.R.id.toolbar)
  View toolbar;
  /**
   * Phone and code come from the launching Intent and are sent unchanged with the registration
   * request.
   */
  String phone;
  String code;
  /**
   * Read in onCreate and passed to fetchRecords in bindWeChatUser.
   */
  String wxCode;
  /**
   * Set by initCloudConfig from the chosen cloud; the registration handlers build their own local
   * list instead.
   */
  ArrayList<SchoolInfo> userTypes;
  /**
   * Filled by initCloudConfig together with cloudName, which is copied onto every Account saved
   * here.
   */
  private String cloudId;
  String cloudName;
  /**
   * When true, a successful registration is handed to bindWeChatUser instead of being saved
   * directly in sendCode.
   */
  boolean bind;
  /**
   * True only when the chosen cloud's plain-text value is exactly the string "true".
   */
  private boolean plainText;

  /**
   * Chooses one cloud entry and copies its note host and account host into AppConfig, along with
   * its name, id, user types and plain-text flag. The cloud list is loaded through CloudSyncUtils
   * only when AppConfig.cloudInfo is still null, and is then cached there. With no last account,
   * or when useDefaultCloud is set and the last account's cloud id is "4", preferences are cleared
   * and entry 0 is used. Otherwise the entry matching the account's cloud id is used, or entry 0
   * if the account has no cloud id.
   */
  private void initCloudConfig() {

    Account account = AccountDataStore.getlastCurrent();
    if (AppConfig.cloudInfo == null) {
      AppConfig.cloudInfo = CloudSyncUtils.loadCloudInfo(this);
    }
    CloudInfoBean cloudInfoBean = AppConfig.cloudInfo;
    if (cloudInfoBean != null) {
      ArrayList<CloudBean> cloudBeans = cloudInfoBean.getCloudlist();
      if (account != null) {
        // Example: useDefaultCloud true and a last account on cloud "4" clears preferences and
        // takes entry 0, whatever that entry's id is.
        if (AppConfig.useDefaultCloud && "4".equals(account.getCloudId())) {
          PreferenceHelper.getInstance().clear();
          // An empty cloud list leaves the hosts and the cloud fields unchanged.
          if (cloudBeans.size() > 0) {
            AppConfig.noteHost = cloudBeans.get(0).getCloudnotehost();
            AppConfig.accountHost = cloudBeans.get(0).getCloudaccounthost();
            userTypes = cloudBeans.get(0).getUserTypes();
            if (TextUtils.equals("true", cloudBeans.get(0).getPlainText())) plainText = true;
            else plainText = false;
            cloudName = cloudBeans.get(0).getCloudName();
            cloudId = cloudBeans.get(0).getCloudId();
          }
        } else {
          if (account.getCloudId() != null) {
            // The first entry whose id equals the account's wins; if none matches, nothing is
            // changed.
            for (int i = 0; i < cloudBeans.size(); i++) {
              CloudBean cloudBean = cloudBeans.get(i);
              if (cloudBean.getCloudId().equals(account.getCloudId())) {
                AppConfig.noteHost = cloudBean.getCloudnotehost();
                AppConfig.accountHost = cloudBean.getCloudaccounthost();
                userTypes = cloudBean.getUserTypes();
                if (TextUtils.equals("true", cloudBean.getPlainText())) plainText = true;
                else plainText = false;
                cloudName = cloudBean.getCloudName();
                cloudId = cloudBean.getCloudId();
                break;
              }
            }
          } else {
            if (cloudBeans.size() > 0) {
              CloudBean cloudBean = cloudBeans.get(0);
              AppConfig.noteHost = cloudBean.getCloudnotehost();
              AppConfig.accountHost = cloudBean.getCloudaccounthost();
              if (TextUtils.equals("true", cloudBean.getPlainText())) plainText = true;
              else plainText = false;
              userTypes = cloudBean.getUserTypes();
              cloudName = cloudBean.getCloudName();
              cloudId = cloudBean.getCloudId();
            }
          }
        }
      } else {
        // With no previous account, preferences are wiped before the first cloud is chosen.
        PreferenceHelper.getInstance().clear();
        if (cloudBeans.size() > 0) {
          AppConfig.noteHost = cloudBeans.get(0).getCloudnotehost();
          AppConfig.accountHost = cloudBeans.get(0).getCloudaccounthost();
          userTypes = cloudBeans.get(0).getUserTypes();
          if (TextUtils.equals("true", cloudBeans.get(0).getPlainText())) plainText = true;
          else plainText = false;
          cloudName = cloudBeans.get(0).getCloudName();
          cloudId = cloudBeans.get(0).getCloudId();
        }
      }
    } else {
      // With no cloud list at all, the values stored on the current account are used; userTypes
      // and plainText are not set on this path.
      cloudName = Account.getCurrent().getCloudname();
      cloudId = Account.getCurrent().getCloudId();
      AppConfig.noteHost = Account.getCurrent().getCloudnotehost();
      AppConfig.accountHost = Account.getCurrent().getCloudaccounthost();
    }
  }

  /**
   * Loads the TBS reader engine only if it is not loaded yet and returns initEngine's result, or
   * -1 when it was already loaded; the callers in this class ignore the value.
   */
  public int initTbsEngine() {
    if (!TbsFileInterfaceImpl.isEngineLoaded()) {
      return TbsFileInterfaceImpl.initEngine(this);
    } else {
      return -1;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setStatusBarColor(Color.parseColor("#E1E1E7"));
    setContentView(com.torletia.starET.R.layout.activity_set_userinfo);
    ButterKnife.bind(this);
    // These extras are read later by sendCode and bindWeChatUser; a missing string extra gives
    // null, and bind defaults to false.
    this.code = getIntent().getStringExtra("code");
    this.phone = getIntent().getStringExtra("phone");
    this.bind = getIntent().getBooleanExtra("bind", false);
    wxCode = this.getIntent().getStringExtra("");
    setupTitleBar(toolbar, "设置用户信息");
    // Rejects a whole inserted chunk if any character in it is neither a letter by
    // Character.isLetter nor between '一' and '鿥'. Returning "" drops the chunk, and returning null
    // keeps it as typed. Example: pasting "ab1" drops all three characters, because '1' fails both
    // tests; digits, spaces and punctuation are never accepted.
    InputFilter numberInputFilter =
            new InputFilter() {

              @Override
              public CharSequence filter(
                  CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                  if (!Character.isLetter(s.charAt(i))) {
                    if (s.charAt(i) < '一' || s.charAt(i) > '鿥') {
                      return "";
                    }
                  }
                }
                return null;
              }
            };
    // setFilters replaces any filters already on the view, so this filter is the only one left on
    // the username box.
    et_username.setFilters(new InputFilter[] {numberInputFilter});
    // Runs after the views are bound and sets the hosts that the later requests use.
    initCloudConfig();
  }

  /**
   * Checks the inputs in a fixed order (username, password, confirmation, then equality) and stops
   * at the first failure with a toast; only fully valid input reaches the network chain.
   */
  @OnClick
  protected void sendCode() {
    final String username = et_username.getText().toString().trim();
    if (TextUtils.isEmpty(username)) {
      ToastUtils.showToast(this, "请输入用户名");
      return;
    }
    final String password = et_password.getText().toString().trim();
    // Both values are trimmed before checking, so spaces at either end are neither counted nor
    // sent.
    if (isInvalidPassword(password)) {
      ToastUtils.showToast(this, "密码必须包含至少一个英文字母、一个数字、并且长度不小于8位");
      return;
    }
    final String pwd = et_save_password.getText().toString().trim();
    if (isInvalidPassword(pwd)) {
      ToastUtils.showToast(this, "确认密码必须包含至少一个英文字母、一个数字、并且长度不小于8位");
      return;
    }
    if (!TextUtils.equals(password, pwd)) {
      ToastUtils.showToast(this, "密码与确认密码不一致");
      return;
    }
    // Step one fetches a client token for registration; because of the last observeOn, the results
    // arrive on the main thread, so the UI can be touched in the callbacks.
    ApiCalls.refreshClientToken("user_register")
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Subscriber<String>() {
              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                ToastUtils.showToast(SetUserinfoActivity.this, "");
              }

              @Override
              public void onNext(final String data) {
                if (TextUtils.isEmpty(data)) {
                  ToastUtils.showToast(SetUserinfoActivity.this, "");
                } else {
                  // The token JSON is parsed into WuhanToken, and its access token authorises the
                  // registration call.
                  final WuhanToken tokens = new Gson().fromJson(data, WuhanToken.class);
                  // Both the password and its confirmation are sent, along with the phone and code
                  // from the Intent.
                  ApiCalls.uploadCourseInfo(
                          phone, code, password, pwd, username, tokens.getAccess_token())
                      .subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .doOnNext(
                          new Action1<String>() {
                            @Override
                            public void call(String data) {}
                          })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                          new Subscriber<String>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                              ToastUtils.showToast(SetUserinfoActivity.this, "");
                            }

                            @Override
                            public void onNext(String s) {
                              // An empty body only shows a toast; nothing is saved.
                              if (!TextUtils.isEmpty(s)) {
                                final CodeLoginResponse codeLoginResponse =
                                    new Gson().fromJson(s, CodeLoginResponse.class);
                                if (codeLoginResponse != null) {
                                  final CodeLoginResponse.DataDTO data =
                                      codeLoginResponse.getData();
                                  if (data != null) {
                                    final CodeLoginResponse.DataDTO.UserDTO user = data.getUser();
                                    // Only error code "0" counts as success; any other code shows
                                    // the server's error message as a toast.
                                    if (codeLoginResponse.getError_code().equals("0")) {

                                      // With bind set, saving the account and opening the main
                                      // screen are left to bindWeChatUser, which receives the
                                      // parsed response.
                                      if (bind) {
                                        bindWeChatUser(user.getUid(), codeLoginResponse);
                                      } else {
                                        if (user != null) {
                                          // Reuses the stored account for this uid if one exists,
                                          // so its other saved values carry over.
                                          Account account =
                                              AccountDataStore.getCurrent(
                                                  data.getUser().getUid() + "", "");
                                          if (account == null) {
                                            account = new Account();
                                          }

                                          // User type "2" maps to role 1, and every other type to
                                          // role 0.
                                          if (TextUtils.equals(user.getType(), "2"))
                                            account.setRole(1);
                                          else account.setRole(0);
                                          // Scans every cloud entry; the last one with id "4" sets
                                          // the hosts and the user types, overriding what
                                          // initCloudConfig chose. The first of those user types
                                          // becomes the account's school.
                                          if (AppConfig.cloudInfo != null) {
                                            ArrayList<SchoolInfo> userTypes = null;
                                            ArrayList<CloudBean> cloudBeans =
                                                AppConfig.cloudInfo.getCloudlist();
                                            for (int i = 0; i < cloudBeans.size(); i++) {
                                              CloudBean cloudBean = cloudBeans.get(i);
                                              if (cloudBean.getCloudId().equals("4")) {
                                                AppConfig.noteHost = cloudBean.getCloudnotehost();
                                                AppConfig.accountHost =
                                                    cloudBean.getCloudaccounthost();
                                                userTypes = cloudBean.getUserTypes();
                                              }
                                            }
                                            if (userTypes != null && userTypes.size() > 0) {
                                              SchoolInfo schoolInfo = userTypes.get(0);
                                              account.setSchoolId(schoolInfo.getID());
                                              account.setSchoolJson(
                                                  new Gson().toJson(schoolInfo));
                                            }
                                          }
                                          // Stored account data is deleted before the new account
                                          // is saved.
                                          AccountDataStore.deleteAccount();
                                          account.setAccessToken(data.getAccess_token());
                                          if (!TextUtils.isEmpty(user.getLogin())) {
                                            account.setEmail(user.getLogin());
                                            account.setUserName(user.getLogin());
                                          }
                                          if (!TextUtils.isEmpty(user.getLogo())) {
                                            account.setAvatar(user.getLogo());
                                          }
                                          // Cloud id "4" is set here and again below; the password
                                          // fields are emptied and the saved-password flag is
                                          // cleared, so no password is kept on the account.
                                          account.setCloudId("4");
                                          account.setUserId("" + user.getUid());
                                          if (!TextUtils.isEmpty(user.getName())) {
                                            account.setNickname("" + user.getName());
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
                                          account.setForbidRegister("false");
                                          account.setPlainText("true");
                                          // The raw registration response string is stored as the
                                          // account's login data.
                                          account.setLoginData(s);
                                          account.save();
                                          // Crash reporting and the TBS engine are started before
                                          // the main screen opens.
                                          CrashReport.initCrashReport(
                                              getApplicationContext(), "", false);
                                          initTbsEngine();
                                          Intent intent2 =
                                              new Intent(
                                                  SetUserinfoActivity.this,
                                                  MyMainActivity.class);
                                          // No task flags are set here, unlike in bindWeChatUser;
                                          // this screen leaves the back stack through finish()
                                          // below.
                                          startActivity(intent2);
                                          // The flag is written only if it is still empty.
                                          if (TextUtils.isEmpty(
                                              PreferenceHelper.getInstance()
                                                  .getString(
                                                      "loginInfoString"))) {
                                            PreferenceHelper.getInstance()
                                                .putString("loginInfoString", "true");
                                          }
                                          // Reports the login and a behaviour event that carries
                                          // the user's name.
                                          ReportUtils.reportLogin(SetUserinfoActivity.this);
                                          ReportUtils.reportBehavior(
                                              SetUserinfoActivity.this,
                                              "",
                                              "",
                                              "" + user.getName(),
                                              "",
                                              "0");
                                          finish();
                                        }
                                        ToastUtils.showToast(SetUserinfoActivity.this, "");
                                      }
                                    } else {
                                      ToastUtils.showToast(
                                          SetUserinfoActivity.this,
                                          codeLoginResponse.getError_msg());
                                    }
                                  }
                                }
                              } else {
                                ToastUtils.showToast(SetUserinfoActivity.this, "");
                              }
                            }
                          });
                }
              }
            });
  }

  /**
   * Second stage, used when bind is set: fetches a client token, then calls fetchRecords with
   * wxCode, the uid from registration and that token. The account is saved only if that call
   * returns error code "0", and it is built from the registration response passed in.
   */
  protected void bindWeChatUser(String uid, CodeLoginResponse codeLoginResponse) {
    ApiCalls.refreshClientToken("wx_query")
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Subscriber<String>() {
              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                ToastUtils.showToast(SetUserinfoActivity.this, "");
              }

              @Override
              public void onNext(final String data) {
                if (TextUtils.isEmpty(data)) {
                  ToastUtils.showToast(SetUserinfoActivity.this, "");
                } else {
                  final WuhanToken tokens = new Gson().fromJson(data, WuhanToken.class);
                  ApiCalls.fetchRecords(wxCode, "", uid, tokens.getAccess_token())
                      .subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .doOnNext(
                          new Action1<String>() {
                            @Override
                            public void call(String data) {}
                          })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                          new Subscriber<String>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                              ToastUtils.showToast(SetUserinfoActivity.this, "");
                            }

                            @Override
                            public void onNext(String s) {
                              if (!TextUtils.isEmpty(s)) {
                                // Success here depends on the error code of the fetchRecords
                                // reply.
                                if (new Gson()
                                    .fromJson(s, CodeLoginResponse.class)
                                    .getError_code()
                                    .equals("0")) {
                                  // The account data comes from the registration response
                                  final CodeLoginResponse.DataDTO data =
                                      codeLoginResponse.getData();
                                  final CodeLoginResponse.DataDTO.UserDTO user = data.getUser();

                                  // Checks the registration response's code again; a non-zero
                                  // value is shown as the toast text.
                                  if (codeLoginResponse.getError_code().equals("0")) {
                                    Account account =
                                        AccountDataStore.getCurrent(data.getUser().getUid() + "", "");
                                    if (account == null) {
                                      account = new Account();
                                    }
                                    if (TextUtils.equals(user.getType(), "2"))
                                      account.setRole(1);
                                    else account.setRole(0);
                                    // Unlike sendCode, only the user types come from cloud "4";
                                    // the hosts stay as they were before this call.
                                    if (AppConfig.cloudInfo != null) {
                                      ArrayList<SchoolInfo> userTypes = null;
                                      ArrayList<CloudBean> cloudBeans =
                                          AppConfig.cloudInfo.getCloudlist();
                                      for (int i = 0; i < cloudBeans.size(); i++) {
                                        CloudBean cloudBean = cloudBeans.get(i);
                                        if (cloudBean.getCloudId().equals("4")) {
                                          userTypes = cloudBean.getUserTypes();
                                        }
                                      }
                                      if (userTypes != null && userTypes.size() > 0) {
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
                                    account.setUserId("" + user.getUid());
                                    if (!TextUtils.isEmpty(user.getName())) {
                                      account.setNickname("" + user.getName());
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
                                    account.setForbidRegister("false");
                                    account.setPlainText("true");
                                    // The login data here is the registration response
                                    // re-serialised by Gson, not the raw string.
                                    account.setLoginData(
                                        new Gson().toJson(codeLoginResponse));
                                    account.save();
                                    ToastUtils.showToast(SetUserinfoActivity.this, "");
                                    CrashReport.initCrashReport(
                                        getApplicationContext(), "", false);
                                    initTbsEngine();
                                    Intent intent2 =
                                        new Intent(
                                            SetUserinfoActivity.this, MyMainActivity.class);
                                    // CLEAR_TASK together with NEW_TASK clears the existing
                                    // activities from the task, so the main screen starts a fresh
                                    // task.
                                    intent2.setFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);
                                    if (TextUtils.isEmpty(
                                        PreferenceHelper.getInstance().getString("loginInfoString"))) {
                                      PreferenceHelper.getInstance().putString("loginInfoString", "true");
                                    }
                                    ReportUtils.reportLogin(SetUserinfoActivity.this);
                                    ReportUtils.reportBehavior(
                                        SetUserinfoActivity.this,
                                        "绑定用户信息",
                                        "",
                                        "" + user.getName(),
                                        "",
                                        "0");
                                    finish();
                                  } else {
                                    ToastUtils.showToast(
                                        SetUserinfoActivity.this,
                                        "" + codeLoginResponse.getError_code());
                                  }
                                } else {
                                  ToastUtils.showToast(SetUserinfoActivity.this, "");
                                }
                              } else {
                                ToastUtils.showToast(SetUserinfoActivity.this, "");
                              }
                            }
                          });
                }
              }
            });
  }

  /**
   * Returns true when the text breaks the rule of at least one letter in either case
   * (CASE_INSENSITIVE), at least one digit and at least 8 characters of any kind. Example:
   * "abc12345" passes and gives false, while "abcdefgh" (no digit) and "ab12" (too short) both
   * give true. The pattern is compiled again on each call.
   */
  public boolean isInvalidPassword(String pwd) {
    Pattern pat =
        Pattern.compile("^(?=.*[a-z])(?=.*\\d).{8,}$", Pattern.CASE_INSENSITIVE);
    return !pat.matcher(pwd).matches();
  }
}
