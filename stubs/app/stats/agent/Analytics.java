package app.stats.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics agent: it records the calls only and sends nothing.
 */
public class Analytics {
    public static final Analytics agent = new Analytics();
    public static final List<String> calls = new ArrayList<>();

    public enum AppType {
        E_UM_GAME
    }

    public void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }

    public void init(Context context, AppType type) {
        calls.add("init " + type);
    }

    public void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onResume(Context context) {
        calls.add("onResume");
    }
}
