/*
 * Shows the user-info screen with a status-bar colour set in code. Both the back icon and the
 * UserInfoLayout callback close the activity. Open and close events are reported from onCreate and
 * onDestroy.
 */
package com.torletia.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torletia.app.utils.ReportUtils;
import com.torletia.app.widget.UserInfoLayout;
import com.torletia.starET.R;

public class UserInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        getWindow().setStatusBarColor(Color.parseColor("#E5E4E9"));
        ReportUtils.reportBehavior(UserInfoActivity.this, "打开", "主程序", "用户信息", "", "0");
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Put into partial-height mode before the callback is attached. The callback simply
        // finishes the activity, so the layout can dismiss the whole screen.
        UserInfoLayout layout = findViewById(R.id.UserInfoLayout);
        layout.setPartialHeightLayout();
        ((UserInfoLayout) findViewById(R.id.UserInfoLayout)).setCallback(new UserInfoLayout.Callback() {
            @Override
            public void callback() {
                finish();
            }
        });
        // Called last, after the content view and listeners are in place.
        findStatusView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtils.reportBehavior(UserInfoActivity.this, "关闭", "主程序", "用户信息", "", "0");
    }
}
