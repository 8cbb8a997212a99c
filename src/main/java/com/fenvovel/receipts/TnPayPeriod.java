/*
 * A billing period: an amount kept as a string plus a unit, convertible to JSON under the keys
 * "value" and "unit" and to an Android Parcel. The unit is stored as its enum constant name in
 * both forms, and reading an unknown name throws IllegalArgumentException.
 */
package com.fenvovel.receipts;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

class TnPayPeriod implements Parcelable, JsonPacket {
    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Creator<TnPayPeriod> CREATOR = new Creator<TnPayPeriod>() {
        public TnPayPeriod createFromParcel(Parcel in) {
            return new TnPayPeriod(in);
        }

        public TnPayPeriod[] newArray(int size) {
            return new TnPayPeriod[size];
        }
    };

    public enum TnPayPeriodUnits {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        SECOND,
        MINUTE,
        HOUR
    }

    public String value;
    public TnPayPeriodUnits units;

    public TnPayPeriod() {
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("value", this.value);
        jsonObject.put("unit", this.units.name());
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        this.value = jsonObject.getString("value");
        this.units = TnPayPeriodUnits.valueOf(jsonObject.getString("unit"));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the value first and then the unit name, in the order written
     * here; units must be non-null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.units.name());
    }

    private TnPayPeriod(Parcel in) {
        this.value = in.readString();
        this.units = TnPayPeriodUnits.valueOf(in.readString());
    }
}
