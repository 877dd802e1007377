package ext.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Replacement for the permission helper library, over the platform's checkSelfPermission and
 * shouldShowRequestPermissionRationale.
 */
public final class PermissionUtil {
    // The app's targetSdkVersion, read once by PermissionHelper; -1 until then.
    public static int targetSdkVersion = -1;

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // An empty result (a cancelled request) counts as refused.
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
