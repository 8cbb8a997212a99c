/*
 * Adds a coordinate constructor and value equality to the foundation LatLon; two instances of this
 * exact class are equal when both coordinates match exactly.
 */
package com.fenvovel.lahaina.model;

public class LatLon extends com.fenvovel.foundation.vo.LatLon {

    public LatLon(double lat, double lon) {
        setLat(lat);
        setLon(lon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LatLon latLon = (LatLon) o;
        if (getLat() != latLon.getLat() || getLon() != latLon.getLon()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: lat 1.5 and lon 2.0 give 46.5 + 62.0 = 108.5, truncated to 108.
        return (int) (getLat() * 31 + getLon() * 31);
    }
}
