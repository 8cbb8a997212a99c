package com.fenvovel.map.vo;

/**
 * Enumerates ring orientations; valueOf(int) returns the constant whose number matches, e.g.
 * valueOf(2) gives OR_ANTI_CLOCKWISE, and null for an unmatched number such as 3.
 */
public enum RingOrientation {

    OR_UNKNOWN(0),
    OR_CLOCKWISE(1),
    OR_ANTI_CLOCKWISE(2);

    private int value;

    private RingOrientation(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static RingOrientation valueOf(int value) {
        RingOrientation[] orientations = RingOrientation.values();

        for (RingOrientation orientation : orientations) {
            if (orientation.value() == value) {
                return orientation;
            }
        }

        return null;
    }
}
