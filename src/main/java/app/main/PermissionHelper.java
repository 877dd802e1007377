/*
 * Handles the answer to the runtime permission request for storage and phone state, choosing
 * between the full login, a retry, or the retry for users who chose never to be asked again.
 */
package app.main;

import android.Manifest;
import android.content.pm.PackageManager;

import com.melvomex.magictower.MainActivity;

import ext.permission.PermissionUtil;

public final class PermissionHelper {

    /**
     * The permission set requested and checked as a whole; every one must be granted for the login
     * path.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * Only request code 0 is handled; any other code does nothing.
     */
    public static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // 读取并缓存应用的targetSdkVersion
                int targetSdkVersion;
                // -1 means not yet read, so the package lookup runs at most until it succeeds
                // once.
                if (PermissionUtil.targetSdkVersion != -1) {
                    targetSdkVersion = PermissionUtil.targetSdkVersion;
                } else {
                    // If the lookup fails the value stays -1, which counts as below 23 in the
                    // check that follows.
                    try {
                        PermissionUtil.targetSdkVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    targetSdkVersion = PermissionUtil.targetSdkVersion;
                }
                // Below API 23 grantResults do not reflect runtime grants, so the current
                // permission state is checked instead.
                if (targetSdkVersion < 23 && !PermissionUtil.hasPermissions(activity, permissions)) {
                    activity.relogin();
                } else {
                    if (PermissionUtil.verifyPermissions(grantResults)) {
                        // 拿到权限，执行拉起sdk
                        activity.registerAccountAndLogin();
                    } else {
                        // After a denial, a false rationale result means the user ticked do not
                        // ask again, which takes the separate callback path.
                        if (!PermissionUtil.shouldShowRationale(activity, permissions)) {
                            //用户选择了不再提醒
                            activity.reloginWithCallback();
                        } else {
                            // 不勾选不在提醒的话，会走到这里
                            activity.relogin();
                        }
                    }
                }
                break;
            }
        }
    }
}
