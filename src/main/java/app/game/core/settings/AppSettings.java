package app.game.core.settings;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The player's settings and coins, kept in the "settings" preferences that GameEnvironment.init
 * opens before the first screen.
 */
public class AppSettings {
    /**
     * Null until opened, and every getter throws before that.
     */
    public static SharedPreferences preferences;

    /**
     * The stored value is the ActivityInfo constant itself, landscape or portrait.
     */
    public static int getScreenOrientation() {
        return preferences.getInt("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isSoundEnabled() {
        return preferences.getBoolean("game_sound", true);
    }

    public static boolean isShowFightView() {
        return preferences.getBoolean("show_fight_view", true);
    }

    public static boolean isBackgroundMusicEnabled() {
        return preferences.getBoolean("background_music", true);
    }

    public static boolean isOpenAllFunction() {
        // Sound, music, the fight view and the shop shortcut default to on; this one defaults to
        // off.
        return preferences.getBoolean("open_all_function", false);
    }

    public static boolean isShopShortcutEnabled() {
        return preferences.getBoolean("shop_shortcut", true);
    }

    public static int getCoins() {
        return preferences.getInt("coins", 0);
    }

    public static void addCoins(int amount) {
        // A negative amount spends coins: 5 coins with addCoins(-3) stores 2. commit writes before
        // returning.
        preferences.edit().putInt("coins", getCoins() + amount).commit();
    }
}
