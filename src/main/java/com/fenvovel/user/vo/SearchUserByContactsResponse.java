/*
 * Holds the users returned by a search-by-contacts call. fromJSonPacket fills the list from the
 * "users" array, and toJsonPacket writes it back. The Parcel pair carries the list between
 * components. Both constructors create the list.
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

/**
 * Search users by contacts response model.
 * 
 */
public class SearchUserByContactsResponse extends BaseServiceResponse
{

    /**
     * Holds "users" and is used for both JSON directions.
     */
    private static String KEY_USER = "users";

    private List<User> users;

    public SearchUserByContactsResponse()
    {
        this.users = new ArrayList<User>();
    }

    protected SearchUserByContactsResponse(Parcel in)
    {
        super(in);
        // Created before readTypedList, which fills a list it is given.
        this.users = new ArrayList<User>();
        in.readTypedList(this.users, User.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject json = super.toJsonPacket();
        // An empty list omits the key; reading that JSON back gives an empty list.
        if (this.users != null && !this.users.isEmpty())
        {
            JSONArray jUsers = new JSONArray();
            for (User user : this.users)
            {
                jUsers.put(user.toJsonPacket());
            }

            json.put(KEY_USER, jUsers);

        }
        return json;
    }

    @Override
    public void fromJSonPacket(JSONObject jData) throws JSONException
    {
        super.fromJSonPacket(jData);
        // The list is reset on every call, so a response without "users" ends with an empty list
        // rather than keeping earlier results.
        if (this.users == null)
        {
            this.users = new ArrayList<User>();
        }
        else
        {
            this.users.clear();
        }

        if (jData.has(KEY_USER))
        {
            JSONArray jMembers = jData.getJSONArray(KEY_USER);
            // Each element is parsed into a new User and appended in array order. A non-object
            // element throws JSONException and leaves the users parsed before it in place.
            for (int i = 0; i < jMembers.length(); i++)
            {
                User user = new User();
                user.fromJSonPacket(jMembers.getJSONObject(i));
                this.users.add(user);

            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeTypedList(this.users);
    }

    public static final Parcelable.Creator<SearchUserByContactsResponse> CREATOR = new Parcelable.Creator<SearchUserByContactsResponse>()
    {
        @Override
        public SearchUserByContactsResponse createFromParcel(Parcel source)
        {
            return new SearchUserByContactsResponse(source);
        }

        @Override
        public SearchUserByContactsResponse[] newArray(int size)
        {
            return new SearchUserByContactsResponse[size];
        }
    };
}
