/*
 * Maps road subtypes to the codes 0 to 5; valueOf(int) scans the constants and returns null for
 * any other code.
 */
package com.fenvovel.map.vo;

public enum RoadSubType {
    RST_UNKNOWN(0), RST_COMMON(1), RST_JUNCTION(2), RST_RAMP(3),
    RST_BRIDGE(4), RST_TUNNEL(5);

    private int value;

    private RoadSubType(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static RoadSubType valueOf(int v) {
        for (RoadSubType t : RoadSubType.values()) {
            if (t.value() == v)
                return t;
        }
        return null;
    }
}
