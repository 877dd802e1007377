package app.fragment.listener;

import app.game.listener.ShopListener;
import app.shop.ShopView;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.ShopBean;
import com.melvomex.game.fragment.ShopFragment;
import com.melvomex.game.fragment.ShopShortcutFragment;

/**
 * ShopShortcutRefreshListener - 商店快捷购买刷新监听器
 */
public class ShopShortcutRefreshListener implements ShopView.OnPurchaseListener {
    public final ShopShortcutFragment fragment;
    public final ShopView shopView;
    public final ShopBean shopBean;

    public ShopShortcutRefreshListener(ShopShortcutFragment fragment, ShopView shopView, ShopBean shopBean) {
        this.fragment = fragment;
        this.shopView = shopView;
        this.shopBean = shopBean;
    }

    @Override
    public void onPurchased() {
        // The navigator and the page are refreshed, as in the map's shop. The listener must be a
        // ShopListener, or the cast throws.
        if (ShopShortcutFragment.getShopListener(fragment) != null) {
            GameActivity.getHeroInfoView(((ShopListener) ShopShortcutFragment.getShopListener(fragment)).activity).refresh();
        }
        shopView.setShopBean(ShopFragment.buildShopBean(shopBean));
    }
}
