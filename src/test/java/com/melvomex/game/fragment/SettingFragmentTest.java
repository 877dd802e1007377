/*
 * Runs the settings checks on two hosts, the main menu and the game's menu, each opening the same
 * settings panel. Each switch row is a SettingCheckBox, and both its box and its label toggle one
 * boolean in AppSettings.preferences. The ids and keys arrays pair rows with keys by index.
 * Further tests cover orientation, sharing and the agreement pages. The last test checks that the
 * stored switches change sounds, the fight dialog and the shop entry in the game itself.
 */
package com.melvomex.game.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import app.game.core.GameContext;
import app.game.core.settings.AppSettings;
import app.game.listener.SoundPlayer;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.BgSoundService;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.BattleDialog;
import com.melvomex.game.widget.SettingCheckBox;
import com.melvomex.magictower.MainActivity;
import com.melvomex.magictower.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each row of the settings, from the main menu and from the game's menu, and where each
 * setting takes effect.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<GameActivity> game;
    ActivityController<MainActivity> menu;
    /**
     * ids[i] is the row whose value is stored under keys[i], so the two arrays must stay in the
     * same order.
     */
    int[] ids = {R.id.game_sound, R.id.show_fight_dialog, R.id.background_music, R.id.open_all_function, R.id.shop_shortcut};
    String[] keys = {"game_sound", "show_fight_view", "background_music", "open_all_function", "shop_shortcut"};

    @After
    public void close() {
        // Every test calls hosts(), so game is set when this runs.
        game.pause().stop().destroy();
    }

    FragmentActivity[] hosts() {
        // Written before the menu is built, so the menu starts with isFirst already false.
        app.getSharedPreferences("mota", 0).edit().putBoolean("isFirst", false).commit();
        menu = Robolectric.buildActivity(MainActivity.class).setup();
        menu.get().findViewById(R.id.setting).performClick();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // Settings sit behind the game's menu, so the menu is opened first.
        game.get().findViewById(R.id.menu).performClick();
        game.get().findViewById(R.id.setting).performClick();
        return new FragmentActivity[]{menu.get(), game.get()};
    }

    void tap(FragmentActivity host, int row, int part) {
        // Clicks one part of a row, its box icon or its label.
        host.findViewById(row).findViewById(part).performClick();
    }

    @Test
    public void switchesShowStoredStateAndStoreTapsOfBoxOrLabel() {
        AppSettings.preferences.edit().putBoolean("game_sound", false).putBoolean("shop_shortcut", false).commit();
        // Expected shown states by index. The first and last keys were stored false just above,
        // and the middle three are whatever the app shows for them here.
        boolean[] stored = {false, true, true, false, false};
        for (FragmentActivity host : hosts()) {
            for (int i = 0; i < ids.length; i++) {
                CheckBox box = SettingCheckBox.getCheckBox((SettingCheckBox) host.findViewById(ids[i]));
                // The key is used as the failure message, so a mismatch names the setting.
                assertEquals(keys[i], stored[i], box.isChecked());
                box.performClick();
                // A box click flips the stored value and a label tap flips it back. Each read uses
                // the opposite of the expected value as its default, so a key that was never
                // written fails.
                assertEquals(keys[i], !stored[i], AppSettings.preferences.getBoolean(keys[i], stored[i]));
                tap(host, ids[i], R.id.checkbox_text);
                assertEquals(keys[i], stored[i], AppSettings.preferences.getBoolean(keys[i], !stored[i]));
            }
            // background_music also stops and plays the music.
            shadowOf(host).clearStartedServices();
            // background_music is back on after the loop, so the icon turns it off and sends a
            // stop action, and the label turns it on again with start.
            tap(host, R.id.background_music, R.id.checkbox_icon);
            assertEquals(BgSoundService.Action.stop, shadowOf(host).getNextStartedService().getSerializableExtra("action"));
            tap(host, R.id.background_music, R.id.checkbox_text);
            assertEquals(BgSoundService.Action.start, shadowOf(host).getNextStartedService().getSerializableExtra("action"));
        }
    }

    @Test
    public void eachRowShowsItsOwnStoredValueAfterARebuild() {
        AppSettings.preferences.edit().putBoolean("game_sound", false).putBoolean("shop_shortcut", false).commit();
        boolean[] stored = {false, true, true, false, false};
        hosts();
        // Both hosts are recreated. A row that showed another row's value would fail here, with
        // the key named.
        for (FragmentActivity host : new FragmentActivity[]{menu.recreate().get(), game.recreate().get()}) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(keys[i], stored[i], SettingCheckBox.getCheckBox((SettingCheckBox) host.findViewById(ids[i])).isChecked());
            }
        }
    }

    @Test
    public void orientationIsStoredAndTurnsTheScreenAtOnce() {
        for (FragmentActivity host : hosts()) {
            // Portrait starts checked.
            assertTrue(((RadioButton) host.findViewById(R.id.orientation_port)).isChecked());
            host.findViewById(R.id.orientation_land).performClick();
            // Landscape is stored as 0 and portrait as 1, and each click also sets the host's
            // requested orientation at once.
            assertEquals(0, AppSettings.preferences.getInt("screen_orientation", -1));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
            host.findViewById(R.id.orientation_port).performClick();
            assertEquals(1, AppSettings.preferences.getInt("screen_orientation", -1));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        }
    }

    @Test
    public void shareOpensTheChooserOrToastsWhenNoAppTakesIt() {
        for (FragmentActivity host : hosts()) {
            // With activity checking off, Robolectric records the chooser without needing an app
            // to take it. With checking on, a send that no activity takes cannot start, and the
            // panel shows the no-share toast.
            shadowOf(app).checkActivities(false);
            host.findViewById(R.id.share).performClick();
            Intent chooser = shadowOf(host).getNextStartedActivity();
            assertEquals(host.getString(R.string.share_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(host.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(app).checkActivities(true);
            // Cleared so that the toast read below is the one from this click.
            ShadowToast.reset();
            host.findViewById(R.id.share).performClick();
            assertEquals(host.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        for (FragmentActivity host : hosts()) {
            host.findViewById(R.id.service_agreement).performClick();
            Intent page = shadowOf(host).getNextStartedActivity();
            // The agreement links open WebActivity, with the page name passed in the title extra.
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("服务协议", page.getStringExtra("title"));
            host.findViewById(R.id.privacy_policy).performClick();
            assertEquals("隐私政策", shadowOf(host).getNextStartedActivity().getStringExtra("title"));
        }
    }

    /**
     * The hero meets the slime at (6,4) through the game's pad; answers whether the fight showed.
     */
    boolean fight(GameActivity activity) throws InterruptedException {
        GameContext game = GameActivity.accessGameContext(activity);
        // Cells are stored row by row, 11 per row, so (6,4) is index 4*11+6 = 50.
        game.currentMap.mapData[4 * 11 + 6].element = "green_slime";
        game.heroPosition.x = 5;
        game.heroPosition.y = 4;
        activity.update();
        View pad = activity.findViewById(R.id.controller);
        // A point right of the pad's centre: half its width plus a quarter of its shorter side.
        float x = pad.getWidth() * 0.5f + Math.min(pad.getWidth(), pad.getHeight()) * 0.25f, y = pad.getHeight() * 0.5f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Forty rounds of 10 ms real time and 50 ms looper time let the move thread finish the
        // fight and its drawing.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The slime's cell must be empty either way, so a missing dialog means it was turned off,
        // not that no fight took place.
        assertNull(game.currentMap.mapData[4 * 11 + 6].element);
        return activity.getSupportFragmentManager().findFragmentByTag(BattleDialog.class.getName()) != null;
    }

    /**
     * Flips game_sound, show_fight_dialog and shop_shortcut through their icons, then backs out of
     * the settings and the menu. Two calls turn them off and then on again.
     */
    void toggleInGame(GameActivity activity) {
        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.setting).performClick();
        for (int id : new int[]{R.id.game_sound, R.id.show_fight_dialog, R.id.shop_shortcut}) {
            tap(activity, id, R.id.checkbox_icon);
        }
        activity.onBackPressed();
        activity.onBackPressed();
    }

    @Test
    public void settingsTakeEffectWhereTheAppReadsThem() throws Exception {
        GameActivity activity = (GameActivity) hosts()[1];
        // The two backs close the settings panel and the game menu that hosts() opened.
        activity.onBackPressed();
        activity.onBackPressed();
        // Read once, so both fights are checked on the same player's record of played resources.
        SoundPlayer player = SoundPlayer.instance;
        // Off: no sounds, no fight dialog, no shop shortcut entry.
        toggleInGame(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.shop_entry).getVisibility());
        assertFalse(fight(activity));
        // No fight sound was played while game_sound was off.
        assertFalse(shadowOf(player).wasResourcePlayed(R.raw.sound_fight));
        // And on again.
        toggleInGame(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_entry).getVisibility());
        assertTrue(fight(activity));
        assertTrue(shadowOf(player).wasResourcePlayed(R.raw.sound_fight));
        // Orientation: the next screen opens turned.
        AppSettings.preferences.edit().putInt("screen_orientation", 0).commit();
        // A stored 0 makes a newly built main menu request landscape as soon as it opens.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(MainActivity.class).setup().get().getRequestedOrientation());
    }
}
