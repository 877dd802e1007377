package app.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melvomex.magictower.MainActivity;

public final class PermissionHelper {

    public static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    public static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // 读取并缓存应用的targetSdkVersion
                int targetSdkVersion;
                if (f.a.a_2.b != -1) {
                    targetSdkVersion = f.a.a_2.b;
                } else {
                    try {
                        f.a.a_2.b = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    targetSdkVersion = f.a.a_2.b;
                }
                if (targetSdkVersion < 23 && !f.a.a_2.a((Context) activity, permissions)) {
                    activity.relogin();
                } else {
                    if (f.a.a_2.a(grantResults)) {
                        // 拿到权限，执行拉起sdk
                        activity.registerAccountAndLogin();
                    } else {
                        if (!f.a.a_2.a(activity, permissions)) {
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
