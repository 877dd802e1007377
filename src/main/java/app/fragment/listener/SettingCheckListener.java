/*
 * Stores each settings checkbox change as a boolean preference, chosen by the checkbox's view id.
 * For background music it also starts or stops the fragment's music player. Checkboxes with any
 * other id change nothing.
 */
package app.fragment.listener;

import android.content.SharedPreferences;

import app.game.core.settings.AppSettings;
import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.game.widget.SettingCheckBox;
import com.itwonder.mota.vivo.R;

/**
 * SettingCheckListener - 设置检查监听器
 */
public class SettingCheckListener implements SettingCheckBox.OnSettingCheckedListener {
    public final SettingFragment fragment;

    public SettingCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckChanged(SettingCheckBox checkBox, boolean checked) {
        switch (checkBox.getId()) {
            case R.id.game_sound: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putBoolean("game_sound", checked);
                edit.commit();
            }
            break;
            case R.id.show_fight_dialog: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                // The key differs from the view id here: the show_fight_dialog box is stored under
                // show_fight_view.
                edit.putBoolean("show_fight_view", checked);
                edit.commit();
            }
            break;
            case R.id.background_music: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putBoolean("background_music", checked);
                // The preference is written before the player is touched, so it holds the new
                // state even when no player is present.
                edit.commit();

                // With a null player, only the stored setting changes.
                if (SettingFragment.getMusicPlayer(fragment) != null) {
                    if (checked) {
                        SettingFragment.getMusicPlayer(fragment).onPlay();
                    } else {
                        SettingFragment.getMusicPlayer(fragment).onStop();
                    }
                }
            }
            break;
            case R.id.open_all_function: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putBoolean("open_all_function", checked);
                edit.commit();
            }
            break;
            case R.id.shop_shortcut: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putBoolean("shop_shortcut", checked);
                edit.commit();
            }
            break;
        }
    }
}
