/*
 * Passes the settings screen's play and stop requests to the game activity's static play and stop
 * helpers and keeps no state of its own.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.SettingFragment;

public class SettingListener implements SettingFragment.Listener {

    public final GameActivity activity;

    public SettingListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {
        GameActivity.play(activity);
    }

    @Override
    public void onStop() {
        GameActivity.stop(activity);
    }
}
