package statusbar;

import android.app.Activity;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
