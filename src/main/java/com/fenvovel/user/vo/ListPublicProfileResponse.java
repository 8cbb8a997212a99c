/*
 * Holds the user profiles returned by the service, parsed from the JSON "profiles" array and
 * written back under the same key, and copied through a Parcel after the base fields. CREATOR
 * rebuilds the object through the protected Parcel constructor, which is only reachable from this
 * class and its package. When parsing JSON, each element becomes a new UserProfile that is
 * appended to the existing list.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPublicProfileResponse extends BaseServiceResponse {

    private ArrayList<UserProfile> userProfiles = new ArrayList<>();

    public ListPublicProfileResponse() {
    }

    protected ListPublicProfileResponse(Parcel in) {
        super(in);
        // Works because the field initializer has already created the list by this point;
        // readTypedList fills that list using UserProfile.CREATOR.
        in.readTypedList(this.userProfiles, UserProfile.CREATOR);
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        // A missing "profiles" key leaves the list unchanged; any element that is not an object
        // makes the parse throw JSONException.
        if (packet.has("profiles")) {
            JSONArray userProfilesArray = packet.getJSONArray("profiles");
            for (int i = 0; i < userProfilesArray.length(); i++) {
                UserProfile userProfile = new UserProfile();
                userProfile.fromJSonPacket(userProfilesArray.getJSONObject(i));
                this.userProfiles.add(userProfile);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A null or empty list leaves out the "profiles" key entirely.
        if (userProfiles != null && !userProfiles.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (UserProfile profile : this.userProfiles) {
                jsonArray.put(profile.toJsonPacket());
            }
            jsonPacket.put("profiles", jsonArray);
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.userProfiles);
    }

    public static final Parcelable.Creator<ListPublicProfileResponse> CREATOR = new Parcelable.Creator<ListPublicProfileResponse>() {
        @Override
        public ListPublicProfileResponse createFromParcel(Parcel source) {
            return new ListPublicProfileResponse(source);
        }

        @Override
        public ListPublicProfileResponse[] newArray(int size) {
            return new ListPublicProfileResponse[size];
        }
    };
}
