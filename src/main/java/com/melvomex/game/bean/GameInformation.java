package com.melvomex.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the game knows from its assets: every tool, shop and dialogue by name. Scripts reach it as
 * information, e.g. gameMain.tools[note_book]=information.tools[note_book].
 */
public class GameInformation {
    /**
     * Tools and shops keep the order they were put in; dialogues keep none.
     */
    public Map<String, ToolProperty> tools = new LinkedHashMap<>();
    public Map<String, ShopBean> shops = new LinkedHashMap<>();
    public Map<String, DialogueBean> dialogues = new HashMap<>();

    public static class ToolProperty implements Cloneable, Serializable {
        public String name;
        public String description;
        public int image;
        // the tool's own name, its key in the tool maps
        public String value;
        public String action;
        public UseState state;
        public int timeLimit;
        // note_book: its pages
        public ArrayList<String> contentList;

        /**
         * The copy is shallow, so a clone shares its contentList with the original.
         */
        @Override
        public Object clone() {
            try {
                // Cloneable is implemented, so this never throws.
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public enum UseState {
        /**
         * These names must match the "state" strings in game.json.
         */
        active, passive
    }
}
