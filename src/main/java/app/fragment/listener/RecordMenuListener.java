/*
 * Keeps the record fragment so it can serve as the record item menu's listener; the class declares
 * no callback methods of its own.
 */
package app.fragment.listener;

import com.melvomex.game.dialog.RecordItemMenuDialog;
import com.melvomex.game.fragment.RecordFragment;

/**
 * RecordMenuListener - 记录菜单监听器
 */
public class RecordMenuListener implements RecordItemMenuDialog.OnMenuListener {
    public final RecordFragment fragment;

    public RecordMenuListener(RecordFragment fragment) {
        this.fragment = fragment;
    }
}
