/*
 * Holds how a search query was read: its type, the what and where parts, category names, a
 * rewritten query and a LatLon named centerGencode. It is filled from a protobuf message or a JSON
 * object and written back to JSON or through a Parcel. String fields absent from the source become
 * null, while categories are appended to the list the constructors create.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryResolution implements JsonPacket {
    public static final Parcelable.Creator<QueryResolution> CREATOR = new Parcelable.Creator<QueryResolution>() {
        public QueryResolution createFromParcel(Parcel source) {
            return new QueryResolution(source);
        }

        public QueryResolution[] newArray(int size) {
            return new QueryResolution[size];
        }
    };

    private String queryType;
    private String what;
    private String where;
    /**
     * This list only grows: addCategory appends and nothing here removes, so loading the same
     * object twice repeats each category.
     */
    private ArrayList<String> categories;
    private String rewrittenQuery;
    private LatLon centerGencode;

    public QueryResolution() {
        categories = new ArrayList<>();
    }

    public String getQueryType() {
        return queryType;
    }

    public String getWhat() {
        return what;
    }

    public void addCategory(String category) {
        categories.add(category);
    }


    public String getRewrittenQuery() {
        return rewrittenQuery;
    }

    public LatLon getCenterGencode() {
        return centerGencode;
    }

    public void fromProto(com.fenvovel.entity.proto.QueryResolution proto) {
        // Each string field is replaced, not merged, so a field missing from the message resets to
        // null.
        queryType = proto.hasQueryType() ? proto.getQueryType() : null;
        what = proto.hasWhat() ? proto.getWhat() : null;
        where = proto.hasWhere() ? proto.getWhere() : null;
        // Categories keep the message's order and are added after any already held.
        if (proto.getCategoryCount() > 0) {
            for (String category : proto.getCategoryList()) {
                addCategory(category);
            }
        }
        rewrittenQuery = proto.hasRewrittenQuery() ? proto.getRewrittenQuery(): null;
        // centerGencode is replaced only when present, so an earlier value survives a message that
        // lacks it.
        if (proto.hasCenterGeocode()) {
           centerGencode = new LatLon();
            centerGencode.fromProto(proto.getCenterGeocode());
        }
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // The keys match the ones toJsonPacket writes, so its output loads back into the same
        // fields.
        queryType = jsonObject.has("query_type") ? jsonObject.getString("query_type") : null;
        what = jsonObject.has("what") ? jsonObject.getString("what") : null;
        where = jsonObject.has("where") ? jsonObject.getString("where") : null;
        if (jsonObject.has("category")) {
            JSONArray array = jsonObject.getJSONArray("category");
            for (int i = 0; i < array.length(); i++) {
                addCategory(array.getString(i));
            }
        }
        rewrittenQuery = jsonObject.has("rewritten_query") ? jsonObject.getString("rewritten_query") : null;
        if (jsonObject.has("center_geocode")) {
            centerGencode = new LatLon();
            centerGencode.fromJSonPacket(jsonObject.getJSONObject("center_geocode"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json removes a key whose value is put as null, so a null queryType, what or where
        // leaves no key at all.
        jsonObject.put("query_type", queryType);
        jsonObject.put("what", what);
        jsonObject.put("where", where);
        // An empty list writes no category key, which fromJSonPacket reads back as no categories.
        if (!categories.isEmpty()) {
            JSONArray array = new JSONArray();
            for (String category : categories) {
                array.put(category);
            }
            jsonObject.put("category", array);
        }
        jsonObject.put("rewritten_query", rewrittenQuery);
        if (centerGencode != null) {
            jsonObject.put("center_geocode", centerGencode.toJsonPacket());
        }
        return jsonObject;
    }

    @Override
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
        dest.writeString(queryType);
        dest.writeString(what);
        dest.writeString(where);
        // The write order must match the Parcel constructor: three strings, the list, the
        // rewritten query, then the LatLon.
        dest.writeStringList(categories);
        dest.writeString(rewrittenQuery);
        dest.writeParcelable(centerGencode, flags);
    }

    protected QueryResolution(Parcel in) {
        queryType = in.readString();
        what = in.readString();
        where = in.readString();
        // A new list is needed here because this constructor does not run the default constructor
        // that would create it.
        categories = new ArrayList<>();
        in.readStringList(categories);
        rewrittenQuery = in.readString();
        centerGencode = in.readParcelable(LatLon.class.getClassLoader());
    }
}
