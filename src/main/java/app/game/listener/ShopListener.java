/*
 * Keeps the game activity for a shop fragment listener; no methods are declared here beyond the
 * constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.ShopFragment;

public class ShopListener implements ShopFragment.Listener {
    public final GameActivity activity;

    public ShopListener(GameActivity activity) {
        this.activity = activity;
    }

}
