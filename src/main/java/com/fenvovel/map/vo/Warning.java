package com.fenvovel.map.vo;

/**
 * Each constant only says that the route contains at least one such feature. It does not give a
 * count or a location.
 */
public enum Warning
{
    /** This route has one or more highways. */
    HAS_HIGHWAY,

    /** This route has one or more tolls. */
    HAS_TOLL,

    /** This route has one or more ferries. */
    HAS_FERRY,

    /** This route has one or more HOVs. */
    HAS_HOV,

    /** This route has one or more tunnels. */
    HAS_TUNNEL,

    /** This route has one or more user-defined avoidance segments in it. */
    HAS_AVOID_SEGMENT,

    /** This route has one or more time restrictions in it. */
    HAS_TIME_RESTRICTION,

}
