package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.DialogueFragment;

/**
 * Holds the activity so dialogue callbacks can reach game state.
 */
public class DialogueListener implements DialogueFragment.Listener {
    public final GameActivity activity;

    public DialogueListener(GameActivity activity) {
        this.activity = activity;
    }
}
