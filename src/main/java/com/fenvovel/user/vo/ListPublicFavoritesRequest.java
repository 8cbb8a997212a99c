/*
 * Describes a request naming one user id plus a list of UserIdEntry objects, and writes it to JSON
 * or to a Parcel. The single id is written as it is, while the list is written only when it has
 * entries. The parcel form stores the id, then the typed list, and the reading constructor
 * restores them in that order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPublicFavoritesRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListPublicFavoritesRequest> CREATOR = new Parcelable.Creator<ListPublicFavoritesRequest>()
    {
        @Override
        public ListPublicFavoritesRequest createFromParcel(Parcel parcel)
        {
            return new ListPublicFavoritesRequest(parcel);
        }

        @Override
        public ListPublicFavoritesRequest[] newArray(int i)
        {
            return new ListPublicFavoritesRequest[i];
        }
    };

    /**
     * Null unless the parcel constructor has run. The JSON writer checks for null before using it.
     */
    private ArrayList<UserIdEntry> listUserId;
    private String userId;

    public ListPublicFavoritesRequest()
    {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // A null userId removes the key, because JSONObject.put with null drops it.
        jsonObject.put("user_id", userId);
        if (listUserId != null && !listUserId.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            // Inside this loop userId refers to the entry, which hides the field of the same name.
            for (UserIdEntry userId : listUserId)
            {
                jsonArray.put(userId.toJsonPacket());
            }
            // Each entry contributes its own JSON object, so the array holds objects, not plain
            // ids.
            jsonObject.put("list_user_id", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        // Written after userId; the constructor below reads them back in the same order.
        dest.writeTypedList(listUserId);
    }

    public ListPublicFavoritesRequest(Parcel in)
    {
        super(in);
        userId = in.readString();
        listUserId = new ArrayList<UserIdEntry>();
        // Fills a freshly created list, so after a parcel read the list is non-null even if it
        // holds nothing.
        in.readTypedList(listUserId, UserIdEntry.CREATOR);
    }
}
