/*
 * Applies a name typed into the input dialog to the record currently selected in the record
 * fragment.
 */
package app.fragment.listener;

import android.support.v4.app.DialogFragment;

import app.game.map.MapRecycler;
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
        // Plain dismiss: the support library here has no dismissAllowingStateLoss.
        dialogFragment.dismiss();
        RecordEntry currentRecord = RecordFragment.getCurrentRecord(fragment);
        // The stored name is changed by key first, then the in-memory entry, and
        // notifyDataSetChanged redraws the list with the new name. A null current record throws
        // here.
        MapRecycler.updateName(currentRecord.key, value);
        currentRecord.name = value;
        RecordFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
