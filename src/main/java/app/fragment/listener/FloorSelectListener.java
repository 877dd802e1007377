/*
 * Holds a FlyFragment so it can serve as the floor selection listener of MapFloorSelectView; the
 * class declares no callback methods of its own.
 */
package app.fragment.listener;

import com.melvomex.game.fragment.FlyFragment;
import com.melvomex.game.widget.MapFloorSelectView;

/**
 * FloorSelectListener - 楼层选择监听器
 */
public class FloorSelectListener implements MapFloorSelectView.OnMapSelectListener {
    public final FlyFragment fragment;

    public FloorSelectListener(FlyFragment fragment) {
        this.fragment = fragment;
    }
}
