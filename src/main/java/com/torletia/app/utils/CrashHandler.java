/*
 * Installs a process-wide handler for uncaught exceptions. It logs the app version, OS, vendor,
 * model and ABI details plus the stack trace through Mylog, then hands the crash on. init must run
 * once with a context before any crash: it saves the previously installed default handler and
 * registers the singleton. uncaughtException logs and prints the trace, then calls the saved
 * handler, or kills the process if there was none.
 */
package com.torletia.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import com.torletia.commonlib.log.Mylog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String logDir = Environment.getExternalStorageDirectory().getPath() + "/Crash/log/";
    /**
     * Eagerly created singleton; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context appContext;

    private CrashHandler() {

    }

    /**
     * dump crash info
     *
     * @param e 异常信息
     */
    private void saveCrashLog(Throwable e) throws IOException {
        // Any failure while building the report is caught and replaced by one error log line, so
        // the crash path still reaches delegation. Examples are a null appContext when init was
        // never called or a missing package entry.
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            writeDeviceInfo(printWriter);
            e.printStackTrace(printWriter);
            Mylog.log("异常信息："+stringWriter.getBuffer().toString());
        } catch (Exception e1) {
            Log.e("CrashHandler", "dump crash info failed");
        }
    }

    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = appContext.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App VersionName: ");
        pw.print(pi.versionName);
        pw.print(" versionCode:");
        pw.println(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Arrays.toString(Build.SUPPORTED_ABIS));
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        // The previous handler is read before this one is registered; reading it afterwards would
        // return this instance itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context so the singleton does not hold on to a shorter-lived
        // context such as an Activity.
        this.appContext = ctx.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            saveCrashLog(e);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        afterCrashDump();
        e.printStackTrace();
        // Delegating keeps the platform's normal crash behaviour; with no previous handler the
        // process is killed directly rather than left running.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private void afterCrashDump() {
    }
}
