/*
 * A static logger switched by an enabled flag and a minimum level compared against the
 * android.util.Log priority constants. logError sends a throwable's stack trace to Logcat under a
 * tag built from the calling stack frame: the fixed prefix, then the class, method, file and line.
 */
package app.util;

import android.util.Log;

import java.util.Locale;

public class Logger {
    private static final String TAG = "ZXingLite";
    private static boolean enabled = true;
    /**
     * A value of 1 is below Log.VERBOSE (2), so every level check passes while enabled is true.
     */
    private static int level = 1;

    public static void logDebug(String msg) {
        if (enabled && (level <= Log.DEBUG)) {
            callerTag();
        }
    }

    public static void logWarning(String msg) {
        if (enabled && (level <= Log.WARN)) {
            callerTag();
        }
    }

    public static void logWarning(Throwable tr) {
        if (enabled && (level <= Log.WARN)) {
            callerTag();
            stackTraceOf(tr);
        }
    }

    public static void logError(Throwable tr) {
        if (enabled && (level <= Log.ERROR)) {
            Log.e(callerTag(), stackTraceOf(tr));
        }
    }

    private static String formatCaller(StackTraceElement e) {
        String className = e.getClassName();
        // Drops the package: for example "com.example.Foo" becomes "Foo".
        className = className.substring(className.lastIndexOf(".") + 1);
        String formatString = "%s.%s(%s:%d)";
        String finalFormatString = String.format(
                Locale.getDefault(),
                formatString,
                className,
                e.getMethodName(),
                e.getFileName(),
                e.getLineNumber());
        // Gives a tag such as "ZXingLite|Foo.run(Foo.java:42)".
        return TAG + "|" + finalFormatString;
    }

    private static String callerTag() {
        // Index 5 skips the frames of the stack capture, getStackElement, callerTag and the public
        // log method, so the tag names the code that called the logger; calling callerTag from any
        // other depth would name the wrong frame.
        StackTraceElement e = getStackElement(5);
        return formatCaller(e);
    }

    public static StackTraceElement getStackElement(int index) {
        return Thread.currentThread().getStackTrace()[index];
    }


    private static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
