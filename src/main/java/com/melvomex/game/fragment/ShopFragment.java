/*
 * Shop screen: params "shop" supplies a ShopBean, and buildShopBean prepares the copy that a
 * ShopView shows. ShopRefreshListener handles the buttons, and close pops the fragment. The
 * original bean is kept, so the title can be built again from it.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.BaseFragmentClickListener;
import app.fragment.listener.ShopRefreshListener;
import app.game.core.GameContext;
import app.shop.ShopView;

import com.melvomex.game.bean.ShopBean;

/**
 * 商店：params "shop" 给出商店，买了东西英雄信息刷新，关闭回到游戏。
 */
public class ShopFragment extends BaseFragment {
    /**
     * The unformatted bean, so a rebuild can fill in the price again.
     */
    public ShopBean shopBean;
    public ShopView shopView;

    public interface Listener {
    }

    public static Object getShopListener(ShopFragment fragment) {
        return fragment.listener;
    }

    public static ShopBean getShopBean(ShopFragment fragment) {
        return fragment.shopBean;
    }

    public static void refreshShopView(ShopFragment fragment) {
        fragment.shopView.invalidate();
    }

    /**
     * Builds again from the kept bean, so an mt50_shop title picks up the current price.
     */
    public static ShopBean buildShopBean(ShopFragment fragment) {
        return buildShopBean(fragment.shopBean);
    }

    /**
     * mt50_shop 的标题里 %d 换成现在的价格 gameArgs[shop_price]；别的商店原样。
     */
    public static ShopBean buildShopBean(ShopBean shopBean) {
        if (!"mt50_shop".equals(shopBean.style)) {
            return shopBean;
        }
        // A new bean, so the stored one keeps its %d for the next build.
        ShopBean bean = new ShopBean();
        bean.style = shopBean.style;
        bean.options = shopBean.options;
        // With title "价格 %d" and shop_price 25, this gives "价格 25"; options are shared, not
        // copied.
        bean.title = String.format(shopBean.title, GameContext.getInstance().getGameMain().gameArgs.get("shop_price"));
        return bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shopBean = (ShopBean) params.get("shop");
        shopView = new ShopView(getActivity());
        shopView.setShopBean(buildShopBean(shopBean));
        // The listener gets both this fragment and the view, so it can rebuild the bean and
        // redraw.
        shopView.setOnButtonClickListener(new ShopRefreshListener(this, shopView));
        shopView.setOnCloseListener(new BaseFragmentClickListener(this));
        return shopView;
    }
}
