/*
 * Lists the lane arrow patterns, each with a fixed numeric code from 1 to 12.
 */
package com.fenvovel.map.vo;

public enum LanePattern{
    LP_NONE(1),
    LP_CONTINUE(2),
    LP_CONTINUE_AND_LEFT(3),
    LP_CONTINUE_AND_RIGHT(4),
    LP_LEFT(5),
    LP_RIGHT(6),
    LP_LEFT_UTURN(7),
    LP_RIGHT_UTURN(8),
    LP_LEFT_AND_RIGHT(9),
    LP_LEFT_AND_LEFT_UTURN(10),
    LP_RIGHT_AND_RIGHT_UTURN(11),
    LP_CONTINUE_AND_LEFT_AND_RIGHT(12);
    
    private final int value;
        
    LanePattern(int value) {
            this.value = value;
        }

    public int value() {
            return value;
        }

    /**
     * Searches linearly by numeric code and returns null when no constant has that code, for
     * example 0 or 13.
     */
    public static LanePattern valueOf(int value) {
            for ( LanePattern l : LanePattern.values()) {
                if (l.value() == value) {
                	return l;
                }
            }
            return null;
        }
    }
