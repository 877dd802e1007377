package app.shop;

import app.game.core.dialogue.DialogueListener;

import com.melvomex.game.bean.DialogueBean;

/**
 * Wraps the scene's callback: each finished dialogue runs the scene's next step before the
 * callback hears of it.
 */
public class DialogueListenerAdapter implements DialogueListener {
    public final MapOverlayView overlayView;
    public final DialogueListener callBack;

    public DialogueListenerAdapter(MapOverlayView overlayView, DialogueListener callBack) {
        this.overlayView = overlayView;
        this.callBack = callBack;
    }

    @Override
    public void showDialogue(DialogueBean bean) {
        // Showing goes straight through; only finishing moves the scene on.
        callBack.showDialogue(bean);
    }

    @Override
    public void onDialogueFinished() {
        // The overlay steps first, so the callback already sees the next step of the scene.
        overlayView.step();
        callBack.onDialogueFinished();
    }
}
