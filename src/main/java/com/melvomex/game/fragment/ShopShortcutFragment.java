/*
 * Shop shortcut screen: a ViewPager shows the game's shops in the order that
 * information.shops.values() yields them. A PageIndicatorView has one mark per shop, and page
 * changes go to ShopPageChangeListener. The pager opens at the index stored as last_shop_index.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.ShopPageChangeListener;
import app.game.core.GameContext;
import app.game.core.settings.AppSettings;
import app.shop.ShopPagerAdapter;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.widget.PageIndicatorView;

import java.util.ArrayList;

/**
 * 商店快捷方式：游戏里所有商店一页一个，左右翻，打开时停在上次用的那个。
 */
public class ShopShortcutFragment extends BaseFragment {
    public ShopPagerAdapter pagerAdapter;
    public PageIndicatorView indicatorView;

    public static ShopPagerAdapter getPagerAdapter(ShopShortcutFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static Object getShopListener(ShopShortcutFragment fragment) {
        return fragment.listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_shortcut, container, false);
        ViewPager pager = view.findViewById(R.id.shop_pager);
        indicatorView = view.findViewById(R.id.page_indicator);
        // The values are copied into a list, so page positions follow the map's iteration order.
        pagerAdapter = new ShopPagerAdapter(this, new ArrayList<>(GameContext.getInstance().information.shops.values()));
        pager.setAdapter(pagerAdapter);
        // One indicator mark per shop, taken from the adapter's count.
        indicatorView.setIndicatorCount(pagerAdapter.getCount());
        pager.setOnPageChangeListener(new ShopPageChangeListener(this));
        // With no stored index, this opens the first shop, index 0.
        pager.setCurrentItem(AppSettings.preferences.getInt("last_shop_index", 0));
        return view;
    }
}
