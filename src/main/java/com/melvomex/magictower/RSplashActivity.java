/*
 * Splash screen: it applies the stored orientation and shows main_bg as the window background,
 * then runs SplashJumpTask after 1000 ms.
 */
package com.melvomex.magictower;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import app.game.core.settings.AppSettings;
import app.main.SplashJumpTask;

import com.itwonder.mota.vivo.R;

/**
 * 启动页: shows the background briefly, then SplashJumpTask opens the main menu.
 */
public class RSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything is shown, so the splash opens in the orientation the player chose.
        setRequestedOrientation(AppSettings.getScreenOrientation());
        getWindow().setBackgroundDrawableResource(R.drawable.main_bg);
        // Posted on this thread's looper with a one-second delay.
        new Handler().postDelayed(new SplashJumpTask(this), 1000);
    }
}
