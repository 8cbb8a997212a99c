/*
 * Holds a suggestion's display label and query text. The values come from a protobuf message, a
 * JSON object or the setters, and go back out as JSON or through a Parcel. EntitySuggestionsResult
 * builds one when its source has a suggestion.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySuggestion implements JsonPacket {
    public static final Parcelable.Creator<QuerySuggestion> CREATOR = new Parcelable.Creator<QuerySuggestion>() {
        public QuerySuggestion createFromParcel(Parcel source) {
            return new QuerySuggestion(source);
        }

        public QuerySuggestion[] newArray(int size) {
            return new QuerySuggestion[size];
        }
    };

    private String displayLabel;
    private String query;

    public QuerySuggestion() {
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Both fields are overwritten, and one missing from the message becomes null.
     */
    public void fromProto(com.fenvovel.entity.proto.QuerySuggestion proto) {
        displayLabel = proto.hasDisplayLabel() ? proto.getDisplayLabel() : null;
        query = proto.hasQuery() ? proto.getQuery() : null;
    }

    /**
     * Reads display_label and query, the keys toJsonPacket writes, so a JSON round trip keeps both
     * values.
     */
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        displayLabel = jsonObject.has("display_label") ? jsonObject.getString("display_label") : null;
        query = jsonObject.has("query") ? jsonObject.getString("query") : null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json treats a null value as removing the key, so the output omits a null field and
        // fromJSonPacket then restores it as null.
        jsonObject.put("display_label", displayLabel);
        jsonObject.put("query", query);
        return jsonObject;
    }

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
        // The constructor reads the label and then the query, in this order.
        dest.writeString(this.displayLabel);
        dest.writeString(this.query);
    }

    protected QuerySuggestion(Parcel in) {
        this.displayLabel = in.readString();
        this.query = in.readString();
    }
}
