/*
 * Holds one fuel price as its grade, its last update time and a Currency value, and moves them
 * through a Parcel; toString gives the JSON form.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Currency;
import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GasPrice implements JsonPacket {
    public static final Parcelable.Creator<GasPrice> CREATOR = new Parcelable.Creator<GasPrice>() {
        public GasPrice createFromParcel(Parcel source) {
            return new GasPrice(source);
        }

        public GasPrice[] newArray(int size) {
            return new GasPrice[size];
        }
    };

    private int lastUpdatedTime;
    private Currency currency;
    private GasType type;

    public GasPrice() {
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
        // The grade goes out by enum name and comes back through GasType.valueOf, so a parcel
        // holding a name that is no longer a constant cannot be read.
        dest.writeString(type.name());
        dest.writeInt(lastUpdatedTime);
        // Currency is written last, and the constructor must read the fields in this same order:
        // grade, time, currency.
        dest.writeParcelable(currency, flags);
    }

    protected GasPrice(Parcel in) {
        type = GasType.valueOf(in.readString());
        lastUpdatedTime = in.readInt();
        currency = in.readParcelable(Currency.class.getClassLoader());
    }
}
