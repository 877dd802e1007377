/*
 * Shared game state and the rules for one step: the hero's stats, his position, the current floor
 * and the loaded element table. move works out the target tile and settles items, doors, monsters,
 * NPCs, shops and stairs against gameMain. UI effects are posted to a Handler on the main looper,
 * and handleMessage passes them on to callback, so the screen reacts on the main thread whichever
 * thread moved the hero. Floors are entered through setFloor, which reads MapLoader's list, so
 * MapLoader must be loaded (newGame) or restored (readRecord) first. newGame and changeFloor write
 * the "auto" record through MapRecycler.
 */
package app.game.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.bean.GameMain;
import com.melvomex.game.bean.HeroPositionBean;
import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.bean.MapBean;
import com.melvomex.game.bean.MapElementBean;
import com.melvomex.game.bean.ShopBean;

import org.json.JSONObject;

import app.game.core.settings.AppSettings;
import app.game.listener.SoundPlayer;
import app.game.map.MapLoader;
import app.game.map.MapRecycler;
import app.game.util.GameConfig;
import app.main.game.callback.GameCallback;
import lib.support.ui.util.DimensionUtil;

/**
 * The game itself: the floor the hero is on, where he stands, what he has, and the rules of one
 * step. Scripts read and write its fields by name (gameMain, information, currentMap,
 * heroPosition).
 */
public class GameContext implements Handler.Callback {
    /**
     * Message codes for handleMessage; each one selects exactly one callback method.
     */
    private static final int SHOW_DIALOGUE = 1, SHOW_SHOP = 2, SHOW_BATTLE = 3, START_SCENARIO = 4,
            FLOOR_CHANGED = 5;

    /**
     * Created on the first getInstance call; the field is public, so other code can also replace
     * it directly.
     */
    public static GameContext instance;
    public static ImageResourceManager imageResourceManager = new ImageResourceManager();

