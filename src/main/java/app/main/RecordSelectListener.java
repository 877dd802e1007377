/*
 * Handles the choice of a saved record: it leaves the record screen, makes the chosen record the
 * auto record, then opens the game screen, which plays from it.
 */
package app.main;

import android.text.TextUtils;

import app.game.map.MapRecycler;

import com.melvomex.game.fragment.RecordFragment;
import com.melvomex.magictower.MainActivity;

public class RecordSelectListener implements RecordFragment.Listener {
    public final MainActivity activity;

    public RecordSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordAction(int type, String key) {
        // Pops the record screen first so it is not left on the back stack under the game.
        activity.popBackStack();

        // 非自动存档时，将选中的记录复制到自动存档。
        if (!TextUtils.equals(key, "auto")) {
            MapRecycler.copyRecord(key, "auto");
        }
        MainActivity.accessStartGameActivity(activity);
    }
}
