/*
 * Holds the credentials list from a service response, loaded from a JSON packet or a Parcel and
 * written back to either form. Each array element becomes a UserCredentials that converts itself,
 * so this class only walks the array and hands each object over. Every JSON load replaces the
 * list's contents instead of merging with what was there, while the parcel path builds a fresh
 * list.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCredentialsResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListCredentialsResponse> CREATOR = new Parcelable.Creator<ListCredentialsResponse>()
    {
        @Override
        public ListCredentialsResponse createFromParcel(Parcel parcel)
        {
            return new ListCredentialsResponse(parcel);
        }

        @Override
        public ListCredentialsResponse[] newArray(int i)
        {
            return new ListCredentialsResponse[i];
        }
    };

    /**
     * Null until fromJSonPacket or the parcel constructor runs; toJsonPacket copes with null by
     * leaving the credentials key out.
     */
    private List<UserCredentials> credentials;

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // A missing key still empties the list, because the clear below runs either way, so a
        // response without credentials never keeps entries from an earlier load.
        JSONArray jsonArray = jsonObject.has("credentials") ? jsonObject.getJSONArray("credentials") : null;
        if (credentials == null)
        {
            credentials = new ArrayList<UserCredentials>();
        }
        else
        {
            // Clears the list in place, so a caller that kept a reference to it sees the new
            // contents.
            credentials.clear();
        }
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                UserCredentials credentialsInfo = new UserCredentials();
                credentialsInfo.fromJSonPacket(jsonArray.getJSONObject(i));
                credentials.add(credentialsInfo);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // An empty but non-null list is still written as an empty array; only null drops the key.
        if (credentials != null)
        {
            JSONArray jsonArray = new JSONArray();
            for (UserCredentials credentialsInfo : credentials)
            {
                jsonArray.put(credentialsInfo.toJsonPacket());
            }
            jsonObject.put("credentials", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(credentials);
    }

    public ListCredentialsResponse(Parcel parcel)
    {
        super(parcel);
        credentials = new ArrayList<UserCredentials>();
        // Entries are read back in the order writeTypedList wrote them, after the base fields.
        parcel.readTypedList(credentials, UserCredentials.CREATOR);
    }

    public ListCredentialsResponse()
    {
    }
}
