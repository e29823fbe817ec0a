package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.torletia.app.model.Account;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.cloud.AccountApi;

/**
 * Sign-in by SMS code from the first start: the agreement tick, the phone screen, the code screen
 * and, for a phone the service does not know, the profile screen that registers it; then the next
 * start. A wrong code keeps the user on the code screen with the service's message. The phone
 * screen's agreement link opens the agreement page the cloud serves.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsSignInTest extends SignInHost {
    static final String PHONE = "13812345678";

    /** From the launcher to the code screen for PHONE. */
    EditCodeActivity toCodeScreen() {
        launch();
        NewMainSignInActivity signIn = follow(NewMainSignInActivity.class);
        signIn.read_cb.performClick();
        idle();
        signIn.findViewById(R.id.login_phone_ll).performClick();
        idle();
        SignByCodeActivity byCode = follow(SignByCodeActivity.class);
        byCode.et_phone.setText(PHONE);
        byCode.read_cb.performClick();
        assertTrue(byCode.tv_sign_in.isEnabled());
        byCode.tv_sign_in.performClick();
        EditCodeActivity code = follow(EditCodeActivity.class);
        assertEquals(PHONE, code.phone);
        return code;
    }

    @Test
    public void unknownPhoneIsRegisteredAndTheNextStartOpensHome() {
        EditCodeActivity code = toCodeScreen();
        assertFalse(code.isLogin);
        String sent = accounts.codeSentTo(PHONE);
        assertNotNull(sent);
        code.codeInput.getEditText().setText(sent);

        SetUserinfoActivity profile = follow(SetUserinfoActivity.class);
        profile.et_username.setText("张老师");
        profile.et_password.setText("abc12345");
        profile.et_save_password.setText("abc12345");
        profile.ll_action.performClick();
        awaitStarted(MyMainActivity.class);

        AccountApi.User user = accounts.user(PHONE);
        assertEquals("张老师", user.name);
        assertEquals("abc12345", user.password);
        Account account = Account.getCurrent();
        assertEquals(user.uid, account.getUserId());
        assertEquals("4", account.getCloudId());
        assertTrue(account.isMainLogin());

        launch();
        nextStarted(MyMainActivity.class);
    }

    @Test
    public void knownPhoneSignsInWithItsCode() {
        accounts.register(PHONE, "李老师", "abc12345");
        EditCodeActivity code = toCodeScreen();
        assertTrue(code.isLogin);
        code.codeInput.getEditText().setText(accounts.codeSentTo(PHONE));
        awaitStarted(MyMainActivity.class);
        assertEquals(accounts.user(PHONE).uid, Account.getCurrent().getUserId());
        assertEquals("李老师", Account.getCurrent().getNickname());
    }

    @Test
    public void knownPhoneSignsInWhenTheCloudListHasNoCloud4() {
        accounts.register(PHONE, "李老师", "abc12345");
        useCloudListWithoutCloud4();
        SignByCodeActivity byCode = start(SignByCodeActivity.class);
        signInWithCodeSentTo(byCode, PHONE);
        awaitStarted(MyMainActivity.class);
        assertEquals(accounts.user(PHONE).uid, Account.getCurrent().getUserId());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStays() {
        EditCodeActivity code = toCodeScreen();
        String sent = accounts.codeSentTo(PHONE);
        code.codeInput.getEditText().setText(sent.equals("000000") ? "111111" : "000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertNull(nextAppScreen());
        assertNull(accounts.user(PHONE));
    }

    @Test
    public void agreementLinkOpensTheServedAgreementPage() throws Exception {
        SignByCodeActivity byCode = start(SignByCodeActivity.class);
        ClickableSpan[] links = ((Spanned) byCode.mTipTv.getText()).getSpans(0, 6, ClickableSpan.class);
        links[0].onClick(byCode.mTipTv);
        Web2Activity page = follow(Web2Activity.class);
        String url = shadowOf(webView(page.findViewById(R.id.fl_container))).getLastLoadedUrl();
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>用户协议</title>"));
    }
}
