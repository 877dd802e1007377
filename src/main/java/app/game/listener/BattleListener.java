/*
 * Binds a battle dialog listener to the game activity it was built with; it declares no methods of
 * its own.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.BattleDialog;

public class BattleListener implements BattleDialog.Listener {
    public final GameActivity activity;

    public BattleListener(GameActivity activity) {
        this.activity = activity;
    }

}
