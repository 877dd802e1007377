package app.game.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melvomex.game.bean.GameMain;
import com.melvomex.game.bean.HeroPositionBean;
import com.melvomex.game.bean.MapBean;
import com.melvomex.magictower.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.game.core.GameContext;

/**
 * The game records kept on the device, in the "records" preferences: under a key the whole game
 * (GameMain, hero position, every floor) serialized, under key + "_name" the name shown.
 * "auto" is the record the game plays from; the others are the slots the player saves to.
 */
public class MapRecycler {
    /**
     * getRecords lists the slots in this order.
     */
    public static final String[] KEYS = {"auto", "1", "2", "3", "4", "5", "6"};
    public static MapRecycler instance;

    public static MapRecycler getInstance() {
        if (instance == null) {
            instance = new MapRecycler();
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return AppApplication.appContext.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    public static boolean hasSavedGame() {
        // An auto record means there is a game to continue.
        return getPreferences().contains("auto");
    }

    /**
     * Every key in order, with its record's name, or null for an empty slot.
     */
    public static Map<String, String> getRecords() {
        Map<String, String> records = new LinkedHashMap<>();
        for (String key : KEYS) {
            // A slot counts as filled by its data key; its name may still be null.
            records.put(key, getPreferences().contains(key) ? getPreferences().getString(key + "_name", null) : null);
        }
        return records;
    }

    public static void copyRecord(String from, String to) {
        SharedPreferences preferences = getPreferences();
        // Copying from an empty slot stores nulls, which SharedPreferences treats as removal, so
        // the target is emptied.
        preferences.edit().putString(to, preferences.getString(from, null))
                .putString(to + "_name", preferences.getString(from + "_name", null)).commit();
    }

    public static void updateName(String key, String name) {
        getPreferences().edit().putString(key + "_name", name).commit();
    }

    /**
     * A floor copy a script changed (map[i]) goes back into the game as floor i.
     */
    public static void recycle(MapBean map) {
        // Only the tiles are replaced, on the floor with the same number; its other fields stay.
        MapLoader.getMap(map.mapFloor).mapData = map.mapData;
    }

    /**
     * The game as it is now goes under key, named by floor and time.
     */
    public boolean save(String key) {
        GameContext context = GameContext.getInstance();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The write order must match readRecord: game, hero position, floor number, floors.
            out.writeObject(context.gameMain);
            out.writeObject(context.heroPosition);
            out.writeInt(context.currentMap.mapFloor);
            out.writeObject(MapLoader.maps);
            out.close();
            // The shown name is the floor number with "F", then month-day and hour:minute.
            String name = context.currentMap.mapFloor + "F " + new SimpleDateFormat("MM-dd HH:mm").format(new Date());
            return getPreferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .putString(key + "_name", name).commit();
        } catch (Exception e) {
            // Any failure answers false and writes nothing.
            return false;
        }
    }

    /**
     * Puts the game saved under key back into GameContext; false when there is none.
     */
    @SuppressWarnings("unchecked")
    public boolean readRecord(String key) {
        String record = getPreferences().getString(key, null);
        if (record == null) {
            return false;
        }
        GameContext context = GameContext.getInstance();
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(record, Base64.DEFAULT)));
            context.gameMain = (GameMain) in.readObject();
            // Copied into the existing position object, so holders of it see the new values;
            // gameMain and the floors are swapped for new objects.
            context.heroPosition.set((HeroPositionBean) in.readObject());
            int floor = in.readInt();
            MapLoader.maps = (List<MapBean>) in.readObject();
            // Runs after the floors are replaced, so currentMap comes from the record.
            context.setFloor(floor);
        } catch (Exception e) {
            // A bad record throws, and fields read before the failure stay replaced.
            throw new RuntimeException(e);
        }
        return true;
    }
}
