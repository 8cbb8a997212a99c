package com.fenvovel.scout.module.spi.map;

/**
 * A pixel position on the world image at one zoom index, as GlobalPos.getScreenPoint gives it.
 */
public class ScreenPoint {
    private final int x;
    private final int y;

    public ScreenPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
