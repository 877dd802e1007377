package com.melvomex.game.bean;

import java.io.Serializable;

/**
 * One floor. mapData runs row by row, so tile (x, y) is mapData[y * mapWidth + x].
 */
public class MapBean implements Serializable {
    public int mapFloor;
    /**
     * The default floor is 11 by 11, so tile (3, 2) is mapData[2 * 11 + 3] = mapData[25].
     */
    public int mapWidth = 11;
    public int mapHeight = 11;
    public int floorImage;
    public MapElementBean[] mapData;
    // 上楼/下楼到达本层时英雄站的位置 {x, y}
    public int[] upPosition;
    public int[] downPosition;
}
