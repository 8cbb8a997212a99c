/*
 * Lists the lane highlight kinds, each with a fixed numeric code from 1 to 6.
 */
package com.fenvovel.map.vo;

public enum HighlightedLane {
    HIGHLIGHT_NONE(1),
    HIGHLIGHT_CONTINUE(2),
    HIGHLIGHT_LEFT(3),
    HIGHLIGHT_RIGHT(4),
    HIGHLIGHT_LEFT_UTURN(5),
    HIGHLIGHT_RIGHT_UTURN(6);

    private final int value;

    HighlightedLane(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Finds a constant by its numeric code with a linear scan and returns null for codes outside 1
     * to 6; the implicit valueOf(String) still looks up by name.
     */
    public static HighlightedLane valueOf(int value) {
        for (HighlightedLane l : HighlightedLane.values()) {
            if (l.value() == value) {
                return l;
            }
        }
        return null;
    }
}
