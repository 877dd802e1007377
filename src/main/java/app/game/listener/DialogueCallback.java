package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.fragment.DialogueFragment;

import app.main.game.callback.GameCallback;

public class DialogueCallback implements GameCallback {
    public final GameActivity activity;

    public DialogueCallback(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment receives a two-element argument array: a "dialogue" tag, then the bean.
     */
    public void showDialogue(DialogueBean bean) {
        Object[] objects = new Object[2];
        objects[0] = "dialogue";
        objects[1] = bean;
        // Shown through the activity's fragment controller, so it must run where fragments can be
        // committed.
        GameActivity.getFragmentController(activity).showFragment(DialogueFragment.class, objects);
    }
}
