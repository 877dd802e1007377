/*
 * Tool bag screen: the grid gets the game's tool set from information.tools and the hero's state
 * from gameMain.tools. Tool taps come back to this fragment, and a tap on the background goes to
 * ToolBagClickListener.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.ToolBagClickListener;
import app.game.core.GameContext;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.widget.ToolBag;

/**
 * 工具包：格子里是游戏的全部工具，英雄有的才亮；点一个就用它（或看它的说明），点空白处关掉。
 */
public class ToolBagFragment extends BaseFragment implements ToolBag.OnToolItemClickListener {
    public Listener toolUseListener;

    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_bag, container, false);
        view.setOnClickListener(new ToolBagClickListener(this));
        // Cast once here, so a listener that is not a ToolBagFragment.Listener fails when the view
        // is built.
        toolUseListener = (Listener) listener;

        GameContext context = GameContext.getInstance();
        ToolBag toolBag = view.findViewById(R.id.tool_bag);
        toolBag.setToolCount(context.information.tools);
        // The hero's own tools, read from the current game at the moment the bag opens.
        toolBag.setToolStateMap(context.getGameMain().tools);
        toolBag.setOnToolItemClickListener(this);
        return view;
    }
}
