/*
 * Callback pair between a scenario and the dialogue display: request a dialogue, then report it
 * finished.
 */
package app.game.core.dialogue;

import com.melvomex.game.bean.DialogueBean;

/**
 * 场景与对话之间的回调：场景要说话时 showDialogue，对话看完（或场景放完）时 onDialogueFinished。
 */
public interface DialogueListener {
    void showDialogue(DialogueBean bean);

    void onDialogueFinished();
}
