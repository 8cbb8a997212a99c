/*
 * Lists named system markers, each tied to a fixed integer code that value() returns; for example
 * HOME gives 2 and TRASH gives 10.
 */
package com.fenvovel.user.vo;

/**
 * Enumerates system markers
 * 
 */
public enum SystemMarker {

    RECENT_STOP( 1 ), HOME( 2 ), WORK( 3 ), TRASH( 10 ), SENT( 20 ), RECEIVED( 30 ), DASHBOARD( 40 ), NAVIGATED( 50 ), FAVORITE(
            60 ), NAVIGATION_SUSPENDED( 70 ), TRIP( 80 ), ORDER( 90 );

    private final int value;

    private SystemMarker(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

}
