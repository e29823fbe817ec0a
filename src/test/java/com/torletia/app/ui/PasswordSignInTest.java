package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.Account;
import com.torletia.app.model.NewHuaShiResponseData;
import com.torletia.starET.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in with account and password: on the main cloud (MainSignInActivity, as the phone sign-in
 * screen opens it) and on a school cloud chosen in the cloud dialog (SignInActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest extends SignInHost {

    @Test
    public void mainCloudAccountSignsInWithItsPassword() {
        accounts.register("13712345678", "赵老师", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSignInActivity.class)
                .putExtra("reset", true).putExtra("Back", true);
        MainSignInActivity screen = start(MainSignInActivity.class, intent);
        assertEquals(View.GONE, screen.findViewById(R.id.cloud_rl).getVisibility());
        screen.read_cb.performClick();
        screen.mEmailEt.setText("13712345678");
        screen.mPasswordEt.setText("wrong999");
        screen.mSignInTv.performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Account.getCurrent());

        screen.mPasswordEt.setText("abc12345");
        screen.mSignInTv.performClick();
        awaitStarted(MyMainActivity.class);
        Account account = Account.getCurrent();
        assertEquals("4", account.getCloudId());
        assertTrue(account.isMainLogin());
        assertEquals("赵老师", account.getNickname());
    }

    @Test
    public void signInSendsTheLoginRecord() {
        accounts.register("13712345678", "赵老师", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSignInActivity.class)
                .putExtra("reset", true).putExtra("Back", true);
        MainSignInActivity screen = start(MainSignInActivity.class, intent);
        screen.read_cb.performClick();
        screen.mEmailEt.setText("13712345678");
        screen.mPasswordEt.setText("abc12345");
        screen.mSignInTv.performClick();
        awaitStarted(MyMainActivity.class);

        JsonObject[] login = new JsonObject[1];
        await(() -> {
            for (JsonObject record : accounts.records()) {
                if ("login".equals(record.get("key").getAsString())) {
                    login[0] = record.getAsJsonArray("param").get(0).getAsJsonObject();
                }
            }
            return login[0] != null;
        });
        assertEquals("1", login[0].get("islogin").getAsString());
        assertEquals(Account.getCurrent().getUserId(), login[0].get("uid").getAsString());
    }

    @Test
    public void schoolCloudFromTheCloudDialogSignsIn() {
        accounts.register("13612345678", "school01", "pass1234");
        SignInActivity screen = start(SignInActivity.class);
        screen.changeCloud();
        idle();
        RecyclerView list = screen.cloudDialog.findViewById(R.id.school_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        // The main cloud "4" is not offered here.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.name_tv).performClick();
        idle();
        assertFalse(screen.cloudDialog.isShowing());
        assertEquals("学校教育云", screen.mCloudNameTv.getText().toString());
        // Cloud "2" forbids registration.
        assertEquals(View.GONE, screen.mRegisterTv.getVisibility());

        screen.read_cb.performClick();
        screen.mEmailEt.setText("school01");
        screen.mPasswordEt.setText("pass1234");
        screen.mSignInTv.performClick();
        awaitStarted(MyMainActivity.class);
        Account account = Account.getCurrent();
        assertEquals("2", account.getCloudId());
        assertFalse(account.isMainLogin());
        assertEquals("https://school.example", account.getCloudaccounthost());
        NewHuaShiResponseData login = new Gson().fromJson(account.getLoginData(), NewHuaShiResponseData.class);
        assertEquals(account.getAccessToken(), login.getResult().getToken());

        // The stored login passes the start-up check.
        launch();
        nextStarted(MyMainActivity.class);
    }
}
