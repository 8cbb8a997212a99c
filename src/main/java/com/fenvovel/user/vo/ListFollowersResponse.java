/*
 * Carries a list of follower strings in a service response and moves it between JSON, a Parcel and
 * the object. Both constructors start the list empty. A JSON load replaces it only when the
 * followers key is present. An empty list is left out of the JSON, so an empty array and a missing
 * one read back the same way.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFollowersResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListFollowersResponse> CREATOR = new Parcelable.Creator<ListFollowersResponse>()
    {
        @Override
        public ListFollowersResponse createFromParcel(Parcel parcel)
        {
            return new ListFollowersResponse(parcel);
        }

        @Override
        public ListFollowersResponse[] newArray(int i)
        {
            return new ListFollowersResponse[i];
        }
    };

    /**
     * Each entry is read with JSONArray.getString, which turns non-string elements such as numbers
     * into their text.
     */
    private ArrayList<String> followers;

    public ListFollowersResponse()
    {
        followers = new ArrayList<String>();
    }

    protected ListFollowersResponse(Parcel parcel)
    {
        super(parcel);
        followers = new ArrayList<String>();
        if (followers == null)
        {
            followers = new ArrayList<String>();
        }
        else
        {
            followers.clear();
        }
        // Filled after the base fields are read, matching the order writeStringList is called in
        // writeToParcel.
        parcel.readStringList(followers);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // Without the key the current list is kept as it is, so a default-constructed response
        // stays empty.
        if (jsonObject.has("followers"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("followers");
            if (followers == null)
            {
                followers = new ArrayList<String>();
            }
            else
            {
                followers.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++)
            {
                followers.add(jsonArray.getString(i));
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // Both null and empty lists omit the key. For example, saving [] and loading the result
        // again adds no followers key and leaves the target list unchanged.
        if (followers != null && !followers.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            for (String f : followers)
            {
                jsonArray.put(f);
            }
            jsonObject.put("followers", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeStringList(followers);
    }
}
