package app.net.http.util;

import android.util.Log;

/**
 * Replacement for the HTTP library's logger.
 */
public class HttpLogger {
    public static void printStackTrace(Throwable t) {
        Log.w("HttpLogger", t);
    }
}
