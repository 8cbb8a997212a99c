/*
 * Models a group: its id, name, creator, creation time, description, bound channel and a list of
 * GroupMember entries. It converts to and from a JSON object with the keys "group_id",
 * "group_name", "created_by", "created_time", "members", "channel_id" and "group_desc", and to and
 * from an Android Parcel. The Parcel constructor and writeToParcel must list the fields in the
 * same order: channelId, createdBy, groupDesc, groupId, groupName, createdTime, then the members.
 * Optional JSON keys are written only when they have a value and are read only when they are
 * present. When they are absent, the previous field values stay in place.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object that represents a group.
 */
public class TnGroup implements JsonPacket {

    /**
     * The unique ID of the group.
     */
    private String groupId;
    /**
     * The name of the group
     */
    private String groupName;
    /**
     * The id of the user that creates the group
     */
    private String createdBy;
    /**
     * The timestamp the group was created
     */
    private Long createdTime;
    /**
     * The array of the GroupMember objects that includes the group member information
     */
    private ArrayList<GroupMember> groupMembers;
    /**
     * The id of the channel this group bound to
     */
    private String channelId;

    /**
     * Optional: it is sent only when it is non-null and read only when "group_desc" is present.
     */
    private String groupDesc;

    public TnGroup() {
        groupMembers = new ArrayList<>();
    }

    /**
     * The read order must match writeToParcel exactly, because Parcel fields carry no names.
     */
    protected TnGroup(Parcel in) {
        channelId = in.readString();
        createdBy = in.readString();
        groupDesc = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        // readLong returns a primitive, which is boxed into createdTime, so a parcelled group
        // always has a creation time.
        createdTime = in.readLong();
        groupMembers = new ArrayList<>();
        in.readTypedList(groupMembers, GroupMember.CREATOR);
    }

    public JSONObject toJsonPacket() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", groupId);
        jsonObject.put("group_name", groupName);
        jsonObject.put("created_by", createdBy);
        jsonObject.put("created_time", createdTime);

        // A null or empty member list leaves the "members" key out. For example, a group with 0
        // members produces no "members" entry rather than an empty array.
        int size = groupMembers == null ? 0 : groupMembers.size();
        if (size > 0) {
            JSONArray dataArray = new JSONArray();
            for (int i = 0; i < size; i++) {
                dataArray.put(groupMembers.get(i).toJsonPacket());
            }
            jsonObject.put("members", dataArray);
        }
        if (channelId != null) {
            jsonObject.put("channel_id", channelId);
        }
        if (groupDesc != null) {
            jsonObject.put("group_desc", groupDesc);
        }
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // group_id, created_by and created_time are required, and getString and getLong throw
        // JSONException when any of them is missing. group_name falls back to an empty string.
        groupId = jsonObject.getString("group_id");
        groupName = jsonObject.optString("group_name", "");
        createdBy = jsonObject.getString("created_by");
        createdTime = jsonObject.getLong("created_time");

        if (jsonObject.has("members")) {
            JSONArray array = jsonObject.getJSONArray("members");
            int arrayLength = 0;
            if (array != null) {
                arrayLength = array.length();
            }
            // The member list is replaced only by a non-empty array. For example, "members": []
            // keeps the members the object already had, and a new object keeps the empty list its
            // constructor made.
            if (arrayLength > 0) {
                // Sized to the array length, so adding arrayLength members never makes the list
                // grow.
                this.groupMembers = new ArrayList<>(arrayLength);
                for (int i = 0; i < arrayLength; ++i) {
                    GroupMember newGroup = new GroupMember();
                    newGroup.fromJSonPacket(array.getJSONObject(i));
                    this.groupMembers.add(newGroup);
                }
            }
        }

        // Both optional keys overwrite their fields only when they are present; otherwise the
        // earlier values stay.
        if (jsonObject.has("channel_id")) {
            channelId = jsonObject.getString("channel_id");
        }
        if (jsonObject.has("group_desc")) {
            groupDesc = jsonObject.getString("group_desc");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Keep this order in step with the Parcel constructor. Any field added here has to be read
        // at the same position there.
        dest.writeString(channelId);
        dest.writeString(createdBy);
        dest.writeString(groupDesc);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeLong(createdTime);
        // Written last, so the constructor reads it last with GroupMember.CREATOR.
        dest.writeTypedList(groupMembers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TnGroup> CREATOR = new Parcelable.Creator<TnGroup>() {
        @Override
        public TnGroup createFromParcel(Parcel in) {
            return new TnGroup(in);
        }

        @Override
        public TnGroup[] newArray(int size) {
            return new TnGroup[size];
        }
    };
}
