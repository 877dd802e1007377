package com.melvomex.game.bean;

/**
 * Ordinals 0 to 3 are x negative, x positive, y negative, y positive; the names are the hero's
 * image names in the image table.
 */
public enum Direction {
    /**
     * Keep the order and names. Reordering changes the axes, and renaming breaks the image lookup.
     */
    left, right, up, down
}
