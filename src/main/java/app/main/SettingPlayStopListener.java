/*
 * Passes the settings screen's play and stop actions to the main activity's background-music start
 * and stop.
 */
package app.main;

import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.magictower.MainActivity;

public class SettingPlayStopListener implements SettingFragment.Listener {
    public final MainActivity activity;

    public SettingPlayStopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {
        MainActivity.accessStartBgMusic(activity);
    }

    @Override
    public void onStop() {
        MainActivity.accessStopBgMusic(activity);
    }
}
