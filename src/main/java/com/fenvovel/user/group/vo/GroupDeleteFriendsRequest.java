/*
 * Group request to delete friends, sending the friend user ids after the base token and user id
 * and parceling them after the base fields.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDeleteFriendsRequest extends BaseGroupServiceRequest {

    private ArrayList<String> friendsUserId;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        final JSONObject object = super.toJsonPacket();
        // A null or empty list omits the friends_user_id key, so the request then carries only the
        // base fields.
        if (null != this.friendsUserId && !this.friendsUserId.isEmpty()) {
            final JSONArray jsonArray = new JSONArray();
            for (final String id : this.friendsUserId) {
                jsonArray.put(id.toString());
            }
            object.put("friends_user_id", jsonArray);
        }
        return object;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written last, to match the order in which the Parcel constructor reads.
        out.writeStringList(this.friendsUserId);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupDeleteFriendsRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupDeleteFriendsRequest(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupDeleteFriendsRequest[size];
        }
    };

    protected GroupDeleteFriendsRequest(Parcel in) {
        super(in);
        // A fresh list is created first, so after unparceling friendsUserId is never null, even
        // when a null list was written.
        this.friendsUserId = new ArrayList<String>();
        in.readStringList(this.friendsUserId);
    }

    public GroupDeleteFriendsRequest() {
    }
}
