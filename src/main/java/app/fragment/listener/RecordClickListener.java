/*
 * Accepts a RecordFragment but keeps no reference to it, and a click has no effect.
 */
package app.fragment.listener;

import android.view.View;

import com.melvomex.game.fragment.RecordFragment;

/**
 * RecordClickListener - 记录点击监听器
 */
public class RecordClickListener implements View.OnClickListener {
    public RecordClickListener(RecordFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
