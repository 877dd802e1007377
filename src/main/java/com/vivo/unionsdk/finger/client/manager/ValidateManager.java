package com.vivo.unionsdk.finger.client.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.finger.util.Logger;

public class ValidateManager {
    public static boolean isExpirationValid(String str) {
        try {
            long parseLong = Long.parseLong(str);
            if (parseLong <= 0 || parseLong - 900000 <= System.currentTimeMillis()) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isLocalDfpValid(String str) {
        String str2 = "Local DFP is empty";
        if (str == null) {
            Logger.warn("ValidateManager", "Validate Warning(" + str2.replace("empty", "null") + ")", null);
            return false;
        } else if (!str.equals("")) {
            return true;
        } else {
            Logger.warn("ValidateManager", "Validate Warning(" + str2 + ")", null);
            return false;
        }
    }

    public static boolean isVersionValid(String str) {
        String str2 = "4.6.0";
        if (str.equals(str2)) {
            return true;
        }
        return false;
    }

    public static void verifyPermissions(Context context) {
        Logger.debug("ValidateManager", "verifyPermission", null);
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String str = "Lack permission : ";
        String str2 = "android.permission.INTERNET";
        if (packageManager.checkPermission(str2, packageName) != 0) {
            Logger.warn("ValidateManager", "Lack necessary permission : " + str2, null);
        }
        String str3 = "android.permission.ACCESS_NETWORK_STATE";
        if (packageManager.checkPermission(str3, packageName) != 0) {
            Logger.warn("ValidateManager", str + str3, null);
        }
        String str4 = "android.permission.ACCESS_WIFI_STATE";
        if (packageManager.checkPermission(str4, packageName) != 0) {
            Logger.warn("ValidateManager", str + str4, null);
        }
        String str5 = "android.permission.BLUETOOTH";
        if (packageManager.checkPermission(str5, packageName) != 0) {
            Logger.warn("ValidateManager", str + str5, null);
        }
        String str6 = "android.permission.BLUETOOTH_ADMIN";
        if (packageManager.checkPermission(str6, packageName) != 0) {
            Logger.warn("ValidateManager", str + str6, null);
        }
        String str7 = "android.permission.READ_PHONE_STATE";
        if (packageManager.checkPermission(str7, packageName) != 0) {
            Logger.warn("ValidateManager", str + str7, null);
        }
        String str8 = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (packageManager.checkPermission(str8, packageName) != 0) {
            Logger.warn("ValidateManager", str + str8, null);
        }
        String str9 = "android.permission.READ_EXTERNAL_STORAGE";
        if (packageManager.checkPermission(str9, packageName) != 0) {
            Logger.warn("ValidateManager", str + str9, null);
        }
        String str10 = "android.permission.CHANGE_WIFI_STATE";
        if (packageManager.checkPermission(str10, packageName) != 0) {
            Logger.warn("ValidateManager", str + str10, null);
        }
        String str11 = "android.permission.ACCESS_COARSE_LOCATION";
        if (packageManager.checkPermission(str11, packageName) != 0) {
            Logger.warn("ValidateManager", str + str11, null);
        }
    }
}
