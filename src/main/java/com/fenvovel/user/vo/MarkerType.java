package com.fenvovel.user.vo;

/**
 * Kind of a marker: one of the fixed system markers ({@link SystemMarker}) or a list the user made.
 */
public enum MarkerType {
    USER,
    SYSTEM
}
