package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 *    desc   : 权限申请工具类
 */
public class PermissionUtils {
    /**
     * check permission
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // Only an exact PERMISSION_GRANTED counts; any other result reads as not granted.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * call when request for single permission
     */
    public static void requestPermission(@NonNull Activity activity,
                                         @NonNull String permission, @IntRange(from = 0) int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * call when request for multiple permission
     */
    public static void requestPermissions(@NonNull Activity activity,
                                          @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        // Returns at once; the result arrives later in the activity's onRequestPermissionsResult
        // with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * call when you override your Activity.onRequestPermissionsResult(int,String[],int[])
     */
    public static boolean isPermissionGranted(@NonNull String permission,
                                              @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Assumes permissions and grantResults are parallel arrays of equal length, as the
        // framework delivers them.
        for (int i = 0, length = permissions.length; i < length; i++) {
            if (permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Returns true on the first matching granted entry; an empty array gives false.
                return true;
            }
        }
        return false;
    }
}
