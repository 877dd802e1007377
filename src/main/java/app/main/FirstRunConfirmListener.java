/*
 * Confirm button of the first-run agreement dialog: it records that the first run is done, closes
 * the dialog and starts the permission and login flow.
 */
package app.main;

import android.app.Dialog;
import android.view.View;

import com.melvomex.magictower.MainActivity;

public class FirstRunConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public FirstRunConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // commit() writes the false flag at once, before the dialog closes and login begins.
        MainActivity.accessPrefs(activity).edit().putBoolean("isFirst", false).commit();
        dialog.dismiss();
        activity.checkPermissionAndLogin();
    }
}
