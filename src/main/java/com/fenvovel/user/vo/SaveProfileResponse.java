package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of saving a profile value: the profile as stored.
 */
public class SaveProfileResponse extends BaseServiceResponse {

    private Profile profile;

    public SaveProfileResponse() {
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        super.fromJSonPacket(json);
        if (json.has("profile")) {
            profile = new Profile();
            profile.fromJSonPacket(json.getJSONObject("profile"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        if (profile != null) {
            json.put("profile", profile.toJsonPacket());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.profile, flags);
    }

    protected SaveProfileResponse(Parcel in) {
        super(in);
        this.profile = in.readParcelable(Profile.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaveProfileResponse> CREATOR = new Parcelable.Creator<SaveProfileResponse>() {
        @Override
        public SaveProfileResponse createFromParcel(Parcel source) {
            return new SaveProfileResponse(source);
        }

        @Override
        public SaveProfileResponse[] newArray(int size) {
            return new SaveProfileResponse[size];
        }
    };
}
