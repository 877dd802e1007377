/*
 * Forwards every click to the fragment's handleClick, whichever view was clicked, so one instance
 * can serve several views.
 */
package app.fragment.listener;

import android.view.View;

import com.melvomex.game.fragment.BaseFragment;

/**
 * BaseFragmentClickListener - Base点击监听器
 */
public class BaseFragmentClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public BaseFragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleClick();
    }
}
