/*
 * Keeps the game activity for a tooltip dialog listener; no methods are declared here beyond the
 * constructor.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.ToolTipDialog;

public class ToolTipListener implements ToolTipDialog.Listener {
    public final GameActivity activity;

    public ToolTipListener(GameActivity activity) {
        this.activity = activity;
    }

}
