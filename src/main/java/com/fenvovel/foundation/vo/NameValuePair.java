package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named string value, such as a session attribute, carried as JSON ("name", "value") or
 * through a Parcel.
 */
public class NameValuePair implements JsonPacket {

    private String name;
    private String value;

    public NameValuePair() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", this.name);
        json.put("value", this.value);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, then value, and must match the Parcel constructor below.
        dest.writeString(name);
        dest.writeString(value);
    }

    protected NameValuePair(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<NameValuePair> CREATOR = new Parcelable.Creator<NameValuePair>() {
        public NameValuePair createFromParcel(Parcel in) {
            return new NameValuePair(in);
        }

        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
}
