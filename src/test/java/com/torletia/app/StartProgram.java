package com.torletia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * Starts the program the way a phone does, with this machine as the host: the stand-ins run
 * (cloud server and MQTT broker, StandIns) and paho's MqttService is bound (Host.start()), the
 * application starts (Robolectric creates StarEtApplication from the manifest) and LaunchActivity
 * is started from the launcher intent. Every screen the program then starts is created with the
 * intent it was started with, and each screen reached is printed: its class and the texts it
 * shows (with those of any dialog it opened). Not a test: run it with
 * mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /** Quiet time (virtual and real) after which no further screen is expected. */
    private static final long SETTLE_MS = 3000;

    @Test
    public void start() throws Exception {
        StandIns standIns = Host.start();
        try {
            System.out.println("Stand-ins: cloud " + standIns.cloud.getUrl() + ", broker " + standIns.broker.getUri());
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            int count = 0;
            while (intent != null && count < 20) {
                Activity screen = create(intent);
                count++;
                intent = awaitNextScreen();
                print(count, screen);
            }
            System.out.println("No further screen was started.");
        } finally {
            standIns.stop();
        }
    }

    private static Activity create(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets time pass on the main looper (and for the stand-ins' answers) until a screen is started. */
    private static Intent awaitNextScreen() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long virtual = 0;
        while (virtual < SETTLE_MS || System.currentTimeMillis() - quietSince < SETTLE_MS / 3) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            virtual += 100;
            Thread.sleep(10);
        }
        return null;
    }

    private static void print(int number, Activity screen) {
        System.out.println("Screen " + number + ": " + screen.getClass().getName()
                + (screen.isFinishing() ? " (finished)" : ""));
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + String.join(" | ", texts));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == screen) {
                List<String> dialogTexts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("  dialog: " + String.join(" | ", dialogTexts));
            }
        }
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
