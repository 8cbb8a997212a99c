/*
 * Wraps a user id into a request. toJsonPacket adds it under "user_id" after the base request
 * fields, and the Parcel pair carries it after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyContactRequest extends BaseUserRequest {

    private static String KEY_USER_ID = "user_id";

    /******************
     * attributes
     ******************/
    private String userId;

    public GetMyContactRequest() {

    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // With org.json, putting a null value removes the key, so a null userId leaves "user_id"
        // out of the packet.
        json.put(KEY_USER_ID, userId);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
    }

    protected GetMyContactRequest(Parcel in) {
        super(in);
        // Read after super(in), matching the order in writeToParcel.
        userId = in.readString();
    }

    public static final Creator<GetMyContactRequest> CREATOR = new Creator<GetMyContactRequest>() {

        @Override
        public GetMyContactRequest createFromParcel(Parcel source) {
            return new GetMyContactRequest(source);
        }

        @Override
        public GetMyContactRequest[] newArray(int size) {
            return new GetMyContactRequest[size];
        }
    };
}
