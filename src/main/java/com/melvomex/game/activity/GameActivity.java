/*
 * Main game screen. onCreate continues the "auto" record or starts a new game in the GameContext
 * singleton, picks a layout by orientation, wires the map, hero info and controller views to
 * listener objects, and registers every panel and dialog with a FragmentSwitcher. The static
 * accessors let those listener classes reach this activity's views and the shared singletons.
 * Music and hero movement follow the lifecycle: onResume starts them, and onPause stops them. Each
 * back stack change refreshes the hero info and the shop shortcut button. A non-empty back stack
 * stops the hero from moving.
 */
package com.melvomex.game.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.dialog.BattleDialog;
import com.melvomex.game.dialog.ToolTipDialog;
import com.melvomex.game.ext.ExtActivity;
import com.melvomex.game.fragment.BaseFragment;
import com.melvomex.game.fragment.DialogueFragment;
import com.melvomex.game.fragment.FlyFragment;
import com.melvomex.game.fragment.MenuFragment;
import com.melvomex.game.fragment.NoteBookFragment;
import com.melvomex.game.fragment.RecordFragment;
import com.melvomex.game.fragment.ScenarioFragment;
import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.game.fragment.ShopFragment;
import com.melvomex.game.fragment.ShopShortcutFragment;
import com.melvomex.game.fragment.ToolBagFragment;
import com.melvomex.game.widget.GameControllerView;
import com.melvomex.game.widget.MapView;

import app.config.AppConfig;
import app.game.core.GameContext;
import app.game.core.settings.AppSettings;
import app.game.core.view.BaseFloorView;
import app.game.listener.BattleListener;
import app.game.listener.CallbackListener;
import app.game.listener.ControllerListener;
import app.game.listener.DialogueCallback;
import app.game.listener.DialogueListener;
import app.game.listener.FlyListener;
import app.game.listener.FragmentSwitcher;
import app.game.listener.MenuListener;
import app.game.listener.PayVisibilityTask;
import app.game.listener.RecordListener;
import app.game.listener.ScenarioListener;
import app.game.listener.SettingListener;
import app.game.listener.ShopListener;
import app.game.listener.SoundPlayer;
import app.game.listener.ToolBagListener;
import app.game.listener.ToolTipListener;
import app.game.map.MapLoader;
import app.game.map.MapRecycler;

/**
 * 游戏界面: the map, the direction pad, the hero info, and the panels shown over them.
 */
