package com.vivo.unionsdk.finger.util;

import android.util.Log;

/**
 * Stand-in for the fingerprint SDK's logger.
 */
public class Logger {
    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
