package app.game.util;

import android.content.Context;

import app.game.core.settings.AppSettings;

import com.melvomex.magictower.AppApplication;

/**
 * Opens what the app reads before its first screen: the "settings" preferences.
 */
public class GameEnvironment {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    public static void init() {
        AppSettings.preferences = AppApplication.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
