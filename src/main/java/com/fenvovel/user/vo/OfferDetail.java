package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One offer the server lists as available to the user. The app reads none of its fields, so it keeps the JSON it was given and hands it back
 * unchanged.
 */
public class OfferDetail implements JsonPacket {

    private JSONObject json = new JSONObject();

    public OfferDetail() {
    }

    protected OfferDetail(Parcel in) {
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

    public static final Parcelable.Creator<OfferDetail> CREATOR = new Parcelable.Creator<OfferDetail>() {
        @Override
        public OfferDetail createFromParcel(Parcel source) {
            return new OfferDetail(source);
        }

        @Override
        public OfferDetail[] newArray(int size) {
            return new OfferDetail[size];
        }
    };
}
