/*
 * Turns game events into UI actions on the activity. Dialogue, shop, battle and cutscene requests
 * each open a fragment through the activity's fragment switcher. The data goes in an Object array
 * that alternates string keys and values. Hero moves and floor changes go to the map view or to
 * the activity itself. The class keeps no state except the activity reference.
 */
package app.game.listener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.fragment.DialogueFragment;

import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.bean.ShopBean;
import com.melvomex.game.dialog.BattleDialog;
import com.melvomex.game.fragment.ScenarioFragment;
import com.melvomex.game.fragment.ShopFragment;

import app.main.game.callback.GameCallback;

public class DialogueCallback implements GameCallback {
    public final GameActivity activity;

    public DialogueCallback(GameActivity activity) {
        this.activity = activity;
    }

    public void showDialogue(DialogueBean bean) {
        // The array has the same key-then-value layout as the other show methods, here with one
        // pair: "dialogue" at index 0 and the bean at index 1.
        Object[] objects = new Object[2];
        objects[0] = "dialogue";
        objects[1] = bean;
        GameActivity.accessFragmentSwitcher(activity).showFragment(DialogueFragment.class, objects);
    }

    public void showShop(ShopBean shop) {
        GameActivity.accessFragmentSwitcher(activity).showFragment(ShopFragment.class, new Object[]{"shop", shop});
    }

    /**
     * Two pairs are passed. The int damage is autoboxed to an Integer inside the Object array, so
     * whoever reads it back gets an Integer.
     */
    public void showBattle(ImageInfoBean monster, int damage) {
        GameActivity.accessFragmentSwitcher(activity).showFragment(BattleDialog.class,
                new Object[]{"monster", monster, "damage", damage});
    }

    /**
     * Only one cutscene is written: ScenarioFragment plays it whatever the tile names.
     */
    public void startScenario(String scenario) {
        // The array is empty, so the scenario string passed to this method never reaches the
        // fragment.
        GameActivity.accessFragmentSwitcher(activity).showFragment(ScenarioFragment.class, new Object[0]);
    }

    /**
     * Runs on the pad's move thread: the map view takes the new position and walks the hero there.
     */
    public void heroMoved() {
        GameActivity.getMapView(activity).exchangeHeroPosition();
    }

    /**
     * The floor change needs no data of its own; the activity's update decides what to refresh.
     */
    public void floorChanged() {
        activity.update();
    }
}
