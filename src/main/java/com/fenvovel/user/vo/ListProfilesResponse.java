/*
 * Holds Profile objects from a service response, filled from a JSON array under the key profile,
 * from a Parcel, or by callers. Each Profile converts itself, so this class only walks the array.
 * Reading and writing use the same singular key, and a JSON load adds to the existing list.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListProfilesResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListProfilesResponse> CREATOR = new Parcelable.Creator<ListProfilesResponse>()
    {
        @Override
        public ListProfilesResponse createFromParcel(Parcel parcel)
        {
            return new ListProfilesResponse(parcel);
        }

        @Override
        public ListProfilesResponse[] newArray(int i)
        {
            return new ListProfilesResponse[i];
        }
    };

    /**
     * Created at declaration, so the list is never null and can be filled directly by the parcel
     * constructor.
     */
    private ArrayList<Profile> profiles = new ArrayList<Profile>();

    public ListProfilesResponse()
    {
    }

    protected ListProfilesResponse(Parcel parcel)
    {
        super(parcel);
        parcel.readTypedList(profiles, Profile.CREATOR);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<Profile> getProfiles()
    {
        return profiles;
    }

    public void addProfile(Profile profile)
    {
        profiles.add(profile);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // The array key is profile in the singular, the same name toJsonPacket writes, so a round
        // trip keeps the entries.
        if (jsonObject.has("profile"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("profile");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Profile profile = new Profile();
                profile.fromJSonPacket(jsonArray.getJSONObject(i));
                // Each parsed profile is appended. A response already holding 1 profile that loads
                // 2 more ends with 3.
                profiles.add(profile);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // An empty list drops the profile key entirely.
        if (!profiles.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            for (Profile profile : profiles)
            {
                jsonArray.put(profile.toJsonPacket());
            }
            jsonObject.put("profile", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(profiles);
    }
}
