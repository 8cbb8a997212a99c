/*
 * Holds a numeric amount, a symbol string and a currency code, and converts them to and from JSON
 * and an Android Parcel. The Parcel order is amount, then symbol, then code.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency implements JsonPacket, Parcelable {

    private double value;
    private String symbol;
    private CurrencyCode isoCode;

    public Currency() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.value);
        dest.writeString(this.symbol);
        // A null code is written as an empty string, which the Parcel constructor turns back into
        // null, so both directions must keep this convention.
        dest.writeString(this.isoCode == null ? "" : this.isoCode.name());
    }

    protected Currency(Parcel in) {
        this.value = in.readDouble();
        this.symbol = in.readString();
        String isoCodeName = in.readString();
        this.isoCode = isoCodeName.isEmpty() ? null : CurrencyCode.valueOf(isoCodeName);
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel source) {
            return new Currency(source);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };


    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        // A missing "value" gives 0, and a missing "symbol" or "iso_code" gives null.
        this.value = packet.has("value") ? packet.getDouble("value") : 0;
        this.symbol = packet.has("symbol") ? packet.getString("symbol") : null;
        this.isoCode = packet.has("iso_code") ? CurrencyCode.valueOf(packet.getString("iso_code")) :
                null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // A null symbol passed to put leaves the "symbol" key out.
        packet.put("symbol", this.symbol);
        packet.put("value", this.value);
        if (this.isoCode != null) {
            packet.put("iso_code", this.isoCode.name());
        }
        return packet;
    }

}
