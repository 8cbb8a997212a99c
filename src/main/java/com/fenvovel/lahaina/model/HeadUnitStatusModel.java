package com.fenvovel.lahaina.model;

/**
 * The model object which is responsible for managing
 * the status of a head unit stuff
 */

public class HeadUnitStatusModel {
    /**
     * Eager singleton. Its single HeadUnitInfo is created with the class and shared by every
     * caller.
     */
    private static HeadUnitStatusModel instance = new HeadUnitStatusModel ();
    private HeadUnitInfo info;

    private HeadUnitStatusModel () {
       info = new HeadUnitInfo ();
    }

    public static HeadUnitStatusModel getInstance () {
        return instance;
    }

    public HeadUnitInfo getInfo () {
        return info;
    }
}
