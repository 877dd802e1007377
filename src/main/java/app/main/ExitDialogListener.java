/*
 * Handles the vendor SDK's exit prompt: cancelling does nothing, while confirming stops the
 * background service, finishes the main activity and clears the stored login token.
 */
package app.main;

import app.config.AppConfig;

import com.melvomex.magictower.MainActivity;
import com.vivo.unionsdk.open.VivoExitCallback;

public class ExitDialogListener implements VivoExitCallback {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExitCancel() {
    }

    @Override
    public void onExitConfirm() {
        MainActivity.accessStopBgService(activity);

        activity.finish();
        // channelId holds the login token, so emptying it makes LoginCheckTask start the login
        // flow again on its next auto-login check.
        AppConfig.channelId ="";
    }
}
