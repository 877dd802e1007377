/*
 * Task run against the main activity that shows the agreement dialog on first launch, and
 * otherwise starts login only when auto-login was asked for and no token is stored yet.
 */
package app.main;

import android.text.TextUtils;

import app.config.AppConfig;

import com.melvomex.magictower.MainActivity;

public class LoginCheckTask implements
        Runnable {
    public final MainActivity activity;
    public final boolean autoLogin;

    public LoginCheckTask(MainActivity activity, boolean autoLogin) {
        this.activity = activity;
        this.autoLogin = autoLogin;
    }

    @Override
    public void run() {
        if (MainActivity.accessIsFirstLaunch(activity)) {
            activity.showAgreementDialog();
        } else {
            if (autoLogin) {
                // An empty channelId means no login token has been saved, so an already logged-in
                // user is not asked again.
                if (TextUtils.isEmpty(AppConfig.channelId)) {
                    activity.checkPermissionAndLogin();
                }
            }
        }
    }
}
