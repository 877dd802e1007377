package app.fragment.listener;

import android.support.v4.app.DialogFragment;

import app.game.core.record.MapRecycler;
import app.game.core.record.RecordEntry;
import com.melvomex.game.dialog.CommInputDialog;
import com.melvomex.game.fragment.RecordFragment;

/**
 * RecordInputListener - 记录输入监听器
 */
public class RecordInputListener implements CommInputDialog.OnInputListener {
    public final RecordFragment fragment;

    public RecordInputListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onInputConfirmed(DialogFragment dialogFragment, String value) {
        // Dismissing with state loss allowed means a confirm after state is saved does not throw.
        dialogFragment.dismissAllowingStateLoss();
        RecordEntry currentRecord = RecordFragment.getCurrentRecord(fragment);
        // Storage and the in-memory entry are both renamed before the list redraws.
        MapRecycler.updateName(currentRecord.key, value);
        currentRecord.name = value;
        RecordFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
