/*
 * Forwards every click to the tool bag fragment's handleClick, whichever view was clicked, so one
 * instance can serve several views.
 */
package app.fragment.listener;

import android.view.View;

import com.melvomex.game.fragment.ToolBagFragment;

/**
 * ToolBagClickListener - 工具包点击监听器
 */
public class ToolBagClickListener implements View.OnClickListener {
    public final ToolBagFragment fragment;

    public ToolBagClickListener(ToolBagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleClick();
    }
}
