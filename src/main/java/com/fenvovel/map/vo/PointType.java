package com.fenvovel.map.vo;

/**
 * Enumerates point feature kinds, each with a number; valueOf(int) scans all constants for that
 * number and returns null when none matches, e.g. valueOf(6) gives PT_POINT and valueOf(10) gives
 * null.
 */
public enum PointType {

    PT_UNKNOWN(0),
    PT_ROAD(1),
    PT_ICON(2),
    PT_LINE(3),
    PT_AREA(4),
    PT_CITY(5),
    PT_POINT(6),
    PT_GLOBAL_CENTER(7),
    PT_HOUSE_NUMBER(8),
    PT_NEIGHBORHOOD(9);

    private int value;

    private PointType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static PointType valueOf(int value) {
        PointType[] types = PointType.values();

        for (PointType type : types) {
            if (type.value() == value) {
                return type;
            }
        }

        return null;
    }
}
