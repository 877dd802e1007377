/*
 * Round-trips records between the game and the main menu. The game's state is captured from the
 * GameContext singleton as floor, position and hero stats, saved to a slot from the game's record
 * panel, and overwritten by a new game. It is then restored by reading the slot from the menu and
 * building the game activity from the intent the menu started. Other tests rename a record through
 * its menu dialogs and check the confirmation that a new game asks for over an auto save.
 */
package com.melvomex.game.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.game.core.GameContext;
import app.game.map.MapRecycler;
import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.magictower.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records saved in the game, read and renamed from the main menu; a new game over a saved one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    static View row(FragmentActivity activity, int index) {
        // Builds the list row the panel's adapter creates for an index, with no view to reuse, so
        // it shows the current records.
        RecordFragment f = (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.full_fragment_content);
        return RecordFragment.getAdapter(f).getView(index, null, (ViewGroup) f.getView());
    }

    static int[] state() {
        GameContext c = GameContext.getInstance();
        // Seven numbers a restore must reproduce exactly: floor, x, y, hp, attack, defence and
        // gold.
        return new int[]{c.currentMap.mapFloor, c.heroPosition.x, c.heroPosition.y,
                c.gameMain.hp, c.gameMain.attack, c.gameMain.defence, c.gameMain.gold};
    }

    static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void slotSavedInGameIsReadFromMainMenu() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Changes hp and x so that the saved state differs from a new game's.
        GameContext.getInstance().gameMain.hp += 100;
        GameContext.getInstance().heroPosition.x -= 1;
        int[] saved = state();
        // start_mode 1 opens the panel for saving.
        GameActivity.accessFragmentSwitcher(game).showFragment(RecordFragment.class, new Object[]{"start_mode", 1});
        // Save mode lists every slot: auto, then 1.
        row(game, 1).performClick();
        assertEquals(game.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The new game changes hp, as the next line confirms, so a later match can only come from
        // the record.
        GameContext.getInstance().newGame();
        assertNotEquals(saved[3], state()[3]);

        MainActivity menu = menu();
        menu.findViewById(R.id.read_record).performClick();
        // Reads the same row the state was saved to.
        row(menu, 1).performClick();
        // Building the game from the menu's intent loads the chosen record, which the assertion
        // below checks.
        Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        assertArrayEquals(saved, state());
    }

    @Test
    public void renamedRecordShowsNewNameEmptyRefused() {
        GameContext.getInstance().newGame();
        MainActivity menu = menu();
        menu.findViewById(R.id.read_record).performClick();
        // The row's menu button opens a dialog. The looper is idled so the dialog shows before its
        // rename button is clicked.
        row(menu, 0).findViewById(R.id.record_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with empty input keeps the dialog open. Confirming with a name closes it.
        input.findViewById(R.id.confirm).performClick();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.input)).setText("boss");
        input.findViewById(R.id.confirm).performClick();
        assertFalse(input.isShowing());

        // Back closes the record list, and reopening it builds the rows again so they show the new
        // name.
        menu.onBackPressed();
        menu.findViewById(R.id.read_record).performClick();
        assertEquals("boss", ((TextView) row(menu, 0).findViewById(R.id.record_name)).getText().toString());
    }

    @Test
    public void newGameOverSavedGameAsksFirst() {
        GameContext.getInstance().newGame();
        // Moving to floor 2 and auto-saving writes the auto slot. Its stored string is compared
        // after the cancel.
        GameContext.getInstance().setFloor(2);
        GameContext.getInstance().autoSave();
        String saved = MapRecycler.getPreferences().getString("auto", null);
        MainActivity menu = menu();
        menu.findViewById(R.id.new_game).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.new_game_tip), ((TextView) ask.findViewById(R.id.content)).getText());
        // Cancel keeps the saved game.
        ask.findViewById(R.id.cancel).performClick();
        // Cancel starts no game activity and leaves the auto slot unchanged.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(saved, MapRecycler.getPreferences().getString("auto", null));

        menu.findViewById(R.id.new_game).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // After confirming, the game that starts is a new one on floor 1.
        Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        assertEquals(1, GameContext.getInstance().currentMap.mapFloor);
    }
}
