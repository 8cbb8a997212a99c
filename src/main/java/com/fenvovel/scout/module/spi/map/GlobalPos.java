package com.fenvovel.scout.module.spi.map;

/**
 * A point on the whole-world Mercator square: x runs from 0 at longitude -180 to 1 at 180, y from
 * 0 at the north edge to 1 at the south edge, 0.5 at the equator. EarthPos.convert2GlobalPos makes
 * one; convert2EarthPos is its inverse.
 */
public class GlobalPos {
    /**
     * The world is 2^25 pixels wide at zoom index 0 (256-pixel tiles at map zoom 17); each index
     * up halves it, as in MapUtil.calculateZoom.
     */
    private static final int WORLD_SIZE_SHIFT = 25;

    private double posX;
    private double posY;

    public GlobalPos(double posX, double posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public double getPosX() {
        return posX;
    }

    public double getPosY() {
        return posY;
    }

    public EarthPos convert2EarthPos() {
        double longitude = posX * 360.0 - 180.0;
        double latitude = Math.atan(Math.exp((0.5 - posY) * 2 * Math.PI)) * 360.0 / Math.PI - 90.0;
        return new EarthPos(longitude, latitude);
    }

    /**
     * Pixel position on the world image at the given zoom index (0 is the most detailed).
     */
    public ScreenPoint getScreenPoint(int zoom) {
        double worldSize = (double) (1L << (WORLD_SIZE_SHIFT - zoom));
        return new ScreenPoint((int) Math.round(posX * worldSize), (int) Math.round(posY * worldSize));
    }
}
