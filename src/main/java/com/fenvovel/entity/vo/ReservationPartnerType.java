/*
 * Lists the reservation partner kinds that ReservationFacet parcels by enum name.
 */
package com.fenvovel.entity.vo;

public enum ReservationPartnerType {
    OPENTABLE
}
