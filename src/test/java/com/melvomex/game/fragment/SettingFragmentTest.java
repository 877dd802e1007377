package com.melvomex.game.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import app.game.core.settings.AppSettings;
import app.game.listener.SoundPlayer;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.BgSoundService;
import com.melvomex.game.widget.SettingCheckBox;
import com.melvomex.magictower.MainActivity;
import com.melvomex.magictower.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the settings screen, each row from the main menu, and where each setting takes effect.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    Application app = RuntimeEnvironment.getApplication();

    MainActivity menu() {
        app.getSharedPreferences("mota", 0).edit().putBoolean("isFirst", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.setting).performClick();
        return activity;
    }

    @Test
    public void switchesShowStoredStateAndStoreTapsOfBoxOrLabel() {
        AppSettings.preferences.edit().putBoolean("game_sound", false).putBoolean("shop_shortcut", false).commit();
        FragmentActivity host = menu();
        int[] ids = {R.id.game_sound, R.id.show_fight_dialog, R.id.background_music, R.id.open_all_function, R.id.shop_shortcut};
        String[] keys = {"game_sound", "show_fight_view", "background_music", "open_all_function", "shop_shortcut"};
        boolean[] stored = {false, true, true, false, false};
        for (int i = 0; i < ids.length; i++) {
            SettingCheckBox row = host.findViewById(ids[i]);
            CheckBox box = SettingCheckBox.getCheckBox(row);
            assertEquals(keys[i], stored[i], box.isChecked());
            box.performClick();
            assertEquals(keys[i], !stored[i], AppSettings.preferences.getBoolean(keys[i], stored[i]));
            row.findViewById(R.id.checkbox_text).performClick();
            assertEquals(keys[i], stored[i], AppSettings.preferences.getBoolean(keys[i], !stored[i]));
        }
        // background_music also stops and plays the music.
        shadowOf(host).clearStartedServices();
        host.findViewById(R.id.background_music).findViewById(R.id.checkbox_icon).performClick();
        assertEquals(BgSoundService.Action.stop, shadowOf(host).getNextStartedService().getSerializableExtra("action"));
        host.findViewById(R.id.background_music).findViewById(R.id.checkbox_text).performClick();
        assertEquals(BgSoundService.Action.start, shadowOf(host).getNextStartedService().getSerializableExtra("action"));
    }

    @Test
    public void orientationIsStoredAndTurnsTheScreenAtOnce() {
        FragmentActivity host = menu();
        assertTrue(((android.widget.RadioButton) host.findViewById(R.id.orientation_port)).isChecked());
        host.findViewById(R.id.orientation_land).performClick();
        assertEquals(0, AppSettings.preferences.getInt("screen_orientation", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        host.findViewById(R.id.orientation_port).performClick();
        assertEquals(1, AppSettings.preferences.getInt("screen_orientation", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
    }

    @Test
    public void shareOpensTheChooserOrToastsWhenNoAppTakesIt() {
        FragmentActivity host = menu();
        host.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(host.getString(R.string.share_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(app).checkActivities(true);
        host.findViewById(R.id.share).performClick();
        assertEquals(host.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        FragmentActivity host = menu();
        host.findViewById(R.id.service_agreement).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务协议", page.getStringExtra("title"));
        host.findViewById(R.id.privacy_policy).performClick();
        assertEquals("隐私政策", shadowOf(host).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void settingsTakeEffectWhereTheAppReadsThem() {
        // Sound effects: silent while game_sound is off.
        SoundPlayer player = new SoundPlayer(app);
        AppSettings.preferences.edit().putBoolean("game_sound", false).commit();
        SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.openDoor);
        assertFalse(shadowOf(player).wasResourcePlayed(R.raw.sound_door));
        AppSettings.preferences.edit().putBoolean("game_sound", true).commit();
        SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.openDoor);
        assertTrue(shadowOf(player).wasResourcePlayed(R.raw.sound_door));
        // Orientation: the next screen opens turned.
        AppSettings.preferences.edit().putInt("screen_orientation", 0).commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, menu().getRequestedOrientation());
    }
}
