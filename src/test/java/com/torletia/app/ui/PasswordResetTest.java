package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Password reset as Android starts it (nothing in the app opens PasswordCodeActivity): the phone
 * screen sends a reset code, the code screen checks it and the reset screen sets the new password,
 * which the service then holds; the account sign-in screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends SignInHost {
    static final String PHONE = "13912345678";

    @Test
    public void codeFromTheServiceLeadsToTheNewPassword() {
        accounts.register(PHONE, "王老师", "old12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordCodeActivity.class)
                .putExtra("reset", true).putExtra("phone", PHONE);
        PasswordCodeActivity phoneScreen = start(PasswordCodeActivity.class, intent);
        assertTrue(phoneScreen.tv_sign_in.isEnabled());
        phoneScreen.tv_sign_in.performClick();

        EditCodeActivity code = follow(EditCodeActivity.class);
        assertTrue(code.isReset);
        code.codeInput.getEditText().setText(accounts.codeSentTo(PHONE));

        ResetPasswordCodeActivity reset = follow(ResetPasswordCodeActivity.class);
        assertEquals(PHONE, reset.phone);
        reset.et_password.setText("new12345");
        reset.et_save_password.setText("new12345");
        reset.findViewById(com.torletia.starET.R.id.ll_signup_action).performClick();

        awaitStarted(MainSignInActivity.class);
        assertEquals("new12345", accounts.user(PHONE).password);
    }
}
