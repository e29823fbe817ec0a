package app.util;

import java.util.List;

/**
 * Result of PermissionUtils.with(activity)...request(callback). The lists are ArrayLists.
 */
public interface PermissionCallback {

    /** Some or (all == true) all of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions are refused; never when one was refused with "don't ask again". */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
