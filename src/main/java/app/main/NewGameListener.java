package app.main;

import app.game.core.GameContext;
import com.melvomex.game.dialog.NewGameDialog;
import com.melvomex.magictower.MainActivity;

/**
 * Starts a new game from the new-game dialog and opens the game screen.
 */
public class NewGameListener implements NewGameDialog.OnNewGameListener {
    public final MainActivity activity;

    public NewGameListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewGame() {
        // The fresh game replaces the auto record, which the game screen then plays from.
        GameContext.getInstance().newGame();
        MainActivity.accessStartGameActivity(activity);
    }
}
