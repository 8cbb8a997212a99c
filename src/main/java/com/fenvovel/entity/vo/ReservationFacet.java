/*
 * Holds a reservation partner type, a partner id and a reservation URL string, and passes them
 * through a Parcel. toString gives the JSON form, or the default form if building it fails.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationFacet implements JsonPacket {
    public static final Parcelable.Creator<ReservationFacet> CREATOR = new Parcelable.Creator<ReservationFacet>() {
        public ReservationFacet createFromParcel(Parcel source) {
            return new ReservationFacet(source);
        }

        public ReservationFacet[] newArray(int size) {
            return new ReservationFacet[size];
        }
    };

    /**
     * Stays null unless set; the parcel methods handle that by writing a null name.
     */
    private ReservationPartnerType type;
    private String reservationPartnerId;
    private String reservationUrl;

    /**
     * Leaves all three fields null.
     */
    public ReservationFacet() {
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type may be null. Its enum name is written and resolved with
        // ReservationPartnerType.valueOf, which throws for an unknown name.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(reservationPartnerId);
        dest.writeString(reservationUrl);
    }

    protected ReservationFacet(Parcel in) {
        // A null name read here maps back to a null type, so the null case written above
        // round-trips.
        String typeName = in.readString();
        type = typeName == null ? null : ReservationPartnerType.valueOf(typeName);
        // Reads the id and then the URL, matching the write order after the type name.
        reservationPartnerId = in.readString();
        reservationUrl = in.readString();
    }
}
