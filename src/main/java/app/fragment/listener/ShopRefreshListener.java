/*
 * After a purchase in the map's shop, refreshes the hero info view when a shop listener is set,
 * and for the "mt50_shop" style only, rebuilds the shop contents.
 */
package app.fragment.listener;

import app.game.listener.ShopListener;
import app.shop.ShopView;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.ShopFragment;

/**
 * ShopRefreshListener - 商店购买后刷新监听器
 */
public class ShopRefreshListener implements ShopView.OnPurchaseListener {
    public final ShopFragment fragment;
    public final ShopView shopView;

    public ShopRefreshListener(ShopFragment fragment, ShopView shopView) {
        this.fragment = fragment;
        this.shopView = shopView;
    }

    @Override
    public void onPurchased() {
        if (ShopFragment.getShopListener(fragment) != null) {
            // The listener must be a ShopListener, or the cast throws.
            GameActivity.getHeroInfoView(((ShopListener) ShopFragment.getShopListener(fragment)).activity).refresh();
        }
        // Calling equals on the literal means a null style skips the rebuild instead of throwing.
        if ("mt50_shop".equals(ShopFragment.getShopBean(fragment).style)) {
            ShopFragment.refreshShopView(fragment);
            // refreshShopView runs before buildShopBean, and the new bean replaces the one the
            // view currently shows.
            shopView.setShopBean(ShopFragment.buildShopBean(fragment));
        }
    }
}
