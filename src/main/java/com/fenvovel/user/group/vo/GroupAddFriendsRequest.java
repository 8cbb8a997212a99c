/*
 * Group request to add friends, carrying a list of friend entries on top of the base token and
 * user id.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddFriendsRequest extends BaseGroupServiceRequest {
    private ArrayList<FriendEntry> friends;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObj = super.toJsonPacket();
        // A null list leaves the friends key out entirely, while an empty list still sends an
        // empty array; each entry is converted through FriendEntry.toJsonPacket.
        if (null != friends) {
            final JSONArray array = new JSONArray();
            for (FriendEntry friend : friends) {
                array.put(friend.toJsonPacket());
            }
            jsonObj.put("friends", array);
        }
        return jsonObj;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the base fields, matching the read order in the Parcel constructor.
        out.writeTypedList(friends);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupAddFriendsRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupAddFriendsRequest(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupAddFriendsRequest[size];
        }
    };

    protected GroupAddFriendsRequest(Parcel in) {
        super(in);
        // A fresh list is always created before reading, so friends is never null after
        // unparceling.
        friends = new ArrayList<FriendEntry>();
        in.readTypedList(friends, FriendEntry.CREATOR);
    }

    public GroupAddFriendsRequest() {
    }
}
