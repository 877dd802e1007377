/*
 * Keeps the game activity for a tool bag fragment listener; no methods are declared here beyond
 * the constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.ToolBagFragment;

public class ToolBagListener implements ToolBagFragment.Listener {
    public final GameActivity activity;

    public ToolBagListener(GameActivity activity) {
        this.activity = activity;
    }

}
