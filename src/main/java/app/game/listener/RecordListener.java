package app.game.listener;

import android.widget.Toast;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.RecordFragment;
import com.itwonder.mota.vivo.R;

public class RecordListener implements RecordFragment.Listener {
    public final GameActivity activity;

    public RecordListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordAction(int type, String code) {
        GameActivity.closeRecordFragment(activity);
        // Type 0 loads a record; the pad's moves are cleared first, then hero info and map are
        // refreshed from the loaded data.
        if (type == 0) {//读取
            GameActivity.getControllerView(activity).clearMoves();
            GameActivity.getDataManager(activity).readRecord(code);
            GameActivity.getHeroInfoView(activity).refresh();
            GameActivity.getMapView(activity).refreshMap();
        } else if (type == 1) {//保存
            // Type 1 saves and shows a toast for the result; other types do nothing beyond
            // closing.
            if (GameActivity.getDataManager(activity).save(code)) {
                Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
