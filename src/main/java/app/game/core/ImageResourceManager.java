/*
 * Turns the JSON element table into ImageInfoBean entries keyed by name, and decodes PNG bitmaps
 * on demand by file index. load must run before getBitmap, which reads the "files" array from the
 * stored table. Decoded bitmaps are cached in bitmaps, so each file is decoded once.
 */
package app.game.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvomex.game.bean.ImageInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.game.util.GameConfig;

/**
 * The image table (assets/images.json): the PNG files by id, and every element's frames and game
 * values by name.
 */
public class ImageResourceManager {
    // 英雄走一格的帧数
    public int moveSteps = 4;
    // the image table as read; null until load
    public JSONObject resourceBean;
    /**
     * An element whose name repeats replaces the earlier entry.
     */
    public Map<String, ImageInfoBean> imageInfoMap = new HashMap<>();
    public Map<Integer, Bitmap> bitmaps = new HashMap<>();

    public void load(JSONObject table) throws Exception {
        moveSteps = table.getInt("moveSteps");
        JSONArray elements = table.getJSONArray("elements");
        for (int i = 0; i < elements.length(); i++) {
            JSONObject json = elements.getJSONObject(i);
            ImageInfoBean bean = new ImageInfoBean();
            bean.name = json.getString("name");
            bean.type = ImageInfoBean.ImageType.valueOf(json.getString("type"));
            bean.ids = GameConfig.readIntArray(json.getJSONArray("ids"));
            // Absent fields give null action and key, and 0 for every stat, as for non-monsters.
            bean.action = json.optString("action", null);
            bean.key = json.optString("key", null);
            bean.hp = json.optInt("hp");
            bean.attack = json.optInt("attack");
            bean.defence = json.optInt("defence");
            bean.gold = json.optInt("gold");
            bean.exp = json.optInt("exp");
            imageInfoMap.put(bean.name, bean);
        }
        resourceBean = table;
    }

    public ImageInfoBean getImageInfo(String name) {
        return imageInfoMap.get(name);
    }

    public Bitmap getBitmap(int id) {
        Bitmap bitmap = bitmaps.get(id);
        if (bitmap == null) {
            try {
                // id is an index into "files"; an id out of range throws, and the error is
                // rethrown as a RuntimeException.
                bitmap = BitmapFactory.decodeStream(GameConfig.openAsset(resourceBean.getJSONArray("files").getString(id)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            bitmaps.put(id, bitmap);
        }
        return bitmap;
    }
}
