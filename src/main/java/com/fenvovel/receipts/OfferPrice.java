/*
 * Price of an offer, kept as an amount string plus a currency code, with the JSON keys "value" and
 * "iso_code".
 */
package com.fenvovel.receipts;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferPrice implements JsonPacket {
    public String value;
    public String isocode;

    /**
     * These defaults stay until fromJSonPacket replaces them; it throws JSONException if a key is
     * missing, possibly after value has already been replaced.
     */
    public OfferPrice() {
        this.value = "0.00";
        this.isocode = "USD";
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("value", this.value);
        jsonObject.put("iso_code", this.isocode);
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        this.value = jsonObject.getString("value");
        this.isocode = jsonObject.getString("iso_code");
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.isocode);
    }
}
