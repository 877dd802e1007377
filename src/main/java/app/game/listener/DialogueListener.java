/*
 * Hands the end of a dialogue to a running cutscene, if there is one. It finds the scenario
 * fragment in the activity's fragment manager, using the fragment's class name as the tag, and
 * calls its scenario callback.
 */
package app.game.listener;

import android.support.v4.app.Fragment;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.DialogueFragment;
import com.melvomex.game.fragment.ScenarioFragment;

public class DialogueListener implements DialogueFragment.Listener {
    public final GameActivity activity;

    public DialogueListener(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * A dialogue of the cutscene hands the turn back to it.
     */
    @Override
    public void onDialogueFinished() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ScenarioFragment.class.getName());
        // If no scenario fragment is attached, a finished dialogue is simply ignored.
        if (fragment != null) {
            ScenarioFragment.getScenario((ScenarioFragment) fragment).scenarioCallback.onDialogueFinished();
        }
    }
}
