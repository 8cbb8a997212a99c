/*
 * Carries a list of followed-user strings in a service response and converts it between JSON, a
 * Parcel and the object. Both constructors create the list, and fromJSonPacket rebuilds it only
 * when a follows key is present. An empty list is not written to JSON, so empty and absent arrays
 * round-trip alike.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFollowsResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListFollowsResponse> CREATOR = new Parcelable.Creator<ListFollowsResponse>()
    {
        @Override
        public ListFollowsResponse createFromParcel(Parcel parcel)
        {
            return new ListFollowsResponse(parcel);
        }

        @Override
        public ListFollowsResponse[] newArray(int i)
        {
            return new ListFollowsResponse[i];
        }
    };

    /**
     * Each entry is read with JSONArray.getString, so numeric elements are stored as their text.
     */
    private ArrayList<String> follows;

    public ListFollowsResponse()
    {
        follows = new ArrayList<String>();
    }

    protected ListFollowsResponse(Parcel parcel)
    {
        super(parcel);
        follows = new ArrayList<String>();
        if (follows == null)
        {
            follows = new ArrayList<String>();
        }
        else
        {
            follows.clear();
        }
        // Read after the base fields, in the slot writeToParcel fills last.
        parcel.readStringList(follows);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // A packet without follows leaves earlier entries in place instead of clearing them.
        if (jsonObject.has("follows"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("follows");
            if (follows == null)
            {
                follows = new ArrayList<String>();
            }
            else
            {
                follows.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++)
            {
                follows.add(jsonArray.getString(i));
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // Null and empty lists both drop the key, so readers cannot tell the two apart.
        if (follows != null && !follows.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            for (String f : follows)
            {
                jsonArray.put(f);
            }
            jsonObject.put("follows", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        // Both constructors and fromJSonPacket leave follows non-null, so with the members here
        // the list is always written, which the reading constructor relies on.
        if (follows != null)
        {
            parcel.writeStringList(follows);
        }
    }
}
