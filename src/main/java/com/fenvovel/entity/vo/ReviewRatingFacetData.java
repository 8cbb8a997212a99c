/*
 * Pairs a review rating source with its star rating statistics and carries both through a Parcel.
 * toString shows the JSON form, and falls back to Object's default text if building it throws.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRatingFacetData implements JsonPacket {
    private ReviewRatingSource source;
    private StarRatingStatistics starRatingStatistics;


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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its constant name, which the Parcel constructor turns back into a
        // constant with valueOf. The name must therefore match a ReviewRatingSource constant
        // exactly, including case, such as "Yelp".
        dest.writeString(this.source.name());
        dest.writeParcelable(this.starRatingStatistics, flags);
    }

    public ReviewRatingFacetData() {
    }

    protected ReviewRatingFacetData(Parcel in) {
        String sSource = in.readString();
        // valueOf throws IllegalArgumentException for any name that is not one of the constants.
        this.source = ReviewRatingSource.valueOf(sSource);
        this.starRatingStatistics = in.readParcelable(StarRatingStatistics.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReviewRatingFacetData> CREATOR = new Parcelable.Creator<ReviewRatingFacetData>() {
        @Override
        public ReviewRatingFacetData createFromParcel(Parcel source) {
            return new ReviewRatingFacetData(source);
        }

        @Override
        public ReviewRatingFacetData[] newArray(int size) {
            return new ReviewRatingFacetData[size];
        }
    };
}
