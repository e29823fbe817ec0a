package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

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

    /**
     * Starts a request for permissions: with(activity).permission(p)....request(callback). The
     * activity must be a ComponentActivity (any FragmentActivity/AppCompatActivity).
     */
    public static Request with(@NonNull Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private final ArrayList<String> permissions = new ArrayList<>();

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(@NonNull String permission) {
            permissions.add(permission);
            return this;
        }

        /**
         * Reports at once when everything is granted; otherwise asks Android (for
         * MANAGE_EXTERNAL_STORAGE from Android 11 on, through the "all files access" settings
         * page) and reports afterwards: onGranted(granted, all) when any is granted, then
         * onDenied(denied, never) when any is denied, never meaning one was refused for good.
         */
        public void request(@NonNull PermissionCallback callback) {
            ArrayList<String> asked = new ArrayList<>();
            boolean manage = false;
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    if (!MANAGE_STORAGE.equals(permission)) {
                        asked.add(permission);
                    } else if (Build.VERSION.SDK_INT >= 30) {
                        manage = true;
                    } else {
                        asked.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        asked.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
            Runnable ask = () -> {
                if (asked.isEmpty()) {
                    report(activity, permissions, callback);
                    return;
                }
                launch(activity, new ActivityResultContracts.RequestMultiplePermissions(),
                        asked.toArray(new String[0]), () -> report(activity, permissions, callback));
            };
            if (manage) {
                launch(activity, new ActivityResultContracts.StartActivityForResult(),
                        new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())),
                        ask);
                return;
            }
            ask.run();
        }
    }

    /** Told whether the user granted the storage access asked for on its settings page. */
    public interface OnPermissionPageCallback {
        void onGranted();

        default void onDenied() {
        }
    }

    /**
     * Asks for access to all files (MANAGE_EXTERNAL_STORAGE; before Android 11 the storage
     * permissions), on the system settings page where that is the only way.
     */
    public static void requestPacketUsage(@NonNull Activity activity, @NonNull OnPermissionPageCallback callback) {
        with(activity).permission(MANAGE_STORAGE).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                callback.onGranted();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                callback.onDenied();
            }
        });
    }

    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger requestSeq = new AtomicInteger();

    /** Like hasPermission, with MANAGE_EXTERNAL_STORAGE read as the all-files-access state. */
    private static boolean isGranted(Context context, String permission) {
        if (!MANAGE_STORAGE.equals(permission)) {
            return hasPermission(context, permission);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void report(Activity activity, List<String> permissions, PermissionCallback callback) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal Android stops offering the rationale only for "don't ask again".
                if (!MANAGE_STORAGE.equals(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Runs one activity-result request through the activity's result registry, then done. */
    private static <I, O> void launch(Activity activity, ActivityResultContract<I, O> contract, I input, Runnable done) {
        AtomicReference<ActivityResultLauncher<I>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtils#" + requestSeq.incrementAndGet(), contract, result -> {
                    launcher.get().unregister();
                    done.run();
                }));
        launcher.get().launch(input);
    }
}
