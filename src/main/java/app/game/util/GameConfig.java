/*
 * Loads the game's fixed data from the app's assets into the shared GameContext. The image table
 * comes from images.json. Tools, shops and dialogues come from game.json and go into the
 * GameInformation maps under their JSON keys. The floors are loaded last through MapLoader.
 * readJson turns an asset into a JSONObject for load. readIntArray and readInts convert JSON
 * arrays and objects into int arrays and string-to-int maps. Any error during load is rethrown
 * unchecked, so a missing or malformed asset stops startup instead of leaving the game running
 * without that data.
 */
package app.game.util;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.bean.ShopBean;
import com.melvomex.magictower.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import app.game.core.GameContext;
import app.game.map.MapLoader;

/**
 * Reads the game's data from the assets before the first screen: the image table, the tools,
 * shops and dialogues (game.json) and the floors.
 */
public class GameConfig {

    public static void load() {
        try {
            GameContext.getImageResourceManager().load(readJson("images.json"));
            JSONObject game = readJson("game.json");
            GameInformation information = GameContext.getInstance().information;
            JSONObject tools = game.getJSONObject("tools");
            // Each key under "tools" becomes one ToolProperty. The key is stored twice: as
            // tool.value and as the map key. information.tools is a LinkedHashMap, so it keeps the
            // order in which this iterator returns the keys.
            for (Iterator<String> it = tools.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject json = tools.getJSONObject(key);
                GameInformation.ToolProperty tool = new GameInformation.ToolProperty();
                tool.value = key;
                tool.name = json.getString("name");
                tool.description = json.getString("description");
                tool.image = json.getInt("image");
                // An absent "action" leaves null rather than an empty string, and an absent
                // "timeLimit" gives 0.
                tool.action = json.optString("action", null);
                // "state" must be exactly "active" or "passive". Any other text makes valueOf
                // throw, and load rethrows that.
                tool.state = GameInformation.UseState.valueOf(json.getString("state"));
                tool.timeLimit = json.optInt("timeLimit");
                // Tools without "contentList" keep a null contentList, not an empty list.
                JSONArray pages = json.optJSONArray("contentList");
                if (pages != null) {
                    tool.contentList = new ArrayList<>();
                    for (int i = 0; i < pages.length(); i++) {
                        tool.contentList.add(pages.getString(i));
                    }
                }
                information.tools.put(key, tool);
            }
            JSONObject shops = game.getJSONObject("shops");
            for (Iterator<String> it = shops.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject json = shops.getJSONObject(key);
                ShopBean shop = new ShopBean();
                shop.title = json.getString("title");
                shop.style = json.optString("style", null);
                // "options" is required. Each option is a three-string array in the order text,
                // condition, action. An array shorter than three makes getString throw.
                JSONArray options = json.getJSONArray("options");
                shop.options = new ShopBean.ShopOption[options.length()];
                for (int i = 0; i < options.length(); i++) {
                    // text, condition, action
                    JSONArray option = options.getJSONArray(i);
                    shop.options[i] = new ShopBean.ShopOption();
                    shop.options[i].text = option.getString(0);
                    shop.options[i].condition = option.getString(1);
                    shop.options[i].action = option.getString(2);
                }
                information.shops.put(key, shop);
            }
            JSONObject dialogues = game.getJSONObject("dialogues");
            for (Iterator<String> it = dialogues.keys(); it.hasNext(); ) {
                String key = it.next();
                // A dialogue is one flat array that alternates speaker and words, and DialogueBean
                // splits it into pairs. For example, five strings give two pairs, and the fifth
                // string is dropped.
                JSONArray pairs = dialogues.getJSONArray(key);
                String[] strings = new String[pairs.length()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = pairs.getString(i);
                }
                information.dialogues.put(key, new DialogueBean(strings));
            }
            // Floors load only after the image table and the game.json tables are filled.
            MapLoader.load();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static InputStream openAsset(String name) throws Exception {
        // AppApplication.appContext must already be set when any asset is opened.
        return AppApplication.appContext.getAssets().open(name);
    }

    public static JSONObject readJson(String name) throws Exception {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token, decoded as UTF-8. An empty asset makes next() throw.
        return new JSONObject(new Scanner(openAsset(name), "UTF-8").useDelimiter("\\A").next());
    }

    public static int[] readIntArray(JSONArray array) throws Exception {
        // The result has the array's length. Any element that is not a number makes getInt throw.
        int[] ints = new int[array.length()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = array.getInt(i);
        }
        return ints;
    }

    /**
     * Each key's int is put into the given map. This replaces entries with the same key and leaves
     * the map's other entries untouched.
     */
    public static void readInts(JSONObject json, Map<String, Integer> map) throws Exception {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.getInt(key));
        }
    }
}
