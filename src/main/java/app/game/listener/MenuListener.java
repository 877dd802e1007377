/*
 * Keeps the game activity for a menu fragment listener; no methods are declared here beyond the
 * constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.MenuFragment;

public class MenuListener implements MenuFragment.Listener {
    public final GameActivity activity;

    public MenuListener(GameActivity activity) {
        this.activity = activity;
    }

}
