/*
 * Shows the result of a finished fight as a dialog. It reads the beaten monster and the damage
 * from params, draws the monster's head with the shared image manager, and fills the battle_result
 * string with the monster's stats, the damage, and the gold and exp it gave. A tap anywhere closes
 * it.
 */
package com.melvomex.game.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.fragment.BaseDialog;
import com.melvomex.game.widget.HeadView;

import app.game.core.GameContext;

/**
 * 战斗: the beaten monster (params "monster"), the hp the fight cost ("damage") and what it gave;
 * a tap closes it.
 */
public class BattleDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This interface has no methods.
     */
    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // params must contain "monster". Without it, reading monster.hp below throws a
        // NullPointerException.
        ImageInfoBean monster = (ImageInfoBean) params.get("monster");
        View view = inflater.inflate(R.layout.dialog_battle, container, false);
        HeadView headView = view.findViewById(R.id.monster);
        headView.setImageManager(GameContext.getImageResourceManager());
        headView.setImageInfo(monster);
        ((TextView) view.findViewById(R.id.battle_text)).setText(getString(R.string.battle_result, monster.hp,
                monster.attack, monster.defence, params.get("damage"), monster.gold, monster.exp));
        // The listener is on the root view, so a tap anywhere in the dialog closes it.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
