package app.main.game.callback;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.bean.ShopBean;

/**
 * What GameContext tells the game screen. heroMoved runs on the thread that called move (the
 * controller's move thread, which it may hold while the step is drawn); the others are posted to
 * the main thread.
 */
public interface GameCallback {
    void showDialogue(DialogueBean bean);

    void showShop(ShopBean shop);

    // monster is already beaten; damage is the hp it cost
    void showBattle(ImageInfoBean monster, int damage);

    void startScenario(String scenario);

    /**
     * This runs off the main thread, so it must not touch views directly.
     */
    void heroMoved();

    void floorChanged();
}
