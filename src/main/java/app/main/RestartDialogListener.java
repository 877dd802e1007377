/*
 * Retry button of a dialog that restarts the permission and login flow, then dismisses the dialog.
 */
package app.main;

import android.app.Dialog;
import android.view.View;

import com.melvomex.magictower.MainActivity;

public class RestartDialogListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RestartDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.checkPermissionAndLogin();
        dialog.dismiss();
    }
}
