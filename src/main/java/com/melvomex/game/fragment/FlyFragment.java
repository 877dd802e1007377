/*
 * Floor-jump screen: a MapFloorSelectView spans floor 1 to the number of loaded maps and marks the
 * hero's current floor. A pick goes to FloorSelectListener, and after layout a posted task scrolls
 * the view. The static getters give those helper classes the scroll view, the map view and the
 * listener.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.fragment.listener.BaseFragmentClickListener;
import app.fragment.listener.FloorSelectListener;
import app.fragment.listener.FlyFragmentScrollTask;
import app.game.core.GameContext;
import app.game.map.MapLoader;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.widget.MapFloorSelectView;

/**
 * 楼层飞行：到过的楼层可以选，选了英雄就飞过去。
 */
public class FlyFragment extends BaseFragment {
    public ScrollView scrollView;
    public MapFloorSelectView mapView;

    public interface Listener {
    }

    public static ScrollView getScrollView(FlyFragment fragment) {
        return fragment.scrollView;
    }

    public static MapFloorSelectView getMapView(FlyFragment fragment) {
        return fragment.mapView;
    }

    public static Object getFlyListener(FlyFragment fragment) {
        return fragment.listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly, container, false);
        view.findViewById(R.id.back).setOnClickListener(new BaseFragmentClickListener(this));
        scrollView = view.findViewById(R.id.scroll_view);
        mapView = view.findViewById(R.id.floor_select);
        // The upper bound is the map count, so every loaded floor gets a cell, e.g. 50 maps give
        // floors 1 to 50.
        mapView.setFloorRange(1, MapLoader.maps.size());
        // Marks where the hero stands now, read from the current map's floor number.
        mapView.setCurrentFloor(GameContext.getInstance().getCurrentMap().mapFloor);
        mapView.setOnMapSelectListener(new FloorSelectListener(this));
        // 量好以后才知道当前楼层在哪一行。
        scrollView.post(new FlyFragmentScrollTask(this));
        return view;
    }
}
