/*
 * Mutable holder that pairs an Address with its coordinates and a geocoding source string.
 * Base64KeyValueAddressIdCoder writes all three out and rebuilds them on decode.
 */
package com.fenvovel.entity.address;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.LatLon;

public class AddressEntityId {

    private Address address;

    private LatLon latLon;

    /**
     * Free-form text. An empty or null value is left out when the id is encoded.
     */
    private String geoCodingSource;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public LatLon getLatLon() {
        return latLon;
    }

    public void setLatLon(LatLon latLon) {
        this.latLon = latLon;
    }

    public String getGeoCodingSource() {
        return geoCodingSource;
    }

    public void setGeoCodingSource(String geoCodingSource) {
        this.geoCodingSource = geoCodingSource;
    }
}