    public GameMain gameMain = new GameMain();
    public GameInformation information = new GameInformation();
    public MapBean currentMap;
    public HeroPositionBean heroPosition = new HeroPositionBean();
    // 由游戏界面设置
    public GameCallback callback;
    /**
     * Because this context is the callback and the looper is the main one, messages sent from any
     * thread reach handleMessage on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    public static GameContext getInstance() {
        if (instance == null) {
            instance = new GameContext();
        }
        return instance;
    }

    public static ImageResourceManager getImageResourceManager() {
        return imageResourceManager;
    }

    public MapBean getCurrentMap() {
        return currentMap;
    }

    public HeroPositionBean getHeroPosition() {
        return heroPosition;
    }

    public GameMain getGameMain() {
        return gameMain;
    }

    /**
     * Floors fresh from the assets, the hero as game.json starts him; replaces the auto record.
     */
    public void newGame() {
        try {
            // Every key read below must exist in "start"; getInt throws on a missing key, and that
            // error is rethrown as a RuntimeException.
            JSONObject start = GameConfig.readJson("game.json").getJSONObject("start");
            gameMain = new GameMain();
            gameMain.level = start.getInt("level");
            gameMain.hp = start.getInt("hp");
            gameMain.attack = start.getInt("attack");
            gameMain.defence = start.getInt("defence");
            gameMain.gold = start.getInt("gold");
            gameMain.exp = start.getInt("exp");
            GameConfig.readInts(start.getJSONObject("keys"), gameMain.keys);
            GameConfig.readInts(start.getJSONObject("gameArgs"), gameMain.gameArgs);
            // Must come before setFloor, which looks the floor up in MapLoader.maps; loading
            // replaces any floors from an earlier game.
            MapLoader.load();
            heroPosition.x = start.getInt("x");
            heroPosition.y = start.getInt("y");
            heroPosition.direction = Direction.up;
            setFloor(start.getInt("floor"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Outside the try, so it runs only when the whole setup succeeded.
        autoSave();
    }

    public void setFloor(int floor) {
        // getMap uses floor - 1 as the list index, so floor must be between 1 and the number of
        // floors; mapOpen gains each floor only once.
        currentMap = MapLoader.getMap(floor);
        if (!gameMain.mapOpen.contains(floor)) {
            gameMain.mapOpen.add(floor);
        }
    }

    /**
     * One step towards direction. Answers whether the hero, the map or his stats changed, so the
     * screen knows to redraw its panels.
     */
    public boolean move(Direction direction) {
        heroPosition.direction = direction;
        // Example: hero at (3,5) moving up gives x = 3, y = 4; left and right change only x.
        int x = heroPosition.x + (direction == Direction.left ? -1 : direction == Direction.right ? 1 : 0);
        int y = heroPosition.y + (direction == Direction.up ? -1 : direction == Direction.down ? 1 : 0);
        // Off the map the hero still turns to face that way, and heroMoved redraws him, but
        // nothing else changes.
        if (x < 0 || y < 0 || x >= currentMap.mapWidth || y >= currentMap.mapHeight) {
            heroMoved();
            return false;
        }
        // Row-major grid: with a width of 11, tile (2,3) is index 3 * 11 + 2 = 35.
        MapElementBean tile = currentMap.mapData[y * currentMap.mapWidth + x];
        ImageInfoBean info = tile.element == null ? null : imageResourceManager.getImageInfo(tile.element);
        // An empty tile or an item lets the hero step onto it.
        if (info == null || info.type == ImageInfoBean.ImageType.item) {
            if (info != null) {
                // 拾取物品
                tile.element = null;
                // The element is cleared first, then its action string is run against this
                // context.
                DimensionUtil.executeAction(this, info.action);
                SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.getGood);
            }
            heroPosition.x = x;
            heroPosition.y = y;
            heroMoved();
            // The scenario is posted after the hero stands on the tile; this method does not clear
            // tile.scenario.
            if (tile.scenario != null) {
                post(START_SCENARIO, tile.scenario);
            }
            return true;
        }
        // For every other type the hero stays where he is; heroMoved still redraws his new facing.
        heroMoved();
        switch (info.type) {
            case door: {
                // info.key names the key colour; a missing or zero count blocks the door and
                // leaves the keys unchanged.
                Integer count = gameMain.keys.get(info.key);
                if (count == null || count < 1) {
                    return false;
                }
                gameMain.keys.put(info.key, count - 1);
                tile.element = null;
                SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.openDoor);
                return true;
            }
            case monster: {
                int damage = getDamage(info);
                // -1 (he cannot hurt it) or damage of at least his hp refuses the fight, so a won
                // fight always leaves him at least 1 hp.
                if (damage < 0 || damage >= gameMain.hp) {
                    SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.fail);
                    return false;
                }
                gameMain.hp -= damage;
                gameMain.gold += info.gold;
                gameMain.exp += info.exp;
                tile.element = null;
                SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.fight);
                if (AppSettings.isShowFightView()) {
                    // The stats are already applied; arg1 carries the damage and obj the monster,
                    // for display only.
                    handler.obtainMessage(SHOW_BATTLE, damage, 0, info).sendToTarget();
                }
                return true;
            }
            case npc:
                // NPCs and shops are looked up by the tile's element name; the hero does not move.
                post(SHOW_DIALOGUE, information.dialogues.get(tile.element));
                return false;
            case shop:
                post(SHOW_SHOP, information.shops.get(tile.element));
                return false;
            case up:
            case down: {
                // Example: stairs up on floor 3 lead to floor 4, with the hero placed at floor 4's
                // upPosition; stairs down use the lower floor's downPosition.
                int floor = currentMap.mapFloor + (info.type == ImageInfoBean.ImageType.up ? 1 : -1);
                int[] position = info.type == ImageInfoBean.ImageType.up ? MapLoader.getMap(floor).upPosition
                        : MapLoader.getMap(floor).downPosition;
                changeFloor(floor, position);
                return true;
            }
        }
        // 墙
        return false;
    }

    /**
     * The hp a fight with monster costs the hero (he strikes first), or -1 when he cannot hurt it.
     */
    public int getDamage(ImageInfoBean monster) {
        // Example: attack 20 against defence 10 hits for 10; monster hp 35 needs (35 + 9) / 10 = 4
        // rounds. With monster attack 15 against defence 12 he takes (4 - 1) * 3 = 9, because he
        // strikes first.
        int heroHit = gameMain.attack - monster.defence;
        if (heroHit <= 0) {
            return -1;
        }
        int rounds = (monster.hp + heroHit - 1) / heroHit;
        // Math.max keeps the damage at 0 when his defence is at least the monster's attack.
        return (rounds - 1) * Math.max(0, monster.attack - gameMain.defence);
    }

    /**
     * The fly panel: only floors already opened; the hero arrives as if he came up the stairs.
     */
    public boolean jumpFloor(int floor) {
        if (!gameMain.mapOpen.contains(floor) || floor == currentMap.mapFloor) {
            return false;
        }
        // The floor's upPosition is used whichever way he travels.
        changeFloor(floor, MapLoader.getMap(floor).upPosition);
        return true;
    }

    /**
     * position is {x, y}. The autosave runs after the floor and position are set, so the record
     * starts on the new floor.
     */
    public void changeFloor(int floor, int[] position) {
        setFloor(floor);
        heroPosition.x = position[0];
        heroPosition.y = position[1];
        autoSave();
        post(FLOOR_CHANGED, null);
    }

    public void autoSave() {
        MapRecycler.getInstance().save("auto");
    }

    public void heroMoved() {
        if (callback != null) {
            callback.heroMoved();
        }
    }

    public void post(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no callback, messages are consumed and dropped.
        if (callback == null) {
            return true;
        }
        switch (msg.what) {
            case SHOW_DIALOGUE:
                callback.showDialogue((DialogueBean) msg.obj);
                break;
            case SHOW_SHOP:
                callback.showShop((ShopBean) msg.obj);
                break;
            case SHOW_BATTLE:
                callback.showBattle((ImageInfoBean) msg.obj, msg.arg1);
                break;
            case START_SCENARIO:
                callback.startScenario((String) msg.obj);
                break;
            case FLOOR_CHANGED:
                callback.floorChanged();
                break;
        }
        return true;
    }
}
