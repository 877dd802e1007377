/*
 * Parses the floors JSON into MapBean floors held in the static maps list, which getMap indexes by
 * floor number. Each floor gets its stair positions, a tile grid decoded through the legend, and
 * optional scenario names keyed by tile index. load replaces both the list and musicFile. copyMap
 * builds new tile objects, but the copy shares the position arrays with its source.
 */
package app.game.map;

import com.melvomex.game.bean.MapBean;
import com.melvomex.game.bean.MapElementBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.game.util.GameConfig;

/**
 * The floors of the game being played: read from assets/maps.json for a new game, or taken from a
 * record. Floors are numbered from 1.
 */
public class MapLoader {
    public static List<MapBean> maps = new ArrayList<>();
    public static String musicFile;

    /**
     * Each row is a string of one letter per tile, the letters named by the legend; '.' is empty.
     */
    public static void load() throws Exception {
        JSONObject json = GameConfig.readJson("maps.json");
        musicFile = json.getString("music");
        JSONObject legend = json.getJSONObject("legend");
        JSONArray floors = json.getJSONArray("maps");
        maps = new ArrayList<>();
        for (int f = 0; f < floors.length(); f++) {
            JSONObject floor = floors.getJSONObject(f);
            MapBean map = new MapBean();
            map.mapFloor = f + 1;
            map.floorImage = floor.getInt("floorImage");
            map.upPosition = GameConfig.readIntArray(floor.getJSONArray("up"));
            map.downPosition = GameConfig.readIntArray(floor.getJSONArray("down"));
            // The grid size comes from the MapBean's own mapWidth and mapHeight, not from the
            // JSON, so every row string must be at least that long.
            map.mapData = new MapElementBean[map.mapWidth * map.mapHeight];
            JSONArray rows = floor.getJSONArray("rows");
            for (int i = 0; i < map.mapData.length; i++) {
                map.mapData[i] = new MapElementBean();
                // Example: with a width of 11, i = 25 reads row 2, column 3. A letter absent from
                // the legend gives a null element, an empty tile.
                map.mapData[i].element = legend.optString(String.valueOf(rows.getString(i / map.mapWidth).charAt(i % map.mapWidth)), null);
            }
            JSONObject scenarios = floor.optJSONObject("scenario");
            if (scenarios != null) {
                for (Iterator<String> it = scenarios.keys(); it.hasNext(); ) {
                    String index = it.next();
                    // Keys are row-major tile indexes written as strings; a key that is not a
                    // number throws NumberFormatException.
                    map.mapData[Integer.parseInt(index)].scenario = scenarios.getString(index);
                }
            }
            maps.add(map);
        }
    }

    public static MapBean getMap(int floor) {
        // Floor 1 is index 0.
        return maps.get(floor - 1);
    }

    public static MapBean copyMap(MapBean bean) {
        MapBean map = new MapBean();
        map.mapFloor = bean.mapFloor;
        map.floorImage = bean.floorImage;
        // The position arrays are shared with the source, not copied.
        map.upPosition = bean.upPosition;
        map.downPosition = bean.downPosition;
        map.mapData = new MapElementBean[bean.mapData.length];
        for (int i = 0; i < map.mapData.length; i++) {
            map.mapData[i] = new MapElementBean();
            map.mapData[i].element = bean.mapData[i].element;
            map.mapData[i].scenario = bean.mapData[i].scenario;
        }
        return map;
    }

    public static String getMusicFile() {
        return musicFile;
    }
}
