/*
 * Builds the request that removes members from a group, on top of the base group request. It adds
 * a group id and a list of member ids. In JSON these appear as "group_id" and "member_user_ids".
 * In a parcel they follow the base fields, in that order.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRemoveMemberRequest extends BaseGroupServiceRequest {

    private String groupId;
    private ArrayList<String> memberIds;

    public GroupRemoveMemberRequest() {
        memberIds = new ArrayList<String>();
    }

    protected GroupRemoveMemberRequest(Parcel in) {
        super(in);
        this.groupId = in.readString();
        this.memberIds = new ArrayList<>();
        // The list is created first because readStringList fills an existing list rather than
        // returning a new one.
        in.readStringList(this.memberIds);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject dataJson = super.toJsonPacket();

        // group_id is left out when it is null, so the key is only present once an id has been
        // set.
        if (groupId != null) {
            dataJson.put("group_id", groupId);
        }
        JSONArray dataArray = null;
        // The no-arg and Parcel constructors both create this list, so a new request sends
        // "member_user_ids": [] even when no ids have been added.
        if (memberIds != null) {
            dataArray = new JSONArray();
            for (String memberId : memberIds) {
                dataArray.put(memberId);
            }
            dataJson.put("member_user_ids", dataArray);
        }
        return dataJson;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId);
        // Must stay after groupId to match the read order in the Parcel constructor.
        dest.writeStringList(memberIds);
    }

    public static final Parcelable.Creator<GroupRemoveMemberRequest> CREATOR = new Parcelable.Creator<GroupRemoveMemberRequest>() {
        @Override
        public GroupRemoveMemberRequest createFromParcel(Parcel in) {
            return new GroupRemoveMemberRequest(in);
        }

        @Override
        public GroupRemoveMemberRequest[] newArray(int size) {
            return new GroupRemoveMemberRequest[size];
        }
    };
}
