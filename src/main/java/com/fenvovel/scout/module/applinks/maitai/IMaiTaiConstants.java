package com.fenvovel.scout.module.applinks.maitai;

/**
 * Names shared by the maitai link parser, its result and the callers that build
 * fenvovel://&lt;action&gt;?v=..&amp;k=.. links.
 */
public interface IMaiTaiConstants {

    /**
     * The actions a maitai link can carry, as its host or its "action" parameter.
     */
    enum Actions {
        navTo, directions, driveTo, map, search, view, dsr
    }
}
