/*
 * Describes the search context of a feedback report: query text, category, search id, page index
 * as text, extra info and a nested LatLon location. It is used for JSON transport and for passing
 * through a Parcel. The strings map directly to snake_case keys, and the location is embedded
 * through its own toJsonPacket.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailsSearch implements JsonPacket {
    
    private String searchString;
    private String searchCategory;
    private LatLon searchLocation;
    private String searchId;
    private String pageIndex;
    private String additionalInfo;

    public FeedbackDetailsSearch() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.searchString);
        dest.writeString(this.searchCategory);
        // The order of writes must equal the read order in the Parcel constructor. The location
        // goes through writeParcelable, which handles null.
        dest.writeParcelable(this.searchLocation, i);
        dest.writeString(this.searchId);
        dest.writeString(this.pageIndex);
        dest.writeString(this.additionalInfo);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("search_string", searchString);
        json.put("search_category", searchCategory);
        // The guard is needed because toJsonPacket is called on the location, and a null location
        // just leaves out the search_location key.
        if (this.searchLocation != null) {
            json.put("search_location", searchLocation.toJsonPacket());
        }
        json.put("search_id", searchId);
        // pageIndex is a String, so it is sent as a JSON string, for example "2" rather than 2.
        json.put("page_index", pageIndex);
        json.put("additional_info", additionalInfo);
        return json;
    }

    protected FeedbackDetailsSearch(Parcel in) {
        this.searchString = in.readString();
        this.searchCategory = in.readString();
        this.searchLocation = in.readParcelable(LatLon.class.getClassLoader());
        this.searchId = in.readString();
        this.pageIndex = in.readString();
        this.additionalInfo = in.readString();
    }

    public static final Parcelable.Creator<FeedbackDetailsSearch> CREATOR = new Parcelable.Creator<FeedbackDetailsSearch>() {
        @Override
        public FeedbackDetailsSearch createFromParcel(Parcel source) { return new FeedbackDetailsSearch(source); }

        @Override
        public FeedbackDetailsSearch[] newArray(int size) { return new FeedbackDetailsSearch[size]; }
    };
}
