/*
 * Carries the response to an unfollow call, with no fields beyond BaseServiceResponse. Each
 * override only delegates to the base class. CREATOR lets the object be rebuilt from a Parcel as
 * an UnFollowResponse rather than as its parent type.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UnFollowResponse extends BaseServiceResponse {
    public UnFollowResponse() {
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected UnFollowResponse(Parcel in) {
        super(in);

    }

    public static final Parcelable.Creator<UnFollowResponse> CREATOR = new Parcelable.Creator<UnFollowResponse>() {
        @Override
        public UnFollowResponse createFromParcel(Parcel source) {
            return new UnFollowResponse(source);
        }

        @Override
        public UnFollowResponse[] newArray(int size) {
            return new UnFollowResponse[size];
        }
    };
}
