/*
 * Maps each route style to a fixed int code from 1 to 4, which value() returns.
 */
package com.fenvovel.map.vo;

public enum RouteStyle {
    Fastest(1), Shortest(2), Pedestrian(3), ECO(4);

    private final int value;

    RouteStyle(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

}
