/*
 * Builds a request naming the user to stop following, adding that id to the fields of
 * BaseUserRequest in both its JSON and Parcel forms.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnFollowRequest extends BaseUserRequest {
    private String unFollowUserId;

    public UnFollowRequest() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        // With org.json, putting a null id removes the key instead of writing null, so the packet
        // then has no unfollow_user_id at all.
        jsonObject.put("unfollow_user_id", this.unFollowUserId);
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; the Parcel constructor reads it after super(in), in the
        // same order.
        dest.writeString(this.unFollowUserId);
    }

    protected UnFollowRequest(Parcel in) {
        super(in);
        this.unFollowUserId = in.readString();
    }

    public static final Parcelable.Creator<UnFollowRequest> CREATOR = new Parcelable.Creator<UnFollowRequest>() {
        @Override
        public UnFollowRequest createFromParcel(Parcel source) {
            return new UnFollowRequest(source);
        }

        @Override
        public UnFollowRequest[] newArray(int size) {
            return new UnFollowRequest[size];
        }
    };
}
