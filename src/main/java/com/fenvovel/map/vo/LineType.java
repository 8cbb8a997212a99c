/*
 * Lists the line feature types, each with a numeric code from 0 to 6.
 */
package com.fenvovel.map.vo;

/**
 * Type for line feature.
 */
public enum LineType {
	
    BK_LINE_UNKNOWN(0),
    BK_LINE_CANAL(1),
    BK_LINE_RAIL(2),
    BK_LINE_BORDER(3),
    BK_LINE_DENOTE(4),
    BK_LINE_RUNWAY(5),
    BK_LINE_TAXIWAY(6);

    private int value;

    LineType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Searches linearly by code and returns null when none matches; the Parcel path in LineFeature
     * uses the name-based valueOf instead.
     */
    public static LineType valueOf(int value) {
        for (LineType t : LineType.values()) {
            if (t.value() == value) {
                return t;
            }
        }

        return null;
    }
}
