/*
 * Drives the game activity through a cutscene with fake touches on the directional pad, advancing
 * the main looper in small slices and reading the fragment manager to see what is on screen. The
 * hero is placed on floor 3 at position {4, 10} and steps up onto the trigger tile. The test
 * checks the layout, checks that movement is blocked, and answers each dialogue until the scenario
 * fragment goes away, collecting speaker names. It then reloads the auto record and checks that
 * the same tile starts nothing.
 */
package com.melvomex.game.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.fragment.DialogueFragment;
import com.melvomex.game.fragment.ScenarioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.game.core.GameContext;
import app.game.map.MapRecycler;

/** The cutscene on floor 3: stepping on its tile plays it to the end, once. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioMT50_42Test {
    /**
     * Set at the start of the test; pressUp and shown read it, so calling them earlier fails with
     * a null pointer.
     */
    GameActivity activity;

    /**
     * Each round sleeps 10 ms of real time, which gives other threads a moment, then advances the
     * main looper by 50 ms of fake clock, so idle(20) covers one second of scheduled work.
     */
    void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    void pressUp() throws Exception {
        View pad = activity.findViewById(R.id.controller);
        // Touches the pad's horizontal centre, a quarter of its shorter side above the centre; for
        // a 400 x 300 pad that is x 200, y 150 - 75 = 75.
        float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f - Math.min(pad.getWidth(), pad.getHeight()) / 4f;
        // A down and an up at the same point make one tap; both events use time 0 and no meta
        // state.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }

    /**
     * Finds a fragment only if it was added under the tag equal to the class's full name; returns
     * null when none is attached.
     */
    Object shown(Class<?> clz) {
        return activity.getSupportFragmentManager().findFragmentByTag(clz.getName());
    }

    @Test
    public void playsToTheEndAndNotAgain() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameContext game = GameActivity.accessGameContext(activity);
        game.changeFloor(3, new int[]{4, 10});
        idle(2);
        pressUp();
        // The first press moves the hero up one row to y 9, the cutscene tile, which must bring up
        // the scenario fragment.
        assertNotNull(shown(ScenarioFragment.class));
        // it covers the map only: the hero info and the pad stay
        for (int id : new int[]{R.id.hero_info, R.id.controller}) {
            View view = activity.findViewById(id);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        }
        // the hero stays on the tile while it plays
        pressUp();
        // A second press during the cutscene must leave y at 9 rather than 8.
        assertEquals(9, game.heroPosition.y);

        List<String> speakers = new ArrayList<>();
        // Capped at 400 rounds of 50 ms fake time, about 20 s, so a cutscene that never ends fails
        // the assertion below instead of looping forever.
        for (int i = 0; i < 400 && shown(ScenarioFragment.class) != null; i++) {
            DialogueFragment dialogue = (DialogueFragment) shown(DialogueFragment.class);
            // Only a resumed dialogue is read and answered; otherwise the round just idles and
            // tries again.
            if (dialogue != null && dialogue.isResumed()) {
                // The speaker of the current line is taken from the names array at the dialogue's
                // index.
                speakers.add(dialogue.dialogue.names[dialogue.index]);
                // Back on the first words ends them as a tap does
                if (speakers.size() == 1) {
                    activity.onBackPressed();
                } else {
                    dialogue.onClick(dialogue.getView());
                }
            }
            idle(1);
        }
        assertNull(shown(ScenarioFragment.class));
        // One entry per answered line, in order: the first answered by Back, the other three by
        // taps.
        assertEquals("[gold_guard, red_devil_king, gold_guard, red_devil_king]", speakers.toString());

        // the auto record keeps the floor without its cutscene
        MapRecycler.getInstance().readRecord("auto");
        // Cell 103 keeps no scenario and cell 104 holds no element in the saved floor.
        assertNull(game.currentMap.mapData[103].scenario);
        assertNull(game.currentMap.mapData[104].element);
        // Puts the hero back below the tile so the next press steps onto it again; it must reach y
        // 9 without reopening the cutscene.
        game.heroPosition.y = 10;
        pressUp();
        assertNull(shown(ScenarioFragment.class));
        assertEquals(9, game.heroPosition.y);
    }
}
