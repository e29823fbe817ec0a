/*
 * Reports whether the running device's SDK level is at least Lollipop by comparing
 * Build.VERSION.SDK_INT.
 */
package app.util2;

import android.os.Build;

public final class AndroidVersion {
    private static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isAtLeastLollipop() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }
}
