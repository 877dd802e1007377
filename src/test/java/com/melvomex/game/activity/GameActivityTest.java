/*
 * Drives the game screen under Robolectric. Each test builds a fresh GameActivity, reaches its
 * GameContext, and moves the hero by tapping the on-screen pad at a point off its centre. Steps
 * run on the map's move thread and are drawn through the main looper, so the helpers sleep in real
 * time and also advance the looper between taps. Assertions read hero position and map cells from
 * the game state, and text from the hero info panel and from fragments.
 */
package com.melvomex.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.bean.HeroPositionBean;
import com.melvomex.game.ext.ExtActivity;
import com.melvomex.game.fragment.BaseFragment;
import com.melvomex.game.fragment.DialogueFragment;
import com.melvomex.game.fragment.ShopFragment;
import com.melvomex.game.widget.MapView;
import com.melvomex.magictower.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.game.core.GameContext;

/** The game screen: the pad walks the hero through the game and the panels show what changed. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Kept so that close can run the lifecycle down to destroy, and rebuild can recreate the same
     * activity.
     */
    ActivityController<GameActivity> controller;
    GameActivity activity;
    GameContext game;

    @Before
    public void newGame() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Tests write hero position through this object and then call update() to redraw, as at()
        // does.
        game = GameActivity.accessGameContext(activity);
        // Lets the first layout and drawing finish, so the pad has a size before press() reads it.
        idle(5);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // payViewFollowsRemoteCount sets this static value, so it is cleared for the next test.
        AppConfig.gameId = "";
    }

    /**
     * Each round sleeps 10 ms of real time for background threads, then advances the looper by 50
     * ms of looper time. idle(40) therefore gives 400 ms real and 2 s of looper time.
     */
    void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** One tap on the pad, then time for the move thread and the step's drawing. */
    void press(Direction direction) throws Exception {
        View pad = activity.findViewById(R.id.controller);
        // r is a quarter of the pad's shorter side. For example, a 200x160 pad gives a centre of
        // (100,80) and r=40, so a right tap lands at (140,80).
        float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f, r = Math.min(x, y) / 2;
        x += direction == Direction.right ? r : direction == Direction.left ? -r : 0;
        y += direction == Direction.down ? r : direction == Direction.up ? -r : 0;
        // Down and up at the same point make a single tap.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(40);
    }

    /**
     * Places the hero directly, then redraws so that the next press starts from there.
     */
    void at(int x, int y) {
        game.heroPosition.x = x;
        game.heroPosition.y = y;
        activity.update();
    }

    /**
     * Joins the hero panel's left and right columns into one string, which is searched by
     * substring and also used as the failure message.
     */
    String info() {
        return Arrays.toString(GameActivity.getHeroInfoView(activity).leftLines)
                + Arrays.toString(GameActivity.getHeroInfoView(activity).rightLines);
    }

    @Test
    public void heroWalksAndWallStops() throws Exception {
        press(Direction.left);
        assertEquals(5, game.heroPosition.x);
        press(Direction.right);
        // After the right step the panel counts one yellow key.
        assertEquals(6, game.heroPosition.x);
        // the yellow key was picked up on the way
        assertTrue(info(), info().contains("黄钥匙 1"));
    }

    @Test
    public void theMapRedrawnDuringAStepLetsTheHeroWalkOn() throws Exception {
        View pad = activity.findViewById(R.id.controller);
        // A right tap, the same point press() would use, sent by hand so the test can act while
        // the step is still running.
        float x = pad.getWidth() / 2f + Math.min(pad.getWidth(), pad.getHeight()) / 4f, y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // the step is still being drawn when a record read or a floor change redraws the map
        for (int i = 0; i < 200 && !((Handler) mapField("handler")).hasMessages(2); i++) {
            // Polls in real time, up to 200 times 10 ms, until message code 2 is queued on the
            // map's handler. The main looper is not run here, so the step stays mid-draw.
            Thread.sleep(10);
        }
        // Redraws the map while that message is still pending.
        activity.update();
        idle(10);
        press(Direction.left);
        // The map view's own copy of the position, read by reflection, must still follow the next
        // step left.
        assertEquals(5, ((HeroPositionBean) mapField("heroPosition")).x);
    }

    @Test
    public void releasingTheMapEndsItsMoveThread() throws Exception {
        GameActivity.getMapView(activity).releaseResources();
        // awaitTermination returns true only if releaseResources shut down the executor and its
        // tasks finished within one second.
        assertTrue(((ExecutorService) mapField("executor")).awaitTermination(1, TimeUnit.SECONDS));
    }

    /**
     * Reads a private MapView field by reflection, so renaming that field makes the tests fail
     * with NoSuchFieldException.
     */
    Object mapField(String name) throws Exception {
        Field field = MapView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameActivity.getMapView(activity));
    }

    @Test
    public void doorOpensWithKey() throws Exception {
        press(Direction.up);
        // The first step up leaves the hero at y=10 with the door still standing above.
        assertEquals(10, game.heroPosition.y);
        // Cells are stored row by row, 11 per row, so cell (5,9) is index 9*11+5 = 104.
        assertEquals("yellow_door", game.currentMap.mapData[9 * 11 + 5].element);
        press(Direction.right);
        press(Direction.left);
        // Going right and back left picks up the yellow key, so this step up spends it and clears
        // the door cell. The hero enters only on the next step up.
        press(Direction.up);
        assertNull(game.currentMap.mapData[9 * 11 + 5].element);
        assertTrue(info(), info().contains("黄钥匙 0"));
        press(Direction.up);
        assertEquals(9, game.heroPosition.y);
    }

    @Test
    public void npcWordsShowInDialogue() throws Exception {
        // Places the hero so that one step right meets the old man.
        at(5, 0);
        press(Direction.right);
        DialogueFragment fragment = (DialogueFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DialogueFragment.class.getName());
        DialogueBean words = game.information.dialogues.get("old_man");
        // The fragment must show the first line of the old man's dialogue.
        assertEquals(words.words[0], ((TextView) fragment.getView().findViewById(R.id.words)).getText().toString());
        // the hero stays while the words show
        assertNotNull(GameActivity.getMoveBlocker(activity));
        // While the blocker is set, a step is refused, so x stays at 5.
        press(Direction.left);
        assertEquals(5, game.heroPosition.x);
        // One click per line pages through all the words. After the last click the blocker must be
        // cleared.
        for (int i = 0; i < words.words.length; i++) {
            fragment.onClick(fragment.getView());
        }
        idle(2);
        assertNull(GameActivity.getMoveBlocker(activity));
    }

    /**
     * Recreates the activity as a configuration change would. No move blocker may remain
     * afterwards, or the hero would stay stuck.
     */
    void rebuild() throws Exception {
        activity = controller.recreate().get();
        idle(2);
        assertNull(GameActivity.getMoveBlocker(activity));
    }

    @Test
    public void panelsThatLostTheirParamsCloseWhenTheScreenIsRebuilt() throws Exception {
        at(5, 0);
        press(Direction.right);
        // A dialogue is open when the screen is rebuilt, and the rebuilt screen must not keep
        // blocking moves.
        assertNotNull(GameActivity.getMoveBlocker(activity));
        rebuild();
        // On floor 2 with the hero at (5,0), one step right opens the shop panel.
        game.changeFloor(2, new int[]{5, 0});
        activity.update();
        press(Direction.right);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName()));
        rebuild();
        // After the second rebuild the hero walks freely, to x=4.
        press(Direction.left);
        assertEquals(4, game.heroPosition.x);
        // the main menu's record list
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The menu's record list is opened and then the menu is rebuilt. The list must not come
        // back, and reopening it must pass start_mode 0 in its params.
        menu.get().findViewById(R.id.read_record).performClick();
        MainActivity rebuilt = menu.recreate().get();
        assertNull(rebuilt.getSupportFragmentManager().findFragmentById(R.id.full_fragment_content));
        rebuilt.findViewById(R.id.read_record).performClick();
        assertEquals(0, ((BaseFragment) rebuilt.getSupportFragmentManager()
                .findFragmentById(R.id.full_fragment_content)).params.get("start_mode"));
    }

    @Test
    public void stairsChangeFloor() throws Exception {
        at(1, 0);
        // From (1,0), one step left takes the stairs to floor 2. The floor is also added to
        // mapOpen, which the fly panel uses.
        press(Direction.left);
        assertEquals(2, game.currentMap.mapFloor);
        assertEquals("第2层", GameActivity.getHeroInfoView(activity).getFloorString());
        assertTrue(game.gameMain.mapOpen.contains(2));
    }

    @Test
    public void payViewFollowsRemoteCount() throws Exception {
        // The pay button starts hidden. Setting gameId and then pausing and resuming shows it, so
        // its visibility is decided again on resume.
        assertEquals(View.GONE, activity.findViewById(R.id.pay).getVisibility());
        AppConfig.gameId = "1";
        controller.pause().resume();
        idle(1);
        View pay = activity.findViewById(R.id.pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        // Clicking the button starts the coin store activity.
        assertEquals(ExtActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
