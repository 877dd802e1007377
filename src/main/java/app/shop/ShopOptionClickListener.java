/*
 * Click handler for the shop's option buttons: it reads the option stored on the tapped button,
 * and if its condition holds plays the success sound, runs its action and tells the shop's
 * purchase listener, otherwise plays the error sound.
 */
package app.shop;

import android.view.View;

import app.game.core.GameContext;
import app.game.listener.SoundPlayer;
import lib.support.ui.util.DimensionUtil;

import com.melvomex.game.bean.ShopBean;

public class ShopOptionClickListener implements View.OnClickListener {
    public final ShopView shopView;

    public ShopOptionClickListener(ShopView shopView) {
        this.shopView = shopView;
    }

    @Override
    public void onClick(View v) {
        // ShopView.setShopBean stores each option as its button's tag.
        Object obj = v.getTag();
        GameContext gameContext = GameContext.getInstance();
        if (obj instanceof ShopBean.ShopOption) {
            ShopBean.ShopOption shopOption = (ShopBean.ShopOption) obj;
            // The condition is checked against the shared game context before any change is made.
            if (DimensionUtil.checkCondition(gameContext, shopOption.condition)) {
                SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.buySuccess);
                DimensionUtil.executeAction(gameContext, shopOption.action);
                // The listener is told only after the action ran, and only if one is set.
                if (ShopView.getPurchaseListener(shopView) != null) {
                    ShopView.getPurchaseListener(shopView).onPurchased();
                }
            } else {
                SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.buyError);
            }
        }
    }
}
