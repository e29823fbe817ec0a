package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.torletia.app.Host;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.service.AuthService;
import com.torletia.app.service.ConnectionService;
import com.torletia.app.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AppConfig;
import standin.StandIns;
import standin.cloud.AccountApi;

/**
 * The host's part for the sign-in tests: the stand-ins run, the process-wide settings start as in a
 * new process, screens are started the way Android starts them (with the intent the app sent) and
 * destroyed after the test.
 */
public abstract class SignInHost extends Host {
    protected StandIns standIns;
    protected AccountApi accounts;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        standIns = Host.start();
        accounts = AccountApi.current();
        AppConfig.cloudInfo = null;
        AppConfig.accountHost = "http://user.portal.example/";
        AppConfig.noteHost = "http://www.portal.example/";
        PreferenceHelper.getInstance().reload();
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        idle();
        // The cloud and PC links a start opened end with the process, as on the sign-in screen.
        AuthService.getInstance().reset();
        ConnectionService.getInstance().reset();
        idle();
        standIns.stop();
    }

    /** A cloud list holding only cloud 5, so the sign-in screens find no user types of cloud 4. */
    protected static void useCloudListWithoutCloud4() {
        AppConfig.cloudInfo = new Gson().fromJson("{\"cloudlist\":[{\"CloudId\":\"5\",\"ClientID\":\"staret\","
                + "\"ClientSecret\":\"staret\",\"Cloudaccounthost\":\"http://user.portal.example/\"}]}", CloudInfoBean.class);
    }

    /** On the code screen: the phone, the terms ticked, the code asked for, then the code the cloud sent. */
    protected void signInWithCodeSentTo(SignByCodeActivity byCode, String phone) {
        byCode.et_phone.setText(phone);
        byCode.read_cb.performClick();
        byCode.tv_sign_in.performClick();
        follow(EditCodeActivity.class).codeInput.getEditText().setText(accounts.codeSentTo(phone));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * The next screen of the app that was started (system screens, such as the permission request,
     * are passed over), or null.
     */
    protected static Intent nextAppScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The next screen the app started, which must be the given one; it is not created. */
    protected Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = nextAppScreen();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits (real requests to the stand-ins, answers on the main looper) for the next started screen. */
    protected Intent awaitStarted(Class<? extends Activity> screen) {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = nextAppScreen()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the next started screen and creates it with the app's intent. */
    protected <T extends Activity> T follow(Class<T> screen) {
        return start(screen, awaitStarted(screen));
    }

    /** The launcher's intent, as the manifest declares it (LaunchActivity). */
    protected static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts LaunchActivity from the launcher and lets its 500 ms delay pass. */
    protected void launch() {
        start(LaunchActivity.class, launcher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the condition holds (the stand-ins answer over real sockets). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
