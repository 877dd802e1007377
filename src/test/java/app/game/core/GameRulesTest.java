/*
 * Robolectric tests of single moves on the tower loaded by newGame, and of save records. The test
 * class is the game's callback and records what the game asks to show in shown and damage. Each
 * test resets the game, places the hero with at(), moves through move(), then checks the hero, the
 * map cells and the game state.
 */
package app.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.bean.ShopBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.map.MapLoader;
import app.game.map.MapRecycler;
import app.main.game.callback.GameCallback;

/** The rules of one step, on the tower the assets ship, and the records they are saved to. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest implements GameCallback {
    GameContext game;
    /**
     * Whatever the last callback passed: a dialogue, a shop, a scenario name or "floor".
     */
    Object shown;
    /**
     * Stays -1 until showBattle runs, so a later value shows a battle happened.
     */
    int damage = -1;

    @Before
    public void newGame() {
        game = GameContext.getInstance();
        // A fresh game before each test, so earlier moves and stats do not carry over.
        game.newGame();
        // Set after newGame, so callbacks fired during the test come here.
        game.callback = this;
    }

    void at(int x, int y) {
        game.heroPosition.x = x;
        game.heroPosition.y = y;
    }

    String tile(int x, int y) {
        // Maps are 11 cells wide in row order, so tile(5, 9) reads index 9 * 11 + 5 = 104.
        return game.currentMap.mapData[y * 11 + x].element;
    }

    boolean move(Direction direction) {
        boolean moved = game.move(direction);
        // Runs work the move posted to the main looper, so the asserts see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    @Test
    public void wallStopsAndFloorWalks() {
        // The start cell has a wall on its left: the hero stays at x 5 but still turns to face
        // left.
        assertFalse(move(Direction.left));
        assertEquals(5, game.heroPosition.x);
        assertEquals(Direction.left, game.heroPosition.direction);
        at(8, 8);
        assertTrue(move(Direction.right));
        assertEquals(9, game.heroPosition.x);
    }

    @Test
    public void doorOpensOnlyWithItsKey() {
        // Without a key the door stays, and so does the hero.
        assertFalse(move(Direction.up));
        assertEquals("yellow_door", tile(5, 9));
        // the key is an item: its script adds it
        assertTrue(move(Direction.right));
        assertNull(tile(6, 10));
        // Picking up the key takes the cell's item away and raises the yellow count to 1.
        assertEquals(1, (int) game.gameMain.keys.get("yellow"));
        move(Direction.left);
        // Back at the start, the door above now opens and uses up the key.
        assertTrue(move(Direction.up));
        assertNull(tile(5, 9));
        assertEquals(0, (int) game.gameMain.keys.get("yellow"));
        assertEquals(10, game.heroPosition.y);
    }

    @Test
    public void itemChangesStat() {
        at(4, 8);
        assertTrue(move(Direction.left));
        // The item on the left adds to hp, and the hero moves onto its cell.
        assertEquals(1200, game.gameMain.hp);
        assertEquals(3, game.heroPosition.x);
    }

    @Test
    public void weakMonsterBeatenStrongRefused() {
        at(5, 4);
        assertTrue(move(Direction.right));
        // 35 hp at 9 a blow: 4 rounds, 3 of them answered with 8
        assertEquals(976, game.gameMain.hp);
        // The win credits the monster's gold and exp and clears its cell.
        assertEquals(2, game.gameMain.gold);
        assertEquals(1, game.gameMain.exp);
        assertNull(tile(6, 4));
        // showBattle got the 24 lost, so hp goes from 1000 to 976.
        assertEquals(24, damage);
        at(9, 3);
        // A fight the hero cannot survive is refused: the monster stays and hp is unchanged.
        assertFalse(move(Direction.up));
        assertEquals("skeleton", tile(9, 2));
        assertEquals(976, game.gameMain.hp);
    }

    @Test
    public void npcSpeaksAndShopOpens() {
        at(7, 0);
        // Walking into the NPC fails, but its dialogue is passed to showDialogue.
        assertFalse(move(Direction.left));
        assertEquals(game.information.dialogues.get("old_man"), shown);
        assertEquals("old_man", ((DialogueBean) shown).names[0]);
        // Floor 2 is entered directly so the shop can be tested next to it.
        game.changeFloor(2, new int[]{5, 2});
        move(Direction.right);
        assertEquals("要买钥匙吗？", ((ShopBean) shown).title);
    }

    @Test
    public void stairsChangeFloorAndSaveAuto() {
        // Floor 2 is not open yet, so jumping there fails.
        assertFalse(game.jumpFloor(2));
        at(1, 0);
        assertTrue(move(Direction.left));
        assertEquals(2, game.currentMap.mapFloor);
        assertEquals(1, game.heroPosition.x);
        // Taking the stairs opens floor 2 and calls floorChanged.
        assertTrue(game.gameMain.mapOpen.contains(2));
        assertEquals("floor", shown);
        assertTrue(move(Direction.left));
        assertEquals(1, game.currentMap.mapFloor);
        assertTrue(game.jumpFloor(2));
        // The jump also saved the auto record, which can now be read back.
        assertTrue(MapRecycler.getInstance().readRecord("auto"));
        assertEquals(2, game.currentMap.mapFloor);
    }

    @Test
    public void scenarioTileStartsCutscene() {
        // The hero is placed at floor 3's up position, just below the scenario cell.
        game.changeFloor(3, MapLoader.getMap(3).upPosition);
        assertTrue(move(Direction.up));
        assertEquals("mt50_42", shown);
    }

    @Test
    public void recordsSaveReadRenameCopy() {
        at(3, 8);
        game.gameMain.hp = 77;
        // A changed cell shows that the map itself is saved, not only the hero.
        game.currentMap.mapData[0].element = null;
        assertTrue(MapRecycler.getInstance().save("1"));
        game.newGame();
        MapRecycler.updateName("1", "mine");
        MapRecycler.copyRecord("1", "auto");
        // Copying takes the name as well, so auto now shows "mine".
        assertEquals("mine", MapRecycler.getRecords().get("auto"));
        assertTrue(MapRecycler.getInstance().readRecord("auto"));
        assertEquals(77, game.gameMain.hp);
        assertEquals(3, game.heroPosition.x);
        assertNull(game.currentMap.mapData[0].element);
        // Slot 6 was never saved, so reading it fails.
        assertFalse(MapRecycler.getInstance().readRecord("6"));
    }

    public void showDialogue(DialogueBean bean) {
        shown = bean;
    }

    public void showShop(ShopBean shop) {
        shown = shop;
    }

    public void showBattle(ImageInfoBean monster, int damage) {
        this.damage = damage;
    }

    public void startScenario(String scenario) {
        shown = scenario;
    }

    public void heroMoved() {
    }

    public void floorChanged() {
        shown = "floor";
    }
}
