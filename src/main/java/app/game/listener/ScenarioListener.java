/*
 * Keeps the game activity for a scenario fragment listener; no methods are declared here beyond
 * the constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.ScenarioFragment;

public class ScenarioListener implements ScenarioFragment.Listener {
    public final GameActivity activity;

    public ScenarioListener(GameActivity activity) {
        this.activity = activity;
    }

}
