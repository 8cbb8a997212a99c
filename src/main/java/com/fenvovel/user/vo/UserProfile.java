/*
 * Groups a user id with a list of Profile entries and converts the whole group to and from JSON,
 * under "user_id" and a "profile" array, and to and from an Android Parcel. Each entry is
 * converted by its own Profile methods, so this class only handles the list and its order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for a user profile.
 */

public class UserProfile implements JsonPacket {

    String userId = "";

    /**
     * Initialized here so the Parcel constructor can fill it directly; field initializers run
     * before the constructor body.
     */
    ArrayList<Profile> profiles = new ArrayList<>();

    public UserProfile() {
    }

    protected UserProfile(Parcel in) {
        this.userId = in.readString();
        in.readTypedList(this.profiles, Profile.CREATOR);
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userId);
        // An empty list writes no "profile" key at all, and fromJSonPacket then leaves its
        // existing list untouched.
        if (profiles != null && !profiles.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Profile profile : profiles)
                jsonArray.put(profile.toJsonPacket());
            jsonObject.put("profile", jsonArray);
        }
        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException if "user_id" is missing, before any profile is read.
        userId = jsonObject.getString("user_id");
        if (jsonObject.has("profile")) {
            // Clearing first makes the list mirror the array exactly instead of appending; for
            // example, an array of two entries replaces three old entries with two.
            if (profiles == null)
                profiles = new ArrayList<>();
            else
                profiles.clear();
            JSONArray jsonArray = jsonObject.getJSONArray("profile");
            for (int i = 0; i < jsonArray.length(); i++) {
                Profile profile = new Profile();
                profile.fromJSonPacket(jsonArray.getJSONObject(i));
                this.profiles.add(profile);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        // Must stay paired with readTypedList and Profile.CREATOR in the constructor, after the
        // user id string.
        dest.writeTypedList(this.profiles);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
