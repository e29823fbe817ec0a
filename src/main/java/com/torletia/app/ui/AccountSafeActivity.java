/*
 * Shows the account-and-security screen, whose rows open agreement pages in Web2Activity or start
 * account deletion. AccountSafeActivity_ViewBinding fills the view fields and sends row clicks to
 * the methods here. Deletion runs as a chain: a confirm dialog calls logout, which first fetches a
 * client token and then sends a delete request with that token's access token. Only when the
 * reply's error code is "0" does it wipe local account data, close both stream clients and restart
 * at the sign-in screen in a fresh task. Every failure along the way ends in a toast or a log line
 * and leaves this screen open.
 */
package com.torletia.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.model.WxCodeResponse;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.starET.R;

import app.connect.ConnectionState;

import app.connection.ControlStreamClient;
import app.connection.PushStreamClient;

import config.AppConfig;

import com.torletia.commonlib.log.Mylog;

import com.torletia.app.database.DeviceRepository;
import com.torletia.app.database.NoteFileDataStore;
import com.torletia.app.database.PageDetailDao;
import com.torletia.app.database.ResourceDataBase;

import rx.Subscriber;

import app.remote.ApiCalls;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AccountSafeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    View toolbar;

    /**
     * Bound to user_rl, the same view whose clicks call toUserWeb.
     */
    @BindView(R.id.user_rl)
    View mUploadRl;

    /**
     * Bound to privacy_rl by the binding class, so the cloud-id check in onCreate shows or hides
     * the row that opens the privacy page.
     */
    @BindView(R.id.privacy_rl)
    View mLogOffRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsafe);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before this line and the visibility calls, because it is what
        // fills toolbar, mUploadRl and mLogOffRl; before it they are null.
        bindTitleBar(toolbar, true, "账号与安全");
        mUploadRl.setVisibility(View.VISIBLE);
        // TextUtils.equals is null-safe, so a missing cloud id simply takes the GONE branch; only
        // the exact string "4" shows the row.
        if (TextUtils.equals(Account.getCurrent().getCloudId(), "4")) {
            mLogOffRl.setVisibility(View.VISIBLE);
        } else {
            mLogOffRl.setVisibility(View.GONE);
        }
        findStatusView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after the base class's own teardown, so the close report is the last step of this
        // screen.
        ReportUtils.reportBehavior(this, "关闭", "主程序", "账户与安全", "", "0");
    }

    /**
     * Bound to logoff_rl by the binding class. Only flag 1 from the log-off dialog starts logout;
     * any other flag leaves the account untouched. The user id string is parsed as a decimal int
     * here, so a non-numeric id throws NumberFormatException before any request is made.
     */
    @OnClick @SuppressLint("NonConstantResourceId")
    void toLogoff() {
        DialogUtils.showLogOffDialog(this, new CustomBottomDialog.SizeCallback() {
            @Override
            public void onSizeChanged(int flag) {
                if (flag == 1) {
                    logout(Integer.parseInt(Account.getCurrent().getUserId()));
                }
            }
        });
    }

    /**
     * Bound to privacy_rl. The three web methods differ only in the "title" extra they put on the
     * intent.
     */
    @OnClick @SuppressLint("NonConstantResourceId")
    void toPrivacyWeb() {
        Intent intent = new Intent(this, Web2Activity.class);
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    @OnClick @SuppressLint("NonConstantResourceId")
    void toUserWeb() {
        Intent intent = new Intent(this, Web2Activity.class);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }
    @OnClick
    void tominorguideWeb() {
        Intent intent = new Intent(this, Web2Activity.class);
        intent.putExtra("title", "未成年人投诉指引");
        startActivity(intent);
    }
    /**
     * Takes the numeric user id for the delete request. The token that request needs is fetched
     * first, so the two requests always run in this order, and the second never starts if the
     * first fails or returns empty text.
     */
    protected void logout(final int userId) {
        // Each request runs on the scheduler given to subscribeOn and observeOn, with results handled on the
        // main-thread scheduler. The toasts and startActivity calls in the callbacks depend on that order.
        ApiCalls.refreshClientToken("user_logout").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(AccountSafeActivity.this, "注销失败");
            }

            @Override
            public void onNext(String s) {
                // An empty token reply is handled like a network error: toast and stop.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(AccountSafeActivity.this, "注销失败");
                } else {
                    // The token JSON is parsed on the main thread; its access token goes with the
                    // user id into the delete request below.
                    WuhanToken wuhanToken = new Gson().fromJson(s, WuhanToken.class);
                    ApiCalls.deleteRecord(userId, wuhanToken.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new rx.functions.Action1<String>() {
                        @Override
                        public void call(String s) {
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(AccountSafeActivity.this, "注销失败");
                        }

                        @Override
                        public void onNext(String s) {
                            // Any exception inside this block, such as a JSON parse error or a
                            // null error code, is only logged, so the user sees no toast in that
                            // case.
                            try {
                                // An empty body from the delete call counts as failure; no local
                                // data is cleared and this screen stays open.
                                if (!TextUtils.isEmpty(s)) {
                                    WxCodeResponse wxCodeResponse = new Gson().fromJson(s, WxCodeResponse.class);
                                    // "0" is the only success code; any other code shows the
                                    // server's error_msg as the toast text.
                                    if (wxCodeResponse.getError_code().equals("0")) {
                                        // In-memory state is reset first, then the stored account
                                        // is deleted, then the local stores are cleared and both
                                        // stream clients are closed, all before navigation.
                                        ConnectionState.reset();
                                        ToastUtils.showToast(AccountSafeActivity.this, "注销成功");
                                        DataCenterManager.getInstance().reset();
                                        AppConfig.cache.clear();
                                        Account.getCurrent().getCloudId();
                                        Account.getCurrent().delete();
                                        /**
                                         * 清空本地存储数据
                                         */
                                        DeviceRepository.clear();
                                        NoteFileDataStore.deleteAllData();
                                        ResourceDataBase.clear();
                                        PageDetailDao.clear();
                                        ControlStreamClient.getInstance().close();
                                        PushStreamClient.getInstance().close2();
                                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                                        // FLAG_ACTIVITY_NEW_TASK. Together they drop every
                                        // activity in the task, so Back from the sign-in screen
                                        // cannot return to screens of the deleted account, and
                                        // finish() ends this one as well.
                                        Intent intent = new Intent(AccountSafeActivity.this, NewMainSignInActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        ToastUtils.showToast(AccountSafeActivity.this, wxCodeResponse.getError_msg());
                                    }
                                } else {
                                    ToastUtils.showToast(AccountSafeActivity.this, "注销失败");
                                }
                            } catch (Exception e) {
                                Mylog.log("Exception " + e.getMessage());
                            }
                        }

                    });
                }
            }
        });
    }

}
