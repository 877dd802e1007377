package com.melvomex.game.bean;

import java.io.Serializable;

/**
 * One tile: the element standing on it (a name in the image table, null when empty) and the
 * cutscene that starts when the hero steps on it.
 */
public class MapElementBean implements Serializable {
    public String element;
    public String scenario;
}
