/*
 * Adds an optional TnGroup to the base service response and converts it to and from JSON under the
 * "group" key and to and from an Android Parcel. The group stays null unless the JSON has a
 * "group" object or the parcel holds one. Both directions handle the base fields first.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRemoveMemberResponse extends BaseServiceResponse {

    private TnGroup group;

    public GroupRemoveMemberResponse() {
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        // A null group leaves the "group" key out of the JSON entirely.
        if (group != null) {
            jsonObject.put("group", group.toJsonPacket());
        }
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        if (jsonObject.has("group")) {
            group = new TnGroup();
            group.fromJSonPacket(jsonObject.getJSONObject("group"));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable writes a null marker for a null group, and readParcelable turns that
        // marker back into null.
        dest.writeParcelable(group, flags);
    }

    protected GroupRemoveMemberResponse(Parcel in) {
        super(in);
        // TnGroup's class loader is passed so the parcel can find TnGroup.CREATOR when it rebuilds
        // the object.
        group = in.readParcelable(TnGroup.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupRemoveMemberResponse> CREATOR = new Parcelable.Creator<GroupRemoveMemberResponse>() {
        @Override
        public GroupRemoveMemberResponse createFromParcel(Parcel in) {
            return new GroupRemoveMemberResponse(in);
        }

        @Override
        public GroupRemoveMemberResponse[] newArray(int size) {
            return new GroupRemoveMemberResponse[size];
        }
    };
}
