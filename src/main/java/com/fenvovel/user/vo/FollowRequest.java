/*
 * Request body for following another user. It extends BaseUserRequest with one target user id and
 * adds that id to the base JSON and parcel data.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the request object of follow API
 *
 *
 * {@link BaseUserRequest}
 */
public class FollowRequest extends BaseUserRequest {

    /**
     * This field is package-private, so code in this package assigns it directly.
     */
    String followUserId;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Starts from the base class's JSON object and adds follow_user_id, and a null id leaves
        // that key out.
        JSONObject json = super.toJsonPacket();
        json.put("follow_user_id", followUserId);
        return json;
    }

    public FollowRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Base fields are written first, and the Parcel constructor reads them first through
        // super(in), so the subclass field must stay last in both.
        super.writeToParcel(dest, i);
        dest.writeString(this.followUserId);
    }

    protected FollowRequest(Parcel in) {
        super(in);
        this.followUserId = in.readString();
    }

    public static final Parcelable.Creator<FollowRequest> CREATOR = new Parcelable.Creator<FollowRequest>() {
        @Override
        public FollowRequest createFromParcel(Parcel source) { return new FollowRequest(source); }

        @Override
        public FollowRequest[] newArray(int size) { return new FollowRequest[size]; }
    };
}
