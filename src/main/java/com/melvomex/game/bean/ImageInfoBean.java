package com.melvomex.game.bean;

/**
 * One entry of the image table: an element's frames and what it does in the game.
 */
public class ImageInfoBean {
    public String name;
    public ImageType type;
    public int[] ids;
    // item: script run on pick-up
    public String action;
    // door: the key that opens it
    public String key;
    // monster
    public int hp, attack, defence, gold, exp;

    public int getIdLength() {
        return ids.length;
    }

    /**
     * An index outside 0 to getIdLength() - 1 throws.
     */
    public int getId(int index) {
        return ids[index];
    }

    public enum ImageType {
        hero, wall, door, item, monster, npc, shop, up, down
    }
}
