/*
 * Keeps the game activity for a floor view listener; it adds no methods of its own beyond the
 * constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;

import app.game.core.view.BaseFloorView;

public class CallbackListener implements BaseFloorView.Listener {
    public final GameActivity activity;

    public CallbackListener(GameActivity activity) {
        this.activity = activity;
    }

}
