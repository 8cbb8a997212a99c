/*
 * Holds one parking rate as a duration string, a Currency value and a last-updated time, and
 * passes them through a Parcel. toString gives the JSON form, or the default form on failure.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Currency;
import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingRate implements JsonPacket {
    public static final Parcelable.Creator<ParkingRate> CREATOR = new Parcelable.Creator<ParkingRate>() {
        public ParkingRate createFromParcel(Parcel source) {
            return new ParkingRate(source);
        }

        public ParkingRate[] newArray(int size) {
            return new ParkingRate[size];
        }
    };

    private String duration;
    private Currency currency;
    /**
     * This is an int field, so an unset time parcels as 0.
     */
    private int lastUpdatedTime;

    public ParkingRate() {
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
        // Written as duration, time, currency, and the constructor reads them in the same order.
        // The Currency class loader lets readParcelable find that class and its CREATOR.
        dest.writeString(duration);
        dest.writeInt(lastUpdatedTime);
        dest.writeParcelable(currency, flags);
    }

    protected ParkingRate(Parcel in) {
        duration = in.readString();
        lastUpdatedTime = in.readInt();
        currency = in.readParcelable(Currency.class.getClassLoader());
    }
}
