/*
 * Groups GasPrice entries and passes them through a Parcel as a typed list, which keeps their
 * order and count.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GasPriceFacet implements JsonPacket {
    public static final Parcelable.Creator<GasPriceFacet> CREATOR = new Parcelable.Creator<GasPriceFacet>() {
        public GasPriceFacet createFromParcel(Parcel source) {
            return new GasPriceFacet(source);
        }

        public GasPriceFacet[] newArray(int size) {
            return new GasPriceFacet[size];
        }
    };

    /**
     * Never null, because both constructors create the list.
     */
    private ArrayList<GasPrice> gasPrices;

    public GasPriceFacet() {
        gasPrices = new ArrayList<>();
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
        // Each entry is written by GasPrice.writeToParcel, and the constructor rebuilds the
        // entries with GasPrice.CREATOR in the same order.
        dest.writeTypedList(gasPrices);
    }

    /**
     * An empty list round-trips as an empty list.
     */
    protected GasPriceFacet(Parcel in) {
        gasPrices = new ArrayList<GasPrice>();
        in.readTypedList(gasPrices, GasPrice.CREATOR);
    }
}
