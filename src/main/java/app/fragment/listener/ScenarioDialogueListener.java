/*
 * Passes a scenario's dialogue events to the game activity. A dialogue is shown through the
 * activity's fragment switcher, and when a dialogue ends the fragment is told and the scenario is
 * left once it has finished.
 */
package app.fragment.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.fragment.DialogueFragment;
import com.melvomex.game.fragment.ScenarioFragment;
import app.game.core.dialogue.DialogueListener;
import app.game.listener.ScenarioListener;

/**
 * ScenarioDialogueListener - 场景对话监听器
 */
public class ScenarioDialogueListener implements DialogueListener {
    public final ScenarioFragment fragment;

    public ScenarioDialogueListener(ScenarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showDialogue(DialogueBean dialogueBean) {
        if (ScenarioFragment.getListener(fragment) != null) {
            // The arguments are a key/value pair, "dialogue" followed by the bean. The listener
            // must be a ScenarioListener, or the cast throws.
            GameActivity.accessFragmentSwitcher(((ScenarioListener) ScenarioFragment.getListener(fragment)).activity)
                    .showFragment(DialogueFragment.class, new Object[]{"dialogue", dialogueBean});
        }
    }

    @Override
    public void onDialogueFinished() {
        // dialogueEnded runs before the finished check, whether or not a listener is set.
        fragment.dialogueEnded();
        if (ScenarioFragment.getScenario(fragment).isFinished() && ScenarioFragment.getListener(fragment) != null) {
            GameActivity.exitScenario(((ScenarioListener) ScenarioFragment.getListener(fragment)).activity);
        }
    }
}
