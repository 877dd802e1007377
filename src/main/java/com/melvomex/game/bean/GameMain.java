package com.melvomex.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hero's stats and belongings; scripts reach it as gameMain, e.g. gameMain.hp+=200 or
 * gameMain.keys[yellow]+=1.
 */
public class GameMain implements Serializable {
    public int level, hp, attack, defence, gold, exp;
    // 到过的楼层
    public List<Integer> mapOpen = new ArrayList<>();
    /**
     * The whole object is serialized, so every field type must stay Serializable, as ToolProperty
     * is.
     */
    public Map<String, GameInformation.ToolProperty> tools = new LinkedHashMap<>();
    public Map<String, Integer> keys = new HashMap<>();
    public Map<String, Integer> gameArgs = new HashMap<>();
}
