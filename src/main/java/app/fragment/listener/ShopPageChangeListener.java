/*
 * Keeps the shop shortcut pager's adapter in step with scrolling, and remembers the last selected
 * page in the preferences.
 */
package app.fragment.listener;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import app.game.core.settings.AppSettings;
import com.melvomex.game.fragment.ShopShortcutFragment;

/**
 * ShopPageChangeListener - 商店页面变化监听器
 */
public class ShopPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ShopShortcutFragment fragment;

    public ShopPageChangeListener(ShopShortcutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position and fractional offset are passed on; the pixel offset is dropped.
        ShopShortcutFragment.getPagerAdapter(fragment).onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        SharedPreferences.Editor edit = AppSettings.preferences.edit();
        // This runs on every selection, so last_shop_index always holds the most recently selected
        // page.
        edit.putInt("last_shop_index", position);
        edit.commit();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
