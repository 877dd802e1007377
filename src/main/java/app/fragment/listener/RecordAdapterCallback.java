/*
 * Keeps the record fragment so it can serve as the record adapter's listener; the class declares
 * no callback methods of its own.
 */
package app.fragment.listener;

import app.game.core.record.RecordAdapter;
import com.melvomex.game.fragment.RecordFragment;

/**
 * RecordAdapterCallback - 记录适配器回调
 */
public class RecordAdapterCallback implements RecordAdapter.RecordAdapterListener {
    public final RecordFragment fragment;

    public RecordAdapterCallback(RecordFragment fragment) {
        this.fragment = fragment;
    }
}
