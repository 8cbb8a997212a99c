package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One show of a theater facet. The app reads none of its fields, so it keeps the JSON it was
 * given and hands it back unchanged.
 */
public class Show implements JsonPacket {

    private JSONObject json = new JSONObject();

    public Show() {
    }

    protected Show(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return new JSONObject(json.toString());
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        json = new JSONObject(packet.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel source) {
            return new Show(source);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };
}
