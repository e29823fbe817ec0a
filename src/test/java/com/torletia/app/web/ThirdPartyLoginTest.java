package com.torletia.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/** Job 36: the third-party platform log-in ("智慧职教") with credentials from the account service. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends WebToolsHost {
    static final String PLATFORM = "com.uzmap.pkg.uzapp.UZApplication";

    private MyMainActivity signedInHome() throws Exception {
        user = accounts.register("13912340002", "qian", "abc12345");
        JsonObject signIn = JsonParser.parseString(passwordSignIn("qian", "abc12345")).getAsJsonObject();
        return home(signIn.toString(), signIn.get("access_token").getAsString());
    }

    /** Taps the tool, waits for the stand-in's credentials and confirms the offer to open the platform. */
    private void openPlatform(MyMainActivity home) {
        tapTool(home, "智慧职教");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        idle();
    }

    private Intent nextView() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** The parameters are those the account service signed: Base64 of the user, with its SHA-256. */
    private void assertSigned(Uri uri) throws Exception {
        String param = uri.getQueryParameter("param");
        JsonObject sent = JsonParser.parseString(new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("qian", sent.get("username").getAsString());
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(param.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), uri.getQueryParameter("sign"));
    }

    @Test
    public void installedPlatformAppIsOpenedWithTheSignedParameters() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo platform = new PackageInfo();
        platform.packageName = PLATFORM;
        packages.installPackage(platform);
        MyMainActivity home = signedInHome();

        openPlatform(home);
        Intent view = nextView();
        assertEquals("zhzjthirdlogin", view.getData().getScheme());
        assertSigned(view.getData());
    }

    @Test
    public void withoutThePlatformAppTheBrowserOpensItsPage() throws Exception {
        // A browser is the only app for web pages; nothing handles the platform's own links.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        MyMainActivity home = signedInHome();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        openPlatform(home);
        Intent view = nextView();
        assertEquals("https", view.getData().getScheme());
        assertEquals("/sites/zhzj/mobile/thirdlogin/third.html", view.getData().getPath());
        assertSigned(view.getData());
    }

    @Test
    public void withoutLoginDataTheAppSaysSoAndOpensNothing() throws Exception {
        user = accounts.register("13912340003", "sun", "abc12345");
        JsonObject signIn = JsonParser.parseString(passwordSignIn("sun", "abc12345")).getAsJsonObject();
        MyMainActivity home = home("", signIn.get("access_token").getAsString());

        tapTool(home, "智慧职教");
        assertEquals("缺少数据请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextView());
    }
}
