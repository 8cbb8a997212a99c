/*
 * Response to adding friends that lists the user ids which became two-way friends, with JSON and
 * Parcel conversion on top of the base response fields.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddFriendsResponse extends BaseServiceResponse {
    /**
     * Initialized at declaration so JSON and parcel reads can append to it directly.
     */
    private ArrayList<String> newTwoWayFriendsUserId = new ArrayList<String>();

    public GroupAddFriendsResponse() {
        super();
    }

    protected GroupAddFriendsResponse(Parcel in) {
        super(in);
        // Field initializers run after super(in) returns but before this line, so the list already
        // exists for readStringList to fill.
        in.readStringList(this.newTwoWayFriendsUserId);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        final JSONObject object = super.toJsonPacket();
        // An empty list omits the key, so in JSON an empty result looks the same as a response
        // without the key.
        if (null != this.newTwoWayFriendsUserId && !this.newTwoWayFriendsUserId.isEmpty()) {
            final JSONArray jsonArray = new JSONArray();
            for (final String id : this.newTwoWayFriendsUserId) {
                jsonArray.put(id.toString());
            }
            object.put("new_two_way_friends_user_id", jsonArray);
        }
        return object;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        super.fromJSonPacket(object);
        // Ids are appended without clearing the list, so reading a second packet into the same
        // object keeps the earlier ids; reading an array of two ids into an object already holding
        // one leaves three.
        if (object.has("new_two_way_friends_user_id")) {
            final JSONArray jsonArray = object.getJSONArray("new_two_way_friends_user_id");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.newTwoWayFriendsUserId.add(jsonArray.getString(i));
            }

        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeStringList(this.newTwoWayFriendsUserId);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupAddFriendsResponse> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupAddFriendsResponse(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupAddFriendsResponse[size];
        }
    };
}
