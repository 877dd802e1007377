/*
 * Keeps the game activity for a fly fragment listener; no methods are declared here beyond the
 * constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.FlyFragment;

public class FlyListener implements FlyFragment.Listener {
    public final GameActivity activity;

    public FlyListener(GameActivity activity) {
        this.activity = activity;
    }

}
