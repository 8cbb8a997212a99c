/*
 * Numeric road-type codes from 0 to 10 for guidance, each paired with a named constant, plus a
 * lookup back from code to constant.
 */
package com.fenvovel.map.vo;

public enum GuidanceRoadType  {
    GRT_UNKNOWN(0),
    GRT_HIGHWAY(1),
    GRT_ARTERY(2),
    GRT_LOCAL(3),
    GRT_PRIVATE(4),
    GRT_ROUNDABOUT(5),
    GRT_FERRY(6),
    GRT_TUNNEL(7),
    GRT_BRIDGE(8),
    GRT_RAMP(9),
    GRT_INTERSECTION(10);

    private int value;
    private GuidanceRoadType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Scans all constants for a matching code; an unlisted code such as 11 or -1 returns null.
     */
    public static GuidanceRoadType valueOf(int value) {
        for(GuidanceRoadType item : values()) {
            if(item.value() == value) {
                return item;
            }
        }
        return null;
    }
}
