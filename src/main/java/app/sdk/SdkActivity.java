/*
 * A base activity that starts the analytics agent on creation, with debug mode off and the game
 * app type. It reports pause and resume after the superclass has handled each one.
 */
package app.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.stats.agent.Analytics;

public class SdkActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.agent.setDebugMode(false);
        Analytics.AppType gameType = Analytics.AppType.E_UM_GAME;
        Analytics.agent.init(this, gameType);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.agent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
