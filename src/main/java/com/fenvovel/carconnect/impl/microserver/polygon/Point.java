package com.fenvovel.carconnect.impl.microserver.polygon;

/**
 * A point in the plane (for positions: x is longitude, y latitude).
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
