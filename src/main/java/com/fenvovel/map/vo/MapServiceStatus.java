/*
 * Lists the status codes a map service reply can carry, each paired with the number that value()
 * returns for EnumWithValue; no lookup from a number back to a constant is defined here.
 */
package com.fenvovel.map.vo;

import com.fenvovel.foundation.util.EnumWithValue;

public enum MapServiceStatus implements EnumWithValue {

    Ok(11200),
    NoContent(11204),
    BadRequest(11400),
    ServiceNotFound(11404),
    UnknownError(11500),
    ServiceUnavailable(11503),

    RouteNotFound(11601),
    RouteOdTooClose(11602),

    OriginNotCover(11603),
    DestinationNotCover(11604),
    OriginNotFound(11605),
    DestinationNotFound(11606),
    OriginDestinationAcrossRegion(11607),

    PedestrianRouteTooLong(11611),
    PedestrianOnHighway(11612);

    private int value;

    private MapServiceStatus(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

}
