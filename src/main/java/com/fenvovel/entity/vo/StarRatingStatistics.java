/*
 * Keeps a star rating summary (average rating, review count, an external id and a link) and passes
 * it through a Parcel. toString shows the JSON form, or Object's default text if building it
 * fails.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class StarRatingStatistics implements JsonPacket {
    private double averageStarRating;
    private int totalReviewCount;
    private String externalId;
    private String url;


    @Override
    public String toString() {
        try {
            return this.toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return new JSONObject();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is double, int, string, string. The Parcel constructor must read the same
     * types in the same order, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.averageStarRating);
        dest.writeInt(this.totalReviewCount);
        dest.writeString(this.externalId);
        dest.writeString(this.url);
    }

    public StarRatingStatistics() {
    }

    protected StarRatingStatistics(Parcel in) {
        this.averageStarRating = in.readDouble();
        this.totalReviewCount = in.readInt();
        // readString returns null for a string that was written as null, so an unset id or url
        // survives the round trip.
        this.externalId = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<StarRatingStatistics> CREATOR = new Parcelable.Creator<StarRatingStatistics>() {
        @Override
        public StarRatingStatistics createFromParcel(Parcel source) {
            return new StarRatingStatistics(source);
        }

        @Override
        public StarRatingStatistics[] newArray(int size) {
            return new StarRatingStatistics[size];
        }
    };
}
