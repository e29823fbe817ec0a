package com.torletia.app;

import android.app.Activity;
import android.content.Intent;

import com.torletia.app.model.Account;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the tests of screens that Android starts by intent: a teacher (u1) is signed
 * in, and the screens a test starts are closed after it.
 */
public abstract class ScreensHost {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen by intent as Android does (created, started, resumed). */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Before
    public void signInTeacher() {
        Account account = new Account();
        account.setUserId("u1");
        account.setAccessToken("token");
        account.save();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }
}
