/*
 * Runs short scripts through DimensionUtil.executeAction and checkCondition against a fresh
 * GameContext and checks the values they leave behind. Each test starts with hp 10 and gold 30,
 * which the expected numbers build on. The scripts cover precedence and left grouping,
 * comparisons, short-circuit && and ||, and the conditional operator. They also cover assignment
 * and compound assignment to fields, map keys and array slots, and the messages for rejected
 * scripts.
 */
package expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.game.core.GameContext;
import app.game.map.MapLoader;

import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.bean.MapBean;
import com.melvomex.game.bean.MapElementBean;

import lib.support.ui.util.DimensionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script rules shops and tools rest on, run through DimensionUtil as the game runs them. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    GameContext game;

    @Before
    public void setUp() {
        game = new GameContext();
        // Starting values the expected numbers rely on, for example 10 + 200 = 210 and 30 - 25 = 5
        // in the assignment test.
        game.gameMain.hp = 10;
        game.gameMain.gold = 30;
    }

    @Test
    public void precedenceAndLeftGrouping() {
        // Multiplication binds first: 2 * 3 = 6, plus 1 gives 7.
        DimensionUtil.executeAction(game, "gameMain.hp = 1 + 2 * 3");
        assertEquals(7, game.gameMain.hp);
        // Left grouping: (10 - 4) - 3 = 3 and (12 / 4) * 2 = 6, where right grouping would give 9
        // and 1.
        DimensionUtil.executeAction(game, "gameMain.hp = 10 - 4 - 3; gameMain.attack = 12 / 4 * 2");
        assertEquals(3, game.gameMain.hp);
        assertEquals(6, game.gameMain.attack);
        // Unary minus on literals: 2 * -3 = -6, and -6 - -1 = -5.
        DimensionUtil.executeAction(game, "gameMain.defence = 2 * -3 - -1");
        assertEquals(-5, game.gameMain.defence);
        // hp is now 3, so 3 + 1 == 4 holds and gold is 30; && binds tighter than ||, so the
        // trailing false does not change the result.
        assertTrue(DimensionUtil.checkCondition(game, "gameMain.hp + 1 == 4 && gameMain.gold >= 30 || false"));
        // Both sides are false: gold is not below 30 and hp is 3.
        assertFalse(DimensionUtil.checkCondition(game, "gameMain.gold < 30 || gameMain.hp != 3"));
        // An empty condition counts as true.
        assertTrue(DimensionUtil.checkCondition(game, ""));
    }

    @Test
    public void assignmentToFieldsMapsAndArrays() throws Exception {
        // Comma and semicolon both separate statements.
        DimensionUtil.executeAction(game, "gameMain.hp += 200, gameMain.gold -= 25; heroPosition.x = 4");
        assertEquals(210, game.gameMain.hp);
        assertEquals(5, game.gameMain.gold);
        assertEquals(4, game.heroPosition.x);
        // A compound assignment to a missing key stores the right-hand value.
        DimensionUtil.executeAction(game, "gameMain.keys[yellow] += 1; gameMain.keys[yellow] += 1; gameMain.gameArgs[shop_price] = 20");
        // The first += on the missing key stored 1 and the second added 1, making 2.
        assertEquals(Integer.valueOf(2), game.gameMain.keys.get("yellow"));
        assertEquals(Integer.valueOf(20), game.gameMain.gameArgs.get("shop_price"));
        GameInformation.ToolProperty book = new GameInformation.ToolProperty();
        game.information.tools.put("note_book", book);
        DimensionUtil.executeAction(game, "gameMain.tools[note_book] = information.tools[note_book]");
        // The stored tool must not be the same object as the one put in information.
        assertNotSame(book, game.gameMain.tools.get("note_book"));
        game.currentMap = new MapBean();
        game.currentMap.mapData = new MapElementBean[]{new MapElementBean(), null};
        DimensionUtil.executeAction(game, "currentMap.mapData[1] = currentMap.mapData[0]");
        // Assigning an array element that holds an object keeps the same instance.
        assertSame(game.currentMap.mapData[0], game.currentMap.mapData[1]);
        DimensionUtil.executeAction(game, "currentMap.mapData[1].element = \"red door; open\"");
        // The semicolon inside the quoted string does not split the statement.
        assertEquals("red door; open", game.currentMap.mapData[1].element);
        game.currentMap.upPosition = new int[]{0, 0};
        DimensionUtil.executeAction(game, "currentMap.upPosition[1] = 3; currentMap.upPosition[1] += 2");
        // Compound assignment works on int array slots: 3, then + 2, makes 5.
        assertEquals(5, game.currentMap.upPosition[1]);
        // a floor copy read on the right is not put back over what the statement wrote
        MapLoader.load();
        game.setFloor(1);
        game.currentMap.mapData[0].element = "a";
        game.currentMap.mapData[1].element = "b";
        DimensionUtil.executeAction(game, "currentMap.mapData[0].element = map[1].mapData[1].element");
        // The floor stored by MapLoader must show b in cell 0, so the statement's write survives.
        assertEquals("b", MapLoader.getMap(1).mapData[0].element);
    }

    @Test
    public void theConditionalRunsOnlyTheChosenBranch() {
        // Gold 30 selects the first branch only: hp 10 + 100 = 110, with no -100 applied.
        DimensionUtil.executeAction(game, "gameMain.gold >= 30 ? gameMain.hp += 100 : gameMain.hp -= 100");
        assertEquals(110, game.gameMain.hp);
        assertTrue(DimensionUtil.checkCondition(game, "gameMain.hp > 200 ? false : true"));
        // hp 110 > 100 selects 5.
        DimensionUtil.executeAction(game, "gameMain.attack = gameMain.hp > 100 ? 5 : 6");
        assertEquals(5, game.gameMain.attack);
    }

    @Test
    public void andAndOrStopAtTheSideThatDecides() {
        // These hold only if the right side is skipped once the left decides while currentMap is
        // null.
        assertFalse(DimensionUtil.checkCondition(game, "currentMap != null && currentMap.mapFloor > 0"));
        assertTrue(DimensionUtil.checkCondition(game, "currentMap == null || currentMap.mapFloor > 0"));
    }

    @Test
    public void errors() {
        // Unknown fields, a wrong operand type, a literal on the left and a non-boolean && operand
        // give 语法不正确; parentheses and bitwise & give 语法不支持.
        assertThrows("语法不正确", "gameMain.mana = 1");
        assertThrows("语法不正确", "gameMain.hp += true");
        assertThrows("语法不正确", "gameMain.hp2 = 1");
        assertThrows("语法不支持", "gameMain.hp = (1 + 2) * 3");
        assertThrows("语法不正确", "1 = 2");
        assertThrows("语法不正确", "gameMain.hp && true");
        assertThrows("语法不支持", "gameMain.hp & 1");
        // An assignment into information.tools by key is refused with its own message.
        assertThrows("不支持的map赋值,请添加Map实例", "information.tools[x] = 1");
    }

    void assertThrows(String message, String code) {
        // Passes only if the script throws a RuntimeException with exactly this message; when the
        // script runs, fail throws an AssertionError, which the catch does not take because it is
        // an Error.
        try {
            DimensionUtil.executeAction(game, code);
            fail(code);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
