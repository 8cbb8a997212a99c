/*
 * Holds one deal's name, text, description, id, link, three image sizes, amount, and start and end
 * values, and moves them between Android components as a Parcelable. toString renders the object
 * through toJsonPacket.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsDetail implements JsonPacket {
    private String dealImageSmall;
    private int dealStart;
    private String dealImageMedium;
    private String dealName;
    private int dealAmount;
    private String dealDesc;
    private String dealId;
    private int dealEnd;
    private String dealImageLarge;
    private String dealUrl;
    private String dealText;

    @Override
    public String toString() {
        // If toJsonPacket throws a JSONException, toString falls back to Object's class-and-hash
        // text.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject root = new JSONObject();

        return root;
    }

    public DealsDetail() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eleven fields go out in a fixed order that mixes strings and ints. The Parcel constructor
     * reads them back by position, so adding, removing or reordering a field must be done in both
     * places, or every later field reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealImageSmall);
        dest.writeInt(this.dealStart);
        dest.writeString(this.dealImageMedium);
        dest.writeString(this.dealName);
        dest.writeInt(this.dealAmount);
        dest.writeString(this.dealDesc);
        dest.writeString(this.dealId);
        dest.writeInt(this.dealEnd);
        dest.writeString(this.dealImageLarge);
        dest.writeString(this.dealUrl);
        dest.writeString(this.dealText);
    }

    /**
     * Uses readString for strings and readInt for ints, in exactly the write order; a null string
     * round-trips as null.
     */
    protected DealsDetail(Parcel in) {
        this.dealImageSmall = in.readString();
        this.dealStart = in.readInt();
        this.dealImageMedium = in.readString();
        this.dealName = in.readString();
        this.dealAmount = in.readInt();
        this.dealDesc = in.readString();
        this.dealId = in.readString();
        this.dealEnd = in.readInt();
        this.dealImageLarge = in.readString();
        this.dealUrl = in.readString();
        this.dealText = in.readString();
    }

    public static final Parcelable.Creator<DealsDetail> CREATOR = new Parcelable.Creator<DealsDetail>() {
        @Override
        public DealsDetail createFromParcel(Parcel source) {
            return new DealsDetail(source);
        }

        @Override
        public DealsDetail[] newArray(int size) {
            return new DealsDetail[size];
        }
    };
}
