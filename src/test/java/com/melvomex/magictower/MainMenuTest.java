/*
 * Checks the app's start path and main menu under Robolectric, with VivoUnionSDK exposing static
 * fields (missed orders, done orders, account callback) that the tests read and drive. The menu
 * helper writes the first-run flag, builds MainActivity with needLogin set and idles 300 ms. As a
 * result, first-run tests meet the agreement dialog and later runs go straight to login. Login
 * results are read as toasts, dialogs as ShadowDialog's latest, and menu screens as fragments in
 * the full-screen container. Music is checked as service intents fed into a BgSoundService built
 * by hand.
 */
package com.melvomex.magictower;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.config.AppConfig;
import app.game.core.GameContext;
import app.game.map.MapRecycler;
import app.game.core.settings.AppSettings;
import app.main.PermissionHelper;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.BgSoundService;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.NewGameDialog;
import com.melvomex.game.fragment.BaseDialog;
import com.melvomex.game.fragment.RecordFragment;
import com.melvomex.game.fragment.SettingFragment;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the main menu, from the launcher to the menu's buttons and the music.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The application Robolectric builds from the manifest; the first test casts it to
     * AppApplication.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each starts with an empty channel id whatever an earlier test set.
     */
    @Before
    public void loggedOut() {
        AppConfig.channelId = "";
    }

    /**
     * commit writes the flag before the activity is built; true brings the first-run agreement
     * dialog, false skips it.
     */
    MainActivity menu(boolean first) {
        app.getSharedPreferences("mota", 0).edit().putBoolean("isFirst", first).commit();
        Intent intent = new Intent(app, MainActivity.class).putExtra("needLogin", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 300 ms of fake time lets what the menu posted on start, such as the login, run before
        // the caller checks.
        idle(300);
        return activity;
    }

    /**
     * Advances only the main looper's fake clock; nothing here waits for other threads.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launcherReachesMainMenuWithFourButtons() {
        // The application started the union SDK with its missed-order handler and opened the settings.
        assertSame(((AppApplication) app).missOrderHandler, VivoUnionSDK.missOrderHandler);
        assertNotNull(AppSettings.preferences);
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // One second of fake time is enough for the splash to start the next screen and finish
        // itself.
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertTrue(next.getBooleanExtra("needLogin", false));
        // The menu is built from the splash's own intent, so it gets the extras the splash set.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.new_game, R.id.read_record, R.id.setting, R.id.exit}) {
            TextView button = menu.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }

    @Test
    public void firstLaunchAgreementOpensPagesAndOkGoesOnToLogin() throws Exception {
        // With permissions denied, OK on the agreement ends in a permission request, checked at
        // the end of the test.
        shadowOf(app).denyPermissions(PermissionHelper.permissions);
        MainActivity activity = menu(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(R.id.diy_dialog_msg);
        // The agreement message is Spanned text whose clickable spans open pages; the first two
        // spans must open the two assets listed below, in that order.
        ClickableSpan[] titles = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        String[] pages = {"fuwu.html", "yinsizc_mt.html"};
        for (int i = 0; i < 2; i++) {
            titles[i].onClick(msg);
            // Each span click starts WebActivity; that intent is built into an activity so its
            // loaded URL can be checked.
            WebActivity web = Robolectric.buildActivity(WebActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web.webView).getLastLoadedUrl());
            // The asset must exist and be non-empty; open throws if it is missing.
            assertTrue(app.getAssets().open(pages[i]).available() > 0);
            web.backImage.performClick();
            assertTrue(web.isFinishing());
        }
        dialog.findViewById(R.id.diy_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // The default true makes a missing key fail, so OK must have written false.
        assertFalse(app.getSharedPreferences("mota", 0).getBoolean("isFirst", true));
        // The permission check asks for what login needs.
        assertArrayEquals(PermissionHelper.permissions,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void firstLaunchCancelFinishes() {
        MainActivity activity = menu(true);
        // Cancelling the agreement finishes the menu activity instead of going on to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_dialog_cancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchLogsInWithoutDialogAndQueriesMissedOrders() {
        shadowOf(app).grantPermissions(PermissionHelper.permissions);
        // A missed order whose first value is AppConfig.maxItems followed by mota1 and whose
        // second is t1; after login, t1 must be among the done orders.
        VivoUnionSDK.missedOrders.add(new OrderResultInfo(AppConfig.maxItems + "mota1", "t1"));
        menu(false);
        // With isFirst false no agreement dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(VivoUnionSDK.doneOrders.contains("t1"));
    }

    @Test
    public void reloginPaths() {
        shadowOf(app).denyPermissions(PermissionHelper.permissions);
        MainActivity activity = menu(false);
        // With permissions denied the login waits for the permission result, so no toast yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Refused permissions: the code logs in all the same.
        activity.onRequestPermissionsResult(0, PermissionHelper.permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Cancel: the login-failed dialog, whose OK logs in again.
        ShadowToast.reset();
        // accountCallback is what the menu registered with the SDK; calling it directly plays the
        // SDK's part.
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.diy_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Logout: the same dialog, whose other button finishes the app.
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        // The cancel-side button of the same dialog finishes the menu activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_dialog_cancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dialogsShowAllTheirWordsAndButtons() {
        shadowOf(app).grantPermissions(PermissionHelper.permissions);
        menu(true);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertWhole(agreement);
        // With permissions granted, OK goes on to login, and the cancel callback then brings the
        // failed-login dialog.
        agreement.findViewById(R.id.diy_dialog_ok).performClick();
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        // Lets the failed-login dialog be shown and laid out before its views are measured.
        idle(100);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertWhole(failed);
        ShadowToast.reset();
        failed.findViewById(R.id.diy_dialog_ok).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The message and both buttons hold all their text.
     */
    void assertWhole(Dialog dialog) {
        // Checks the message and both buttons; each is looked up in the dialog's own view tree.
        for (int id : new int[]{R.id.diy_dialog_msg, R.id.diy_dialog_cancle, R.id.diy_dialog_ok}) {
            TextView view = dialog.findViewById(id);
            Layout layout = view.getLayout();
            // Text and view size go into each failure message so a failing view can be told apart.
            String seen = view.getText() + ": " + view.getWidth() + " x " + view.getHeight();
            // The laid-out text must fit the view's height inside its padding, so a message
            // clipped at the bottom fails here.
            assertTrue(seen, layout.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
            for (int i = 0; i < layout.getLineCount(); i++) {
                // Each line must have some width and fit between the left and right padding.
                assertTrue(seen, layout.getLineWidth(i) > 0
                        && layout.getLineWidth(i) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
            }
        }
    }

    @Test
    public void menuButtonsAndBack() {
        MainActivity activity = menu(false);
        activity.findViewById(R.id.read_record).performClick();
        RecordFragment records = (RecordFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.full_fragment_content);
        // The record screen must be opened with start_mode 0 in its params.
        assertEquals(0, records.params.get("start_mode"));
        // Back first closes the open fragment, leaving the container empty.
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.full_fragment_content));
        activity.findViewById(R.id.setting).performClick();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.full_fragment_content) instanceof SettingFragment);
        activity.onBackPressed();
        // Back on the setting screen only closes it; the activity stays.
        assertFalse(activity.isFinishing());
        // Nothing open: the exit prompt, whose confirm stops the music service and finishes.
        activity.onBackPressed();
        assertEquals(BgSoundService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = menu(false);
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
        // New game: at once without a saved game, else NewGameDialog asks first.
        activity = menu(false);
        activity.findViewById(R.id.new_game).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no saved game the menu starts GameActivity and finishes itself.
        assertTrue(activity.isFinishing());
        // A new game saved under auto is what makes the next New game ask first.
        GameContext.getInstance().newGame();
        MapRecycler.getInstance().save("auto");
        activity = menu(false);
        activity.findViewById(R.id.new_game).performClick();
        BaseDialog ask = (BaseDialog) activity.getSupportFragmentManager().findFragmentByTag(NewGameDialog.class.getName());
        // The dialog's content param must be the new_game_tip string resource.
        assertEquals(activity.getString(R.string.new_game_tip), ask.params.get("content_string"));
        // android.R.id.title is the platform's window title view; the dialog must not have one.
        assertNull("no title strip", ask.getDialog().findViewById(android.R.id.title));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void musicPlaysOnStartStopsOnStopEndsOnExitSilentWhenOff() {
        // Every data source gets empty media info, so the shadow player can prepare and play
        // whatever the service loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = menu(false);
        // The menu starts the service with action start; the test builds the service from that
        // same intent and runs it as start id 1.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(BgSoundService.Action.start, start.getSerializableExtra("action"));
        BgSoundService service = Robolectric.buildService(BgSoundService.class, start).create().startCommand(0, 1).get();
        assertTrue(service.player.isPlaying());
        activity.onPause();
        // Pausing sends the service a second intent, run as start id 2, after which the player
        // field is null.
        service.onStartCommand(shadowOf(activity).getNextStartedService(), 0, 2);
        assertNull(service.player);
        // An exit action makes the service stop itself.
        service.onStartCommand(new Intent().putExtra("action", BgSoundService.Action.exit), 0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // background_music off: nothing plays.
        AppSettings.preferences.edit().putBoolean("background_music", false).commit();
        // With the setting off, the same start intent leaves the player null.
        service.onStartCommand(start, 0, 4);
        assertNull(service.player);
    }
}
