/*
 * Profile screen that shows the current account's nickname and avatar. Taps open the memory,
 * settings, user info and suggestion screens, a tap on the avatar shows an info dialog, and
 * another tap logs the user out. Every value is read from Account.getCurrent() at the moment it is
 * needed, so calling refreshUserInfo again redraws the screen for whatever account is current.
 * Click handlers are wired through ButterKnife annotations. exitAccount tears down connections and
 * stored data before sending the user to a sign-in screen.
 */
package com.torletia.app.ui.newui.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.UserInfo;
import com.torletia.app.ui.MainSignInActivity;
import com.torletia.app.ui.MemoryActivity;
import com.torletia.app.ui.SettingActivity;
import com.torletia.app.ui.SignInActivity;
import com.torletia.app.ui.SuggestActivity;
import com.torletia.app.ui.UserInfoActivity;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.widget.CustomDialog;
import com.torletia.starET.R;

import config.AppConfig;

import app.connect.ConnectionState;

import app.connection.ControlStreamClient;
import app.connection.PushStreamClient;

import com.torletia.app.database.DeviceRepository;
import com.torletia.app.database.NoteFileDataStore;
import com.torletia.app.database.PageDetailDao;
import com.torletia.app.database.AccountDataStore;

@SuppressLint("NonConstantResourceId")
public class MyInfoFragment extends Fragment {
    @BindView(R.id.avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.nickname_tv)
    TextView mNicknameTv;

    /**
     * Same font pinning as the other fragment: with AppConfig.fixFontScale set, fontScale is
     * forced to 1 and scaledDensity is set equal to density.
     */
    private void resetFontScale() {
        if (AppConfig.fixFontScale) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = 1.0f; // 如果不希望文字大小随系统设置改变，则直接设为1
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Needs the bound views, so it can only run after ButterKnife.bind. Glide shows default_header
     * while loading and on failure, and circleCrop applied after centerCrop gives a round avatar.
     */
    public void refreshUserInfo() {
        this.mNicknameTv.setText(Account.getCurrent().getNickname());
        Glide.with(getActivity())
                .load(Account.getCurrent().getAvatar())
                .centerCrop()
                .placeholder(R.mipmap.default_header)
                .error(R.mipmap.default_header)
                .circleCrop()
                .into(this.mAvatarIv);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_info, container, false);

        resetFontScale();

        // Binding comes before refreshUserInfo, which writes into mNicknameTv and mAvatarIv.
        ButterKnife.bind(this, rootView);

        refreshUserInfo();

        return rootView;
    }

    @OnClick(R.id.memory_rl)
    public void toMemoryActivity() {
        Intent intent = new Intent(getActivity(), MemoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.setting_rl)
    public void toSettingActivity() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.info_rl)
    public void toUserInfoActivity() {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.suggest_rl)
    public void toSuggestActivity() {
        Intent intent = new Intent(getActivity(), SuggestActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.avatar_iv)
    public void toShowInfoDialog(){

        Account userInfo = Account.getCurrent();
        // Placeholder kept when there is no stored profile, when it fails to parse, or when it is
        // not of type 0.
        String schoolName = "暂无";
        // Stored profile JSON; a null or empty string skips parsing entirely.
        String userInfoTemp = PreferenceHelper.getInstance().getUserInfo();
        if(!TextUtils.isEmpty(userInfoTemp)){
            try{
                Gson gson = new Gson();
                UserInfo userInfoJson = gson.fromJson(userInfoTemp,UserInfo.class);
                // Only a profile of type 0 supplies a school name. Any exception while parsing
                // leaves the placeholder in place.
                boolean isPersonal = userInfoJson.getType() == 0 ? true : false;
                if(isPersonal)  schoolName   = userInfoJson.getSchoolName();

            } catch (Exception ignored) {
            }
        }

        ReportUtils.reportBehavior(getContext(),"点击","主程序","用户头像","查看用户信息","0");

        // The callback ignores its value, so the dialog only displays information.
        CustomDialog loginResultDialog = DialogUtils.showMyInfoUserDialog(getContext(),
                userInfo.getNickname(),userInfo.getCloudname(),schoolName,new CustomDialog.ValueCallback(){
                    @Override
                    public void onValue(int value) {
                    }
                });
        loginResultDialog.show();

    }



    @OnClick(R.id.exit_account_tv)
    public void exitAccount() {

        // Teardown order: in-memory state first, then the reports that still read the current
        // account, then stored data and the stream connections.
        ConnectionState.reset();
        DataCenterManager.getInstance().reset();
        AppConfig.cache.clear();

        // Read before AccountDataStore.logout, so the choice of sign-in screen below uses the
        // cloud id of the account being left.
        String oldCloudID = Account.getCurrent().getCloudId();

        ReportUtils.reportLogout(getContext());
        // The nickname is read here, before the stores are cleared below.
        ReportUtils.reportBehavior(getContext(),"登出","主程序",""+Account.getCurrent().getNickname(),"","0");

        DeviceRepository.clear();
        NoteFileDataStore.deleteAllData();
        AccountDataStore.logout();
        PageDetailDao.clear();
        ControlStreamClient.getInstance().close();
        PushStreamClient.getInstance().close2();

        // Cloud id "4" leads to MainSignInActivity; any other value, null included, leads to
        // SignInActivity. The host activity is finished in both cases, so back navigation cannot
        // return to this screen.
        if (TextUtils.equals(oldCloudID, "4")) {
            startActivity(new Intent(getActivity(), MainSignInActivity.class));
            getActivity().finish();
        } else {
            startActivity(new Intent(getActivity(), SignInActivity.class));
            getActivity().finish();

        }

    }
}
