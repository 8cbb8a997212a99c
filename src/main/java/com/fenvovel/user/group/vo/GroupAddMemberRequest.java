/*
 * Group request to add members to a group, sending an optional group id and a list of member user
 * ids after the base token and user id.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddMemberRequest extends BaseGroupServiceRequest {

    private String groupId;
    /**
     * Starts empty, so unless it is replaced with null the member_user_ids array is always sent,
     * empty when no ids were added.
     */
    private ArrayList<String> memberIds = new ArrayList<String>();

    private ArrayList<User> members = new ArrayList<User>();

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObj = super.toJsonPacket();
        // A null group id is simply left out of the packet rather than rejected.
        if (null != groupId) {
            jsonObj.put("group_id", groupId);
        }
        //member_user_ids
        if (null != memberIds) {
            JSONArray array = new JSONArray();
            for (final String id : memberIds) {
                array.put(id);
            }
            jsonObj.put("member_user_ids", array);
        }

        return jsonObj;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Only groupId and memberIds are parceled, in this order, which the Parcel constructor
        // mirrors.
        out.writeString(groupId);
        out.writeStringList(memberIds);
    }

    public GroupAddMemberRequest() {
    }

    protected GroupAddMemberRequest(Parcel in) {
        super(in);
        this.groupId = in.readString();
        // Reads into the list created by the field initializer, which has already run by this
        // point.
        in.readStringList(memberIds);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupAddMemberRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupAddMemberRequest(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupAddMemberRequest[size];
        }
    };
}
