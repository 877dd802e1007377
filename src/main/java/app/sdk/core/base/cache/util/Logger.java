/*
 * A static gate over android.util.Log. Nothing is written until enabled is set to true, since it
 * defaults to false. Both methods also need level to be at most INFO, so setting level to WARN or
 * higher silences them.
 */
package app.sdk.core.base.cache.util;

import android.util.Log;

public class Logger {

    public static int level = Log.INFO;

    public static boolean enabled;

    public static void verbose(String TAG, Object... objects) {
        if (!enabled || objects == null) {
            return;
        }
        // verbose output is gated by the same INFO threshold as info, then written at verbose
        // priority with Log.v.
        if (level <= Log.INFO) {
            String str;
            // An empty argument array still logs an empty message; a null array logs nothing at
            // all.
            if (objects.length == 0) {
                str = "";
            } else {
                StringBuilder builder = new StringBuilder();
                // A space follows each argument, and a null argument becomes " null ". So ("a",
                // null) yields "a  null  ".
                for (Object o : objects) {
                    if (o != null) {
                        builder.append(o.toString());
                    } else {
                        builder.append(" null ");
                    }
                    builder.append(" ");
                }
                str = builder.toString();
            }

            Log.v(TAG, str);
        }
    }

    public static void info(String TAG, String log) {
        if (!enabled || log == null) {
            return;
        }
        if (level <= Log.INFO) {
            Log.i(TAG, log);
        }
    }
}
