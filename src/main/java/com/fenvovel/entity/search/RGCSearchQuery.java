/*
 * Wraps one latitude/longitude point as a reverse-geocode search request, either as a query string
 * or as a JSON object, and parcels it. Both renderings dereference latLon, so setLatLon or a
 * parcel restore must supply a non-null point before either is called.
 */
package com.fenvovel.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import org.json.JSONException;
import org.json.JSONObject;

public class RGCSearchQuery implements JsonPacket {
    private LatLon latLon;

    public void setLatLon(LatLon latLon) {
        this.latLon = latLon;
    }

    public String toQuery() {
        StringBuffer sb = new StringBuffer();
        // Assembles the JSON text by hand instead of from toJsonPacket, with a single space after
        // the "{!V1}" prefix that AddressSearchQuery.toQuery does not add; for example, it yields
        // {!V1} {"rgc_search_query":{"location":{"lat":...,"lon":...}}}.
        sb.append("{!V1}").append(" {\"rgc_search_query\":{\"location\":{\"lat\":").append(latLon.getLat()).append(",\"lon\":").append(latLon.getLon()).append("}}}");
        return sb.toString();
    }

    public RGCSearchQuery() {
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject rgcSearchQuery = new JSONObject();
        // Here the location object is whatever LatLon.toJsonPacket produces, so its keys follow
        // that class.
        rgcSearchQuery.put("location", latLon.toJsonPacket());
        root.put("rgc_search_query", rgcSearchQuery);
        return root;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.latLon, flags);
    }

    protected RGCSearchQuery(Parcel in) {
        this.latLon = in.readParcelable(LatLon.class.getClassLoader());
    }

    public static final Parcelable.Creator<RGCSearchQuery> CREATOR = new Parcelable.Creator<RGCSearchQuery>() {
        @Override
        public RGCSearchQuery createFromParcel(Parcel source) {
            return new RGCSearchQuery(source);
        }

        @Override
        public RGCSearchQuery[] newArray(int size) {
            return new RGCSearchQuery[size];
        }
    };
}
