package com.melvomex.game.bean;

import java.io.Serializable;

public class HeroPositionBean implements Serializable {
    public int x;
    public int y;
    /**
     * A new position faces up.
     */
    public Direction direction = Direction.up;

    /**
     * The copy can change without moving the original.
     */
    public HeroPositionBean copy() {
        HeroPositionBean bean = new HeroPositionBean();
        bean.set(this);
        return bean;
    }

    public void set(HeroPositionBean bean) {
        x = bean.x;
        y = bean.y;
        direction = bean.direction;
    }

    /**
     * Same cell; the direction is not compared, so a turn in place is not a move.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof HeroPositionBean && ((HeroPositionBean) obj).x == x && ((HeroPositionBean) obj).y == y;
    }
}
