package com.torletia.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.ui.WebActivity;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.CloudServer;

/** Job 35: a web tool of the tool grid in the app's browser, with the account's token and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebToolTest extends WebToolsHost {

    @Test
    public void webToolOpensItsPageWithTheTokenAndAnswersThePage() throws Exception {
        user = accounts.register("13912340001", "zhao", "abc12345");
        JsonObject signIn = JsonParser.parseString(passwordSignIn("zhao", "abc12345")).getAsJsonObject();
        String token = signIn.get("access_token").getAsString();
        MyMainActivity home = home(signIn.toString(), token);

        tapTool(home, "智慧课堂");
        WebActivity web = start(WebActivity.class, nextStarted(WebActivity.class));
        WebView view = webView(web.findViewById(R.id.fl_container));
        assertNotNull(view);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(standIns.cloud.getUrl() + "/" + token, url);
        assertEquals(url, ((EditText) web.findViewById(R.id.url_et)).getText().toString());

        // The page, as the stand-in serves it, calls the bridge the app put in as "android".
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(CloudServer.bytes(in), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains(token));
        Matcher call = Pattern.compile("window\\.android\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(call.find());
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        Method method = bridge.getClass().getMethod(call.group(1));
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        assertEquals(user.uid, method.invoke(bridge));

        // Back with no page to go back to leaves the tool.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void typedAddressOfAnotherSiteGetsNoBridge() throws Exception {
        user = accounts.register("13912340002", "qian", "abc12345");
        JsonObject signIn = JsonParser.parseString(passwordSignIn("qian", "abc12345")).getAsJsonObject();
        MyMainActivity home = home(signIn.toString(), signIn.get("access_token").getAsString());
        tapTool(home, "智慧课堂");
        WebActivity web = start(WebActivity.class, nextStarted(WebActivity.class));
        WebView view = webView(web.findViewById(R.id.fl_container));
        EditText address = web.findViewById(R.id.url_et);
        String toolPage = shadowOf(view).getLastLoadedUrl();

        address.setText("http://other.example/page");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://other.example/page", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("android"));

        address.setText(toolPage);
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(shadowOf(view).getJavascriptInterface("android"));
    }
}
