/*
 * Holds a road's full name and short name as two Name values and converts them to and from JSON
 * and an Android Parcel. In JSON each name sits under its own key and is left out when null. In
 * the parcel both names are written every time, full name first, and the Parcel constructor reads
 * them back in that same order.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadName implements JsonPacket {

    Name name;

    Name shortName;

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public Name getShortName() {
        return shortName;
    }

    public void setShortName(Name shortName) {
        this.shortName = shortName;
    }

    public RoadName() {

    }

    @Override
    public JSONObject toJsonPacket()
            throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // A null name leaves the key out rather than writing a JSON null, so fromJSonPacket will
        // then leave that field untouched.
        if (name != null) {
            jsonObj.put("name", name.toJsonPacket());
        }
        if (shortName != null) {
            jsonObj.put("short_name", shortName.toJsonPacket());
        }
        return jsonObj;
    }

    public void fromJSonPacket(JSONObject json)
            throws JSONException {
        // A missing key leaves the current field as it is, so parsing into an instance that
        // already holds names keeps them.
        if (json.has("name")) {
            name = new Name();
            name.fromJSonPacket(json.getJSONObject("name"));
        }
        if (json.has("short_name")) {
            shortName = new Name();
            shortName.fromJSonPacket(json.getJSONObject("short_name"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.name, flags);
        dest.writeParcelable(this.shortName, flags);
    }

    protected RoadName(Parcel in) {
        this.name = in.readParcelable(Name.class.getClassLoader());
        this.shortName = in.readParcelable(Name.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoadName> CREATOR = new Parcelable.Creator<RoadName>() {

        @Override
        public RoadName createFromParcel(Parcel source) {
            return new RoadName(source);
        }

        @Override
        public RoadName[] newArray(int size) {
            return new RoadName[size];
        }
    };
}
