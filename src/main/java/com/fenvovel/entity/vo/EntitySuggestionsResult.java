/*
 * Holds one query suggestion and an optional location for it. It can be filled from a protobuf
 * message or from a JSON object, and written back out as JSON or through an Android Parcel. Each
 * nested value is built fresh and loaded through its own fromProto or fromJSonPacket, so a field
 * the source lacks stays null. toJsonPacket skips null fields, and the parcel carries both fields
 * in a fixed order.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySuggestionsResult implements JsonPacket {
    public static final Parcelable.Creator<EntitySuggestionsResult> CREATOR = new Parcelable.Creator<EntitySuggestionsResult>() {
        public EntitySuggestionsResult createFromParcel(Parcel source) {
            return new EntitySuggestionsResult(source);
        }

        public EntitySuggestionsResult[] newArray(int size) {
            return new EntitySuggestionsResult[size];
        }
    };

    private QuerySuggestion suggestion;
    private LatLon suggestionLocation;


    public EntitySuggestionsResult() {
    }

    public QuerySuggestion getSuggestion() {
        return suggestion;
    }

    /**
     * Only sub-messages that are present overwrite a field, so a value set earlier survives a
     * message that lacks it.
     */
    public void fromProto(com.fenvovel.entity.proto.EntitySuggestionsResult proto) {
        if (proto.hasSuggestion()) {
            suggestion = new QuerySuggestion();
            suggestion.fromProto(proto.getSuggestion());
        }
        if (proto.hasSuggestionLocation()) {
            suggestionLocation = new LatLon();
            suggestionLocation.fromProto(proto.getSuggestionLocation());
        }
    }

    /**
     * Uses the same rule as fromProto, keyed on suggestion and suggestion_location. getJSONObject
     * throws JSONException when a present key does not hold a JSON object.
     */
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("suggestion")) {
            suggestion = new QuerySuggestion();
            suggestion.fromJSonPacket(jsonObject.getJSONObject("suggestion"));
        }
        if (jsonObject.has("suggestion_location")) {
            suggestionLocation = new LatLon();
            suggestionLocation.fromJSonPacket(jsonObject.getJSONObject("suggestion_location"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (suggestion != null) {
            jsonObject.put("suggestion", suggestion.toJsonPacket());
        }
        if (suggestionLocation != null) {
            jsonObject.put("suggestion_location", suggestionLocation.toJsonPacket());
        }
        return jsonObject;
    }

    /**
     * Falls back to the default Object form if building the JSON fails.
     */
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, which reads the suggestion first and then
        // the location.
        dest.writeParcelable(this.suggestion, flags);
        dest.writeParcelable(this.suggestionLocation, flags);
    }

    protected EntitySuggestionsResult(Parcel in) {
        this.suggestion = in.readParcelable(QuerySuggestion.class.getClassLoader());
        this.suggestionLocation = in.readParcelable(LatLon.class.getClassLoader());
    }
}
