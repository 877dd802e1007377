/*
 * Supplies the shop shortcut's ViewPager with one ShopView per ShopBean in shops. Each view is
 * built when the pager asks for its position and removed when the pager destroys it. Each view is
 * wired to the shortcut fragment and to its own shop. Scroll progress is passed on to the
 * fragment's page indicator.
 */
package app.shop;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.BaseFragmentClickListener;
import app.fragment.listener.ShopShortcutRefreshListener;

import com.melvomex.game.bean.ShopBean;
import com.melvomex.game.fragment.ShopFragment;
import com.melvomex.game.fragment.ShopShortcutFragment;

import java.util.List;

/**
 * One ShopView a shop for the shortcut's pager; scrolling moves the page indicator along.
 */
public class ShopPagerAdapter extends PagerAdapter {
    public final ShopShortcutFragment fragment;
    public final List<ShopBean> shops;

    public ShopPagerAdapter(ShopShortcutFragment fragment, List<ShopBean> shops) {
        this.fragment = fragment;
        this.shops = shops;
    }

    /**
     * This is not a PagerAdapter override, so something must call it. position is the left page
     * and positionOffset the fraction towards the next one. For example, (1, 0.5) means halfway
     * from page 1 to page 2.
     */
    public void onPageScrolled(int position, float positionOffset) {
        fragment.indicatorView.setPosition(position, positionOffset);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShopView shopView = new ShopView(container.getContext());
        // The view displays what ShopFragment.buildShopBean makes from the shop. The refresh
        // listener, however, gets the unbuilt shop straight from the list.
        shopView.setShopBean(ShopFragment.buildShopBean(shops.get(position)));
        shopView.setOnButtonClickListener(new ShopShortcutRefreshListener(fragment, shopView, shops.get(position)));
        shopView.setOnCloseListener(new BaseFragmentClickListener(fragment));
        container.addView(shopView);
        return shopView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }
}
