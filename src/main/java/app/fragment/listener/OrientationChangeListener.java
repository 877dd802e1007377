/*
 * Saves the screen orientation chosen in a radio group to the shared preferences, then has the
 * setting fragment apply it.
 */
package app.fragment.listener;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.widget.RadioGroup;

import app.game.core.settings.AppSettings;
import com.melvomex.game.fragment.SettingFragment;
import com.itwonder.mota.vivo.R;

/**
 * OrientationChangeListener - 方向改变监听器
 */
public class OrientationChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingFragment fragment;

    public OrientationChangeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the ActivityInfo orientation under screen_orientation; any other id changes
        // nothing.
        switch (checkedId) {
            case R.id.orientation_land: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putInt("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // commit() writes synchronously, so the new value is already stored when
                // applyOrientation runs.
                edit.commit();

                SettingFragment.applyOrientation(fragment);
            }
            break;
            case R.id.orientation_port: {
                SharedPreferences.Editor edit = AppSettings.preferences.edit();
                edit.putInt("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                edit.commit();

                // The portrait branch differs from the landscape one only in the stored constant,
                // and applyOrientation follows each recognized choice.
                SettingFragment.applyOrientation(fragment);
            }
            break;
        }
    }
}
