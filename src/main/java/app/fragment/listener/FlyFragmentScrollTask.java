/*
 * Runnable that scrolls the fly fragment's scroll view vertically to the map view's current floor
 * Y, with a horizontal offset of 0.
 */
package app.fragment.listener;

import com.melvomex.game.fragment.FlyFragment;

/**
 * FlyFragmentScrollTask - FlyFragment滚动任务
 */
public class FlyFragmentScrollTask implements Runnable {
    public final FlyFragment fragment;

    public FlyFragmentScrollTask(FlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FlyFragment.getScrollView(fragment).scrollTo(0, FlyFragment.getMapView(fragment).getCurrentFloorY());
    }
}
