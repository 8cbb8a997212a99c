/*
 * Enumerates road travel directions with numbers 0 to 4; valueOf(int) scans the constants and
 * returns the match, e.g. valueOf(3) gives BOTHWAY, or null for any other number.
 */
package com.fenvovel.map.vo;

public enum RoadDirection {
    CLOSED(0),
    POSITIVE(1),
    NEGATIVE(2),
    BOTHWAY(3),
    UNKONWN(4);

    private int value;

    private RoadDirection(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static RoadDirection valueOf(int value) {
        RoadDirection[] directions = RoadDirection.values();

        for (RoadDirection direction : directions) {
            if (direction.value() == value) {
                return direction;
            }
        }

        return null;
    }
}
