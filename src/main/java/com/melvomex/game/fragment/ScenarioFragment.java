/*
 * Cutscene screen: its view is a ScenarioMT50_42 drawn over the game's map view. The scenario
 * hands dialogue to ScenarioDialogueListener. onResume posts the task that continues it, and
 * onPause stops it and removes its listener.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.ScenarioDialogueListener;
import app.fragment.listener.ScenarioFragmentResumeTask;
import app.game.listener.ScenarioListener;
import app.shop.MapOverlayView;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.scenario.ScenarioMT50_42;

/**
 * 剧情：ScenarioMT50_42 盖在地图上放完，英雄这期间不能走。
 */
public class ScenarioFragment extends BaseFragment {
    public ScenarioMT50_42 scenario;

    public interface Listener {
    }

    public static Object getListener(ScenarioFragment fragment) {
        return fragment.listener;
    }

    public static MapOverlayView getScenario(ScenarioFragment fragment) {
        return fragment.scenario;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The scenario view is returned as the whole fragment view.
        scenario = new ScenarioMT50_42(getActivity());
        // The listener must be a ScenarioListener, whose activity supplies the map the scene is
        // drawn over.
        scenario.setMapView(GameActivity.getMapView(((ScenarioListener) listener).activity));
        scenario.setScenarioCallBack(new ScenarioDialogueListener(this));
        return scenario;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第一步就要弹对话框，等这次事务做完再继续。
        scenario.post(new ScenarioFragmentResumeTask(this));
    }

    @Override
    public void onPause() {
        // Paused and unhooked before the fragment pauses, so no scenario step runs while it is
        // hidden.
        scenario.pause();
        scenario.unregisterListener();
        super.onPause();
    }

    /**
     * 每段对话看完，重画场景。
     */
    public void dialogueEnded() {
        // Only asks for a redraw; the scenario goes on from its own state.
        scenario.invalidate();
    }
}
