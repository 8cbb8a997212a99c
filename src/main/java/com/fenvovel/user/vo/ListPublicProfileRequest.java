/*
 * Request naming a set of user ids and the public profile keys wanted for them, serialized to JSON
 * as "user_ids" and "profile_keys" arrays and to a Parcel. Keys are PublicProfileKey constants
 * carried by name(), both in JSON and in the Parcel, and valueOf turns them back into constants.
 * After the base fields, the Parcel holds the id string list, then an int count, then that many
 * key names. The constructor must read these in exactly that order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPublicProfileRequest extends BaseUserRequest{

    ArrayList<String> userIds = new ArrayList<>();
    ArrayList<PublicProfileKey> publicProfileKeys = new ArrayList<>();

    public ListPublicProfileRequest() {
    }

    protected ListPublicProfileRequest(Parcel in) {
        super(in);
        // The list is emptied first so that readStringList fills it with only the ids from the
        // Parcel.
        if (userIds == null) {
            userIds = new ArrayList<>();
        } else {
            userIds.clear();
        }

        in.readStringList(userIds);

        // This is the key count written just before the key names, so the loop below reads exactly
        // that many strings; for example, a count of 2 means two readString calls.
        int size = in.readInt();
        if (publicProfileKeys == null) {
            publicProfileKeys = new ArrayList<>();
        } else {
            publicProfileKeys.clear();
        }

        for (int i = 0; i < size; i++) {
            // valueOf throws IllegalArgumentException for a name that is not a PublicProfileKey
            // constant.
            publicProfileKeys.add(PublicProfileKey.valueOf(in.readString()));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // Each array is sent only when it has elements; a null or empty list leaves its key out.
        if (userIds != null && !userIds.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String userId : this.userIds) {
                jsonArray.put(userId);
            }
            jsonPacket.put("user_ids", jsonArray);
        }

        if (publicProfileKeys != null && !publicProfileKeys.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (PublicProfileKey key : this.publicProfileKeys) {
                // Sends the constant's declared name, which is the same text that valueOf expects
                // on the way back.
                jsonArray.put(key.name());
            }
            jsonPacket.put("profile_keys", jsonArray);
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Always written so the layout matches what the Parcel constructor reads
        dest.writeStringList(this.userIds);
        // A null key list is written as a count of 0, so the reader expects no key names.
        int keyCount = publicProfileKeys == null ? 0 : publicProfileKeys.size();
        dest.writeInt(keyCount);
        for (int i = 0; i < keyCount; i++) {
            dest.writeString(publicProfileKeys.get(i).name());
        }
    }

    public static final Parcelable.Creator<ListPublicProfileRequest> CREATOR = new Parcelable.Creator<ListPublicProfileRequest>() {
        @Override
        public ListPublicProfileRequest createFromParcel(Parcel source) {
            return new ListPublicProfileRequest(source);
        }

        @Override
        public ListPublicProfileRequest[] newArray(int size) {
            return new ListPublicProfileRequest[size];
        }
    };
}
