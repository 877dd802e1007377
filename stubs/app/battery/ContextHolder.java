package app.battery;

import android.content.Context;

/**
 * Stand-in for the string-hiding code's context holder; nothing sets a context in this build.
 */
public class ContextHolder {
    public static final ContextHolder instance = new ContextHolder();
    public Context context;

    public Context getContext() {
        return context;
    }
}
