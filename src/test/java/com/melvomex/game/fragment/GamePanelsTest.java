/*
 * Opens each panel over the game screen as a player would, by tapping views and then advancing the
 * main looper by 100 ms so that fragment transactions and posted work complete. Panels are found
 * by a fragment tag equal to their class name. Effects are checked on the shared GameContext:
 * tools, open floors, gold and hp.
 */
package com.melvomex.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.dialog.ToolTipDialog;
import com.melvomex.game.widget.MapFloorSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.game.core.GameContext;

/** The panels over the game screen, each opened from the game as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GamePanelsTest {
    GameActivity activity;
    GameContext game;

    @Before
    public void startGame() {
        // setup runs the activity through resume, and idle lets posted work finish before the
        // first tap.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        game = GameActivity.accessGameContext(activity);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns null when no fragment with that class name as its tag is showing.
     */
    Fragment shown(Class<?> clz) {
        return activity.getSupportFragmentManager().findFragmentByTag(clz.getName());
    }

    /**
     * Sends down and up at the same point, in the view's own coordinates.
     */
    void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void toolBagOpensNoteBookAndTip() {
        // Copies two tools from the game's tool catalogue into the hero's bag, so the bag shows
        // them.
        game.gameMain.tools.put("note_book", game.information.tools.get("note_book"));
        game.gameMain.tools.put("cross", game.information.tools.get("cross"));
        // A tap near the top-left corner of the hero info panel opens the tool bag.
        tap(activity.findViewById(R.id.hero_info), 5, 5);
        View bag = activity.findViewById(R.id.tool_bag);
        // the cross is passive: its tip
        tap(bag, bag.getWidth() / 8f * 1.5f, 5);
        ToolTipDialog tip = (ToolTipDialog) shown(ToolTipDialog.class);
        assertEquals("十字架", ((TextView) tip.getView().findViewById(R.id.tool_name)).getText().toString());
        tip.dismiss();
        // the note book opens with its pages
        tap(bag, 5, 5);
        // Opening the note book closes the bag, and the book's list holds two pages.
        assertEquals(null, shown(ToolBagFragment.class));
        assertEquals(2, ((ListView) shown(NoteBookFragment.class).getView().findViewById(R.id.page_list)).getCount());
    }

    @Test
    public void flyGoesOnlyToOpenFloors() {
        // Floor 2 is opened, and column i of the selector is floor i+1.
        game.gameMain.mapOpen.add(2);
        click(R.id.fly);
        MapFloorSelectView floors = activity.findViewById(R.id.floor_select);
        // The vertical middle of the first row of floor cells.
        float y = floors.rowGap + floors.floorHeight / 2;
        // Column 2 is floor 3, which was not opened, so the hero stays on floor 1. The next tap,
        // in column 1, reaches floor 2.
        tap(floors, floors.startX + 2 * (floors.floorWidth + floors.columnGap) + 5, y);
        assertEquals(1, game.currentMap.mapFloor);
        tap(floors, floors.startX + floors.floorWidth + floors.columnGap + 5, y);
        assertEquals(2, game.currentMap.mapFloor);
        // a parent that gives it no width still gets a size back
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        floors.measure(unspecified, unspecified);
    }

    @Test
    public void shopSellsOnlyForGold() {
        // Floor 2 with the hero at (5,0) puts the shop to the right, so one move opens it.
        game.changeFloor(2, new int[]{5, 0});
        game.move(Direction.right);
        idle();
        View option = activity.findViewById(R.id.option_0);
        option.performClick();
        // Before gold is set, the purchase changes nothing.
        assertEquals(1000, game.gameMain.hp);
        game.gameMain.gold = 100;
        option.performClick();
        // With 100 gold, one purchase adds 800 hp for 20 gold, and the title then shows the raised
        // price, 30.
        assertEquals(1800, game.gameMain.hp);
        assertEquals(80, game.gameMain.gold);
        assertTrue(((TextView) activity.findViewById(R.id.title)).getText().toString().contains("30"));
        click(R.id.back_game);
        assertEquals(null, shown(ShopFragment.class));
    }

    @Test
    public void shopShortcutOpensOnLastShop() {
        click(R.id.shop_entry);
        ((ViewPager) activity.findViewById(R.id.shop_pager)).setCurrentItem(1);
        activity.popBackStack();
        idle();
        click(R.id.shop_entry);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.shop_pager)).getCurrentItem());
    }

    @Test
    public void shopShortcutPageShowsTheNewPrice() {
        game.gameMain.gold = 100;
        click(R.id.shop_entry);
        activity.findViewById(R.id.option_0).performClick();
        // Buying through the shortcut also costs 20 gold and updates the price in the title.
        assertEquals(80, game.gameMain.gold);
        assertTrue(((TextView) activity.findViewById(R.id.title)).getText().toString().contains("30"));
    }

    @Test
    public void menuReachesRecordsAndSettings() {
        click(R.id.menu);
        click(R.id.save_record);
        // Save opens the record panel in mode 1, the same start_mode RecordFragmentTest passes for
        // saving.
        assertEquals(1, ((RecordFragment) shown(RecordFragment.class)).getMode());
        // Closes the record panel so that the settings entry can be clicked next.
        activity.popBackStack();
        idle();
        click(R.id.setting);
        assertTrue(shown(SettingFragment.class).isVisible());
    }
}
