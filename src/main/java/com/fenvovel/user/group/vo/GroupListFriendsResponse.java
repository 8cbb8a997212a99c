/*
 * Adds a list of FriendEntry objects to the base service response and converts it to and from JSON
 * under the "friends" key and to and from an Android Parcel. The superclass always handles its own
 * fields first and the list comes after them, both in the JSON object and in the parcel. JSON
 * input is parsed element by element into new FriendEntry objects, which are appended to the list.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response object for the list friends service.
 */
public class GroupListFriendsResponse extends BaseServiceResponse {

    /**
     * Final and filled in by both constructors, so it can never be reassigned; parsing only adds
     * entries to it.
     */
    private final ArrayList<FriendEntry> friends;

    public GroupListFriendsResponse() {
        friends = new ArrayList<>();
    }

    protected GroupListFriendsResponse(Parcel in) {
        super(in);
        friends = new ArrayList<>();
        // Must come after super(in), matching writeToParcel, which writes the base fields before
        // the typed list.
        in.readTypedList(friends, FriendEntry.CREATOR);
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        if (friends != null) {
            JSONArray jsonFriends = new JSONArray();
            for (FriendEntry member : friends) {
                jsonFriends.put(member.toJsonPacket());
            }
            // An empty list still gives "friends": [] instead of leaving the key out.
            jsonObject.put("friends", jsonFriends);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(friends);
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        if (jsonObject.has("friends")) {
            // A missing key leaves the list unchanged, and a present one adds its entries after
            // any that are already there.
            JSONArray jsonFriends = jsonObject.getJSONArray("friends");
            for (int i = 0; i < jsonFriends.length(); ++i) {
                FriendEntry newItem = new FriendEntry();
                newItem.fromJSonPacket(jsonFriends.getJSONObject(i));
                friends.add(newItem);
            }
        }
    }

    public static final Parcelable.Creator<GroupListFriendsResponse> CREATOR = new Parcelable.Creator<GroupListFriendsResponse>() {
        @Override
        public GroupListFriendsResponse createFromParcel(Parcel in) {
            return new GroupListFriendsResponse(in);
        }

        @Override
        public GroupListFriendsResponse[] newArray(int size) {
            return new GroupListFriendsResponse[size];
        }
    };
}
