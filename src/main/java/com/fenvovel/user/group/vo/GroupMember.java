/*
 * Holds one group member's id and update time and converts it to and from a JSON object with the
 * keys "member_id" and "updated_time". It also travels in a Parcel, where the time is written
 * before the id.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember implements JsonPacket {
    private String memberId;
    private long updateTime;

    public GroupMember() {
    }

    protected GroupMember(Parcel in) {
        // Reads updateTime and then memberId, the same order writeToParcel uses; changing the
        // order on only one side would misread the parcel.
        updateTime = in.readLong();
        memberId = in.readString();
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("member_id", memberId);
        jsonObject.put("updated_time", updateTime);
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // member_id is required, and getString throws JSONException when it is missing.
        // updated_time is optional and keeps its earlier value when absent, which is 0 for a new
        // object.
        memberId = jsonObject.getString("member_id");
        if (jsonObject.has("updated_time")) {
            updateTime = jsonObject.getLong("updated_time");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(updateTime);
        dest.writeString(memberId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel in) {
            return new GroupMember(in);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };
}
