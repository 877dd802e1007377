/*
 * Keeps the game activity for a controller view listener; the class declares nothing beyond that
 * reference.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.widget.GameControllerView;

public class ControllerListener implements GameControllerView.Listener {
    public final GameActivity activity;

    public ControllerListener(GameActivity activity) {
        this.activity = activity;
    }

}
