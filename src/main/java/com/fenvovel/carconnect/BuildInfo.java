package com.fenvovel.carconnect;

/**
 * Build number, logged when the shared protocol instance is created.
 */
public class BuildInfo {
    /**
     * Latest version number.
     */
    public static int version = 137434;
}
