/*
 * Response type for the follow call that adds no fields of its own. JSON parsing and parceling are
 * done by BaseServiceResponse, and the overrides here only call super.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents response object of follow API
 *
 *
 * {@link BaseServiceResponse}
 */
public class FollowResponse extends BaseServiceResponse {

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        super.fromJSonPacket(json);
    }

    public FollowResponse() {
    }

    protected FollowResponse(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * A parcel holding this type is recreated as FollowResponse through this CREATOR and the
     * Parcel constructor, instead of as the base type.
     */
    public static final Parcelable.Creator<FollowResponse> CREATOR = new Parcelable.Creator<FollowResponse>() {
        @Override
        public FollowResponse createFromParcel(Parcel source) { return new FollowResponse(source); }

        @Override
        public FollowResponse[] newArray(int size) { return new FollowResponse[size]; }
    };
}
