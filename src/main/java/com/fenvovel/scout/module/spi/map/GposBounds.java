/*
 * Holds a rectangle in the coordinates made by EarthPos.convert2GlobalPos as mutable min/max
 * pairs. MapUtil seeds it from one point and then widens it point by point.
 */
package com.fenvovel.scout.module.spi.map;

public class GposBounds {
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    public GposBounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public double getLeftBound() {
        return this.minX;
    }

    public double getRightBound() {
        return this.maxX;
    }

    /**
     * Top maps to maxY; in that projection a larger y lies further south, so this is the southern
     * edge.
     */
    public double getTopBound() {
        return this.maxY;
    }

    public double getBottomBound() {
        return this.minY;
    }

    public void setLeftBound(double l) {
        this.minX = l;
    }

    public void setRightBound(double r) {
        this.maxX = r;
    }

    public void setTopBound(double t) {
        this.maxY = t;
    }

    public void setBottomBound(double b) {
        this.minY = b;
    }
}
