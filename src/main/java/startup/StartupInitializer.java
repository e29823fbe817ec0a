package startup;

import android.app.Activity;
import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

/**
 * Starts the third-party SDKs only after the user has accepted the user agreement and privacy
 * policy: crash reporting with the application, the TBS document engine with an activity.
 */
public class StartupInitializer {

    public static void initWithApplication(Application application) {
        CrashReport.initCrashReport(application);
    }

    public static void initWithActivity(Activity activity) {
        TbsFileInterfaceImpl.initEngine(activity);
    }
}
