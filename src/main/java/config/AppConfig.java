package config;

import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.ConnectedDevice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide settings and session state shared by the screens (static fields only), plus the
 * one switch that points the fixed server addresses of the code at another machine.
 *
 * Server switch: with the system property {@code staret.server} set (for example
 * {@code http://127.0.0.1:18080}), {@link #server(String)} replaces the scheme, host and port of
 * an http(s) URL with it; with {@code staret.broker} set (for example
 * {@code tcp://127.0.0.1:1883}), {@link #broker(String)} does the same for a tcp:// broker URI.
 * Without the properties both return their argument unchanged.
 */
public class AppConfig {

    // Request codes of the QR scanner screen; the scan result comes back in onActivityResult.
    public static final int REQUEST_CODE_SCAN = 201;

    // Pen widths offered by the note editor (thin, middle, thick); the stored default is 3.
    public static final int[] PEN_WIDTHS = {3, 6, 9};
    // A temporary (laser) stroke disappears this many ms after it is drawn.
    public static long tempStrokeDelay = 1000;

    // Touch timing of the remote control pad, in ms and px.
    public static long doubleTapInterval = 300;
    public static float doubleTapDistance = 100;
    public static long clickDelay = 300;
    public static long longPressDelay = 500;

    // Text is laid out at font scale 1 whatever the system font size.
    public static boolean fixFontScale = true;

    // Hosts of the signed-in account's cloud (from the cloud list or the stored account).
    public static String accountHost = server("http://user.portal.example/");
    public static String noteHost = server("http://www.portal.example/");
    public static String cloudHost;
    public static String cloudAccountHost;
    public static String cloudNoteHost;
    // Images of a note that are served by the note file host.
    public static String fileHost = noteHost;
    // An account of cloud "4" is moved to the first cloud of the list.
    public static boolean useDefaultCloud = false;

    // The cloud list (cloudlist.txt) as loaded at start, and the last one read or downloaded.
    public static CloudInfoBean cloudInfo;
    public static CloudInfoBean cloudInfoBean;

    public static boolean isHuawei;
    public static boolean isNotHuawei = true;
    public static boolean netConnected;

    // Device ids of the current session.
    public static ArrayList<String> deviceIds = new ArrayList<>();
    public static ArrayList<String> handledDeviceIds = new ArrayList<>();
    public static ArrayList<String> disconnectedDeviceIds = new ArrayList<>();
    public static ArrayList<ConnectedDevice> connectedDevices = new ArrayList<>();
    // The device the screen is being cast to, null when no cast runs.
    public static ConnectedDevice castDevice;
    public static boolean autoConnectDone;
    // The MQTT success handler skips asking whether the last PC is online.
    public static boolean skipDeviceOnlineQuery = false;

    // Data kept for the signed-in user; emptied at logout.
    public static HashMap<String, Object> cache = new HashMap<>();

    public static boolean permissionTipShown;
    public static boolean permissionRequested;
    public static boolean wechatLoginPending;
    // The user info dialog offers "skip".
    public static boolean showSkipUserInfo = true;

    /**
     * The given http(s) URL with its scheme, host and port replaced by the property
     * staret.server, e.g. "https://app.example/data/cloudlist.txt" gives
     * "http://127.0.0.1:18080/data/cloudlist.txt"; unchanged when the property is unset.
     */
    public static String server(String url) {
        return replaceOrigin(url, System.getProperty("staret.server"), "http://", "https://");
    }

    /**
     * The given tcp:// broker URI with its host and port replaced by the property staret.broker,
     * e.g. "tcp://broker.example:1883" gives "tcp://127.0.0.1:1883"; unchanged when unset.
     */
    public static String broker(String uri) {
        return replaceOrigin(uri, System.getProperty("staret.broker"), "tcp://");
    }

    private static String replaceOrigin(String url, String origin, String... schemes) {
        if (url == null || origin == null || origin.isEmpty()) {
            return url;
        }
        for (String scheme : schemes) {
            if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                int end = url.length();
                for (char c : new char[]{'/', '?', '#'}) {
                    int i = url.indexOf(c, scheme.length());
                    if (i >= 0 && i < end) {
                        end = i;
                    }
                }
                String base = origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin;
                return base + url.substring(end);
            }
        }
        return url;
    }
}
