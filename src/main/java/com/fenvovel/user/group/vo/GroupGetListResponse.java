/*
 * Adds a list of TnGroup objects to the base service response and converts it to and from JSON
 * under the "groups" key and to and from an Android Parcel. In both forms the superclass writes or
 * reads its own fields first and the list follows, so a parcel holds the base fields and then the
 * typed group list. JSON input is turned into TnGroup objects in array order and appended to the
 * list that the constructor created.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetListResponse extends BaseServiceResponse {
    /**
     * Both constructors set this to an empty list, and no method assigns it again.
     */
    private ArrayList<TnGroup> groups;

    public GroupGetListResponse() {
        groups = new ArrayList<>();
    }

    protected GroupGetListResponse(Parcel in) {
        super(in);
        groups = new ArrayList<>();
        // Runs after super(in) so that reading starts where writeToParcel put the list, right
        // after the base fields.
        in.readTypedList(groups, TnGroup.CREATOR);
    }

    public ArrayList<TnGroup> getGroups() {
        return groups;
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        if (groups != null) {
            JSONArray jsonGroups = new JSONArray();
            for (TnGroup group : this.getGroups()) {
                jsonGroups.put(group.toJsonPacket());
            }
            jsonObject.put("groups", jsonGroups);
        }
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        if (jsonObject.has("groups")) {
            // Each element becomes a new TnGroup appended to the current list, so parsing two
            // packets into one object keeps both sets; if the key is absent the list is left as it
            // is.
            JSONArray jsonGroups = jsonObject.getJSONArray("groups");
            for (int i = 0; i < jsonGroups.length(); ++i) {
                TnGroup group = new TnGroup();
                group.fromJSonPacket(jsonGroups.getJSONObject(i));
                groups.add(group);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base fields to match the order the Parcel constructor reads.
        parcel.writeTypedList(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupGetListResponse> CREATOR = new Parcelable.Creator<GroupGetListResponse>() {
        @Override
        public GroupGetListResponse createFromParcel(Parcel in) {
            return new GroupGetListResponse(in);
        }

        @Override
        public GroupGetListResponse[] newArray(int size) {
            return new GroupGetListResponse[size];
        }
    };
}
