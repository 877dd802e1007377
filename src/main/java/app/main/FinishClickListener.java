/*
 * Click handler that only finishes the given main activity, with no dialog to dismiss and no
 * service to stop.
 */
package app.main;

import android.view.View;

import com.melvomex.magictower.MainActivity;

public class FinishClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
