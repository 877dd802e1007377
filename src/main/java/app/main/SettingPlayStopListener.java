package app.main;

import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.magictower.MainActivity;

public class SettingPlayStopListener implements SettingFragment.OnPlayStopListener {
    public final MainActivity activity;

    public SettingPlayStopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {
        MainActivity.startBgMusic(activity);
    }

    @Override
    public void onStop() {
        MainActivity.stopBgMusic(activity);
    }
}