public class GameActivity extends FragmentActivity implements View.OnClickListener,
        BaseFragment.BackStackHost, FragmentManager.OnBackStackChangedListener {
    /**
     * This is null until onCreate has built it and registered all the panels.
     */
    public FragmentSwitcher fragmentSwitcher;
    public MapView mapView;
    public BaseFloorView heroInfoView;
    public GameControllerView controllerView;
    public SoundPlayer soundPlayer;
    /**
     * Registered as GameContext's callback in onCreate. onDestroy removes it only if it is still
     * the registered one.
     */
    public DialogueCallback dialogueCallback = new DialogueCallback(this);

    /**
     * These static accessors take the activity. The GameContext and MapRecycler accessors ignore
     * it and return the singletons.
     */
    public static FragmentSwitcher accessFragmentSwitcher(GameActivity activity) {
        return activity.fragmentSwitcher;
    }

    public static GameContext accessGameContext(GameActivity activity) {
        return GameContext.getInstance();
    }

    public static BaseFloorView getHeroInfoView(GameActivity activity) {
        return activity.heroInfoView;
    }

    public static MapView getMapView(GameActivity activity) {
        return activity.mapView;
    }

    public static GameControllerView getControllerView(GameActivity activity) {
        return activity.controllerView;
    }

    public static MapRecycler getDataManager(GameActivity activity) {
        return MapRecycler.getInstance();
    }

    /**
     * The hero stands still while a panel, a dialogue or the cutscene is open.
     */
    public static Object getMoveBlocker(GameActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Any back stack entry blocks movement. null means the hero may move.
        return manager.getBackStackEntryCount() == 0 ? null : Boolean.TRUE;
    }

    public static void closeRecordFragment(GameActivity activity) {
        // popFragment finds entries by class name, so these panels must be pushed under their
        // class names.
        activity.popFragment(RecordFragment.class);
    }

    public static void accessHideToolBag(GameActivity activity) {
        activity.popFragment(ToolBagFragment.class);
    }

    /**
     * The cutscene is over: it leaves the map changed.
     */
    public static void exitScenario(GameActivity activity) {
        activity.popFragment(ScenarioFragment.class);
        // The map and hero info are redrawn only after the cutscene's fragment has been popped.
        activity.update();
    }

    public static void play(GameActivity activity) {
        Intent intent = new Intent(activity, BgSoundService.class);
        intent.putExtra("action", BgSoundService.Action.start);
        // The file name is read from MapLoader at the moment of starting, so each resume plays the
        // music for the floor current at that time.
        intent.putExtra("music_file", MapLoader.getMusicFile());
        activity.startService(intent);
    }

    public static void stop(GameActivity activity) {
        Intent intent = new Intent(activity, BgSoundService.class);
        intent.putExtra("action", BgSoundService.Action.stop);
        activity.startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation request and the layout choice below both read the same setting, so they
        // stay consistent.
        setRequestedOrientation(AppSettings.getScreenOrientation());

        // 从菜单进来：继续自动存档，没有就开新游戏；转屏重建时游戏照旧
        GameContext.getInstance().callback = dialogueCallback;
        // On a fresh launch, "auto" is loaded, or a new game starts if it can't be. On rotation,
        // currentMap is already set and the running game is kept. If the activity is restored but
        // currentMap is null, "auto" is tried again.
        if ((savedInstanceState == null || GameContext.getInstance().currentMap == null)
                && !MapRecycler.getInstance().readRecord("auto")) {
            GameContext.getInstance().newGame();
        }
        // Released in onDestroy.
        soundPlayer = new SoundPlayer(this);

        if (AppSettings.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_game_land);
        } else {
            setContentView(R.layout.activity_game);
        }
        mapView = findViewById(R.id.map_view);
        mapView.setGameContext(GameContext.getInstance());
        heroInfoView = findViewById(R.id.hero_info);
        heroInfoView.listener = new CallbackListener(this);
        controllerView = findViewById(R.id.controller);
        controllerView.setListener(new ControllerListener(this));
        // The controller takes its step time from the map's hero step animation.
        controllerView.setStepTime(mapView.getHeroMoveStepTime());
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.fly).setOnClickListener(this);
        findViewById(R.id.shop_entry).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);

        // ToolBag and NoteBook share one listener, and the two shop panels share another. Every
        // full panel goes into full_fragment_content except the scenario and the dialogue, which
        // each have their own container.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
        ToolBagListener toolBagListener = new ToolBagListener(this);
        ShopListener shopListener = new ShopListener(this);
        fragmentSwitcher.addFullFragment(ToolBagFragment.class, R.id.full_fragment_content, toolBagListener);
        fragmentSwitcher.addFullFragment(NoteBookFragment.class, R.id.full_fragment_content, toolBagListener);
        fragmentSwitcher.addFullFragment(FlyFragment.class, R.id.full_fragment_content, new FlyListener(this));
        fragmentSwitcher.addFullFragment(ShopFragment.class, R.id.full_fragment_content, shopListener);
        fragmentSwitcher.addFullFragment(ShopShortcutFragment.class, R.id.full_fragment_content, shopListener);
        fragmentSwitcher.addFullFragment(MenuFragment.class, R.id.full_fragment_content, new MenuListener(this));
        fragmentSwitcher.addFullFragment(SettingFragment.class, R.id.full_fragment_content, new SettingListener(this));
        fragmentSwitcher.addFullFragment(RecordFragment.class, R.id.full_fragment_content, new RecordListener(this));
        // 剧情和对话各有一层，对话不会盖掉剧情
        fragmentSwitcher.addFullFragment(ScenarioFragment.class, R.id.scenario_content, new ScenarioListener(this));
        fragmentSwitcher.addFullFragment(DialogueFragment.class, R.id.dialogue_content, new DialogueListener(this));
        fragmentSwitcher.addDialog(ToolTipDialog.class, new ToolTipListener(this));
        fragmentSwitcher.addDialog(BattleDialog.class, new BattleListener(this));
        // This runs once, after every fragment and dialog has been added.
        fragmentSwitcher.initFragments();
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // A single manual call sets the shortcut button and hero info before any back stack change
        // has happened.
        onBackStackChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopHeroMove in onPause.
        mapView.startHeroMove();
        // 远程配置的 hp 决定是否显示充值入口
        int count = TextUtils.isEmpty(AppConfig.gameId) ? 0 : Integer.parseInt(AppConfig.gameId);
        // post runs the task later on the main thread, after the current pass.
        findViewById(R.id.pay).post(new PayVisibilityTask(dialogueCallback, count));
        play(this);
    }

    @Override
    public void onPause() {
        // Queued moves are cleared so that none of them carries over past the pause.
        controllerView.clearMoves();
        mapView.stopHeroMove();
        // The stop intent makes BgSoundService release its player.
        stop(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Game events still queued find no screen.
        if (GameContext.getInstance().callback == dialogueCallback) {
            // The callback is cleared only if it is still this activity's, so another screen's
            // registered callback is left in place.
            GameContext.getInstance().callback = null;
        }
        mapView.releaseResources();
        soundPlayer.release();
        super.onDestroy();
    }

    /**
     * The floor changed: redraw the map and the hero info.
     */
    public void update() {
        mapView.refreshMap();
        heroInfoView.refresh();
    }

    public void popFragment(Class<?> clz) {
        // POP_BACK_STACK_INCLUSIVE also removes the entry named after clz, not just the entries
        // above it.
        getSupportFragmentManager().popBackStack(clz.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Back on a dialogue ends it as its last line does, so a cutscene goes on.
     */
    @Override
    public void onBackPressed() {
        // Only the dialogue container is checked. Panels and the cutscene get the default Back
        // handling.
        Fragment dialogue = getSupportFragmentManager().findFragmentById(R.id.dialogue_content);
        if (dialogue instanceof DialogueFragment) {
            ((DialogueFragment) dialogue).finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void popBackStack() {
        // Removes only the top entry.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * A closed panel may have changed the settings or the hero.
     */
    @Override
    public void onBackStackChanged() {
        // Recomputed on every change, so a settings change takes effect as soon as its panel
        // closes.
        findViewById(R.id.shop_entry).setVisibility(AppSettings.isShopShortcutEnabled() ? View.VISIBLE : View.GONE);
        heroInfoView.refresh();
    }

    @Override
    public void onClick(View v) {
        // Each button opens its panel with no arguments. pay opens ExtActivity, and other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.menu:
                fragmentSwitcher.showFragment(MenuFragment.class, new Object[0]);
                break;
            case R.id.fly:
                fragmentSwitcher.showFragment(FlyFragment.class, new Object[0]);
                break;
            case R.id.shop_entry:
                fragmentSwitcher.showFragment(ShopShortcutFragment.class, new Object[0]);
                break;
            case R.id.pay:
                startActivity(new Intent(this, ExtActivity.class));
                break;
        }
    }
}
