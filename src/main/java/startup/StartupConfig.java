package startup;

import android.app.Application;

import com.tencent.tbs.reader.TbsFileInterfaceImpl;

/**
 * Which start-up work is still open once the user has accepted the agreement.
 */
public class StartupConfig {

    /**
     * True while the TBS document engine is not loaded yet; it is loaded per activity by
     * StartupInitializer.initWithActivity.
     */
    public static boolean needsActivityInit(Application application) {
        return !TbsFileInterfaceImpl.isEngineLoaded();
    }
}
