/*
 * Holds static checks that getCachedFingerprint applies to the fields of a stored fingerprint
 * record, covering expiration time, the fingerprint text and the version. It also offers a
 * permission audit that only logs a warning for each missing permission and never throws or stops
 * the caller.
 */
package com.vivo.unionsdk.finger.client.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.finger.util.Logger;

public class ValidateManager {
    public static boolean isExpirationValid(String str) {
        try {
            long parseLong = Long.parseLong(str);
            // The expiration must lie more than 900000 ms, that is 15 minutes, in the future. For
            // example, an expiration 10 minutes from now returns false, and one 20 minutes from
            // now returns true.
            if (parseLong <= 0 || parseLong - 900000 <= System.currentTimeMillis()) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isLocalDfpValid(String dfp) {
        String message = "Local DFP is empty";
        if (dfp == null) {
            // The same message template serves both cases: a null value logs "Local DFP is null"
            // and an empty one logs "Local DFP is empty".
            Logger.warn("ValidateManager", "Validate Warning(" + message.replace("empty", "null") + ")", null);
            return false;
        } else if (!dfp.equals("")) {
            return true;
        } else {
            Logger.warn("ValidateManager", "Validate Warning(" + message + ")", null);
            return false;
        }
    }

    public static boolean isVersionValid(String version) {
        // Only an exact match with "4.6.0" passes. This is the same constant that
        // DfpStorage.storeDfp appends, so records written with any other version string are
        // ignored.
        if (version.equals("4.6.0")) {
            return true;
        }
        return false;
    }

    /**
     * Checks ten permissions against this package and logs each one that is not granted. The
     * result has no effect on control flow.
     */
    public static void verifyPermissions(Context context) {
        Logger.debug("ValidateManager", "verifyPermission", null);
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String lack = "Lack permission : ";
        String internet = "android.permission.INTERNET";
        if (packageManager.checkPermission(internet, packageName) != PackageManager.PERMISSION_GRANTED) {
            // Only INTERNET uses the "Lack necessary permission" wording, and the other nine share
            // the shorter prefix.
            Logger.warn("ValidateManager", "Lack necessary permission : " + internet, null);
        }
        String networkState = "android.permission.ACCESS_NETWORK_STATE";
        if (packageManager.checkPermission(networkState, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + networkState, null);
        }
        String wifiState = "android.permission.ACCESS_WIFI_STATE";
        if (packageManager.checkPermission(wifiState, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + wifiState, null);
        }
        String bluetooth = "android.permission.BLUETOOTH";
        if (packageManager.checkPermission(bluetooth, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + bluetooth, null);
        }
        String bluetoothAdmin = "android.permission.BLUETOOTH_ADMIN";
        if (packageManager.checkPermission(bluetoothAdmin, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + bluetoothAdmin, null);
        }
        String phoneState = "android.permission.READ_PHONE_STATE";
        if (packageManager.checkPermission(phoneState, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + phoneState, null);
        }
        String writeStorage = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (packageManager.checkPermission(writeStorage, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + writeStorage, null);
        }
        String readStorage = "android.permission.READ_EXTERNAL_STORAGE";
        if (packageManager.checkPermission(readStorage, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + readStorage, null);
        }
        String changeWifiState = "android.permission.CHANGE_WIFI_STATE";
        if (packageManager.checkPermission(changeWifiState, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + changeWifiState, null);
        }
        String coarseLocation = "android.permission.ACCESS_COARSE_LOCATION";
        if (packageManager.checkPermission(coarseLocation, packageName) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("ValidateManager", lack + coarseLocation, null);
        }
    }
}
