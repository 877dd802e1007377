/*
 * Delayed task for the splash screen that opens the main activity with a login request flag, then
 * finishes the splash so back does not return to it.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;

import com.melvomex.magictower.MainActivity;
import com.melvomex.magictower.RSplashActivity;

public class SplashJumpTask
        implements Runnable {
    public final RSplashActivity activity;

    public SplashJumpTask(RSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // needLogin true tells the main activity that login is still to be done.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("needLogin", true));
        activity.finish();
    }
}
