/*
 * Lists the entity and facet log event kinds. Each carries a wire string that toString returns and
 * that fromString maps back to the constant, with unknown as the fallback.
 */
package com.fenvovel.scout.data.vo.logevent;

public enum EntityLogEventType {

    //common events
    Impression("EntityImpression"),
    Detail("EntityDetail"),
    MapView("EntityMapView"),
    Drive("EntityDrive"),
    Call("EntityPhoneCall"),
    AddToMyPlaces("EntityAddedToMyPlaces"),
    Shared("EntityShared"),
    ExpandedView("EntityExpendedView"),

    //facet events
    FacetImpression("FacetImpression"),
    FacetDetail("FacetDetail"),
    FacetPagination("FacetPagination"),

    unknown("unknown");

    private final String value;

    private EntityLogEventType(String value) {
        this.value = value;
    }

    /**
     * The value is compared case-insensitively with each wire string in turn, so "entityphonecall"
     * returns Call. A constant's own name does not match: "Call" returns unknown. Null input also
     * returns unknown.
     */
    public static EntityLogEventType fromString(String value) {
        if (value != null) {
            for (EntityLogEventType input : EntityLogEventType.values()) {
                if (value.equalsIgnoreCase(input.value)) {
                    return input;
                }
            }
        }
        return EntityLogEventType.unknown;
    }

    public String toString() {
        return value;
    }
}
