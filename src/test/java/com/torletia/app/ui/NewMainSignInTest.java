package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.widget.UserInfoLayout;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The sign-in choice screen: each way to sign in opens only after the agreement is ticked, the
 * agreement links open the agreement pages, and the first tick on a new install asks for the
 * user info (first-run dialog) that is then stored and sent as an "owninfo" record.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainSignInTest extends SignInHost {

    @Test
    public void signInWaysOpenOnlyAfterTheAgreementTick() {
        NewMainSignInActivity screen = start(NewMainSignInActivity.class);
        assertFalse(screen.read_cb.isChecked());
        screen.findViewById(R.id.login_phone_ll).performClick();
        idle();
        assertNull(nextAppScreen());

        screen.read_cb.performClick();
        assertEquals("true", PreferenceHelper.getInstance().getString("isread"));
        screen.findViewById(R.id.login_phone_ll).performClick();
        idle();
        nextStarted(SignByCodeActivity.class);
        screen.findViewById(R.id.login_account_ll).performClick();
        idle();
        nextStarted(MainSignInActivity.class);
        screen.findViewById(R.id.login_cloud_ll).performClick();
        idle();
        nextStarted(SignInActivity.class);
    }

    @Test
    public void agreementLinksOpenTheAgreementPages() {
        NewMainSignInActivity screen = start(NewMainSignInActivity.class);
        ClickableSpan[] links = ((Spanned) screen.mTipTv.getText()).getSpans(0, screen.mTipTv.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(screen.mTipTv);
        Intent privacy = nextStarted(Web2Activity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        links[0].onClick(screen.mTipTv);

        Web2Activity page = follow(Web2Activity.class);
        FrameLayout container = page.findViewById(R.id.fl_container);
        WebView web = webView(container);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().endsWith("/app/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(System.getProperty("staret.server")));
    }

    @Test
    public void firstTickAsksForTheUserInfoAndSendsIt() {
        NewMainSignInActivity screen = start(NewMainSignInActivity.class);
        screen.read_cb.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UserInfoLayout info = screen.userInfoLayout;
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        info.findViewById(R.id.rg).performClick();
        info.<android.widget.EditText>findViewById(R.id.person_area_et).setText("东湖路1号");
        info.<android.widget.EditText>findViewById(R.id.devicename_et).setText("讲台平板");
        info.findViewById(R.id.person_district_tv).performClick();
        idle();
        // The city picker opens on the default district; confirm it.
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(picker, "确定");
        idle();
        assertEquals("湖北省武汉市洪山区", info.<android.widget.TextView>findViewById(R.id.person_district_tv).getText().toString());
        info.findViewById(R.id.save).performClick();
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("true", PreferenceHelper.getInstance().getString("installinfo"));
        assertTrue(PreferenceHelper.getInstance().getString("userinfo").contains("湖北省,武汉市,洪山区"));
        await(() -> ownInfo() != null);
        JsonObject param = ownInfo().getAsJsonArray("param").get(0).getAsJsonObject();
        assertEquals("洪山区", param.get("area").getAsString());
        assertEquals("东湖路1号", param.get("address").getAsString());
    }

    @Test
    public void schoolFormSendsTheSchoolShortName() {
        NewMainSignInActivity screen = start(NewMainSignInActivity.class);
        screen.read_cb.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UserInfoLayout info = screen.userInfoLayout;

        info.<android.widget.EditText>findViewById(R.id.school_name_et).setText("武汉市第一中学");
        info.<android.widget.EditText>findViewById(R.id.school_des_et).setText("武汉一中");
        info.<android.widget.EditText>findViewById(R.id.school_devicename_et).setText("讲台平板");
        info.findViewById(R.id.save).performClick();
        idle();

        await(() -> ownInfo() != null);
        JsonObject param = ownInfo().getAsJsonArray("param").get(0).getAsJsonObject();
        assertEquals("武汉市第一中学", param.get("officialschoolname").getAsString());
        assertEquals("武汉一中", param.get("shortschoolname").getAsString());
    }

    @Test
    public void bluetoothAnswerAfterTheScreenIsRecreatedClosesTheTip() {
        ActivityController<NewMainSignInActivity> controller = Robolectric.buildActivity(NewMainSignInActivity.class).setup();
        controller.get().read_cb.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());

        // The screen is rotated while the Bluetooth request is open; the new screen gets the answer.
        controller.recreate();
        controller.get().onRequestPermissionsResult(1001, new String[]{"android.permission.BLUETOOTH_CONNECT"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(tip.isShowing());
        controller.pause().stop().destroy();
    }

    JsonObject ownInfo() {
        for (JsonObject record : accounts.records()) {
            if ("owninfo".equals(record.get("key").getAsString())) {
                return record;
            }
        }
        return null;
    }

    static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.equals(((android.widget.TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
