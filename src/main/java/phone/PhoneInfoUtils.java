package phone;

import android.content.Context;
import android.os.Build;

/**
 * What the PC shows for this phone.
 */
public class PhoneInfoUtils {

    /** The phone's brand and model, e.g. "HUAWEI P40". */
    public static String getPhoneLogo(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }
}
