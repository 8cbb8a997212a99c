/*
 * Groups review rating data entries for a facet and passes them between processes as a Parcelable.
 * Each entry is parceled through ReviewRatingFacetData's CREATOR.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRatingFacet implements JsonPacket {
    /**
     * Starts empty so the Parcel constructor can fill it in place with readTypedList.
     */
    private ArrayList<ReviewRatingFacetData> facetDatas = new ArrayList<>();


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
        // writeTypedList writes a length before the items, so an empty list comes back as an empty
        // list.
        dest.writeTypedList(this.facetDatas);
    }

    public ReviewRatingFacet() {
    }

    protected ReviewRatingFacet(Parcel in) {
        in.readTypedList(this.facetDatas, ReviewRatingFacetData.CREATOR);
    }

    public static final Parcelable.Creator<ReviewRatingFacet> CREATOR = new Parcelable.Creator<ReviewRatingFacet>() {
        @Override
        public ReviewRatingFacet createFromParcel(Parcel source) {
            return new ReviewRatingFacet(source);
        }

        @Override
        public ReviewRatingFacet[] newArray(int size) {
            return new ReviewRatingFacet[size];
        }
    };
}
