/*
 * Maps road types to the codes 0 to 15 through value(); valueOf(int) scans every constant in order
 * and returns null rather than throwing for any code outside that range.
 */
package com.fenvovel.map.vo;

public enum RoadType {
    RT_UNKNOWN(0), RT_HIGHWAY(1), RT_ARTERIAL(2), RT_LOCAL(3), RT_TERMINAL(4),
    RT_FREE_RAMP(5), RT_ARTERIAL_RAMP(6), RT_FERRY(7), RT_LOCAL_RAMP(
    8), RT_SMALL_RAMP(9), RT_PRIVATE(10), RT_NON_NAVIGABLE(11), RT_PEDESTRIAN(
    12), RT_CYCLEWAY(13), RT_LAYOUT(14), RT_SERVICE(15);

    private int value;

    private RoadType(int v) {
        value = v;
    }

    public int value() {
        return value;
    }
    
    public static RoadType valueOf(int v)
    {
        for(RoadType t: RoadType.values())
        {
            if (t.value() == v)
                return t;
        }
        return null;
    }
}
