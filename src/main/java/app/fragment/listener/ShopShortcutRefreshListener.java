package app.fragment.listener;

import app.game.listener.ShopListener;
import app.shop.ShopView;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.fragment.ShopShortcutFragment;

/**
 * ShopShortcutRefreshListener - 商店快捷购买刷新监听器
 */
public class ShopShortcutRefreshListener implements ShopView.OnPurchaseListener {
    public final ShopShortcutFragment fragment;

    public ShopShortcutRefreshListener(ShopShortcutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchased() {
        // Only the navigator is refreshed; the shortcut view is never rebuilt here. The listener
        // must be a ShopListener, or the cast throws.
        if (ShopShortcutFragment.getShopListener(fragment) != null) {
            GameActivity.getHeroInfoView(((ShopListener) ShopShortcutFragment.getShopListener(fragment)).activity).refresh();
        }
    }
}
