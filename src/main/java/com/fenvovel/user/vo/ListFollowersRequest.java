/*
 * Defines a request that has no fields of its own. Its JSON and Parcel forms are exactly those of
 * its base request, and each override just passes the call on.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListFollowersRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListFollowersRequest> CREATOR = new Parcelable.Creator<ListFollowersRequest>()
    {
        @Override
        public ListFollowersRequest createFromParcel(Parcel parcel)
        {
            return new ListFollowersRequest(parcel);
        }

        @Override
        public ListFollowersRequest[] newArray(int i)
        {
            return new ListFollowersRequest[i];
        }
    };

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        return super.toJsonPacket();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
    }

    protected ListFollowersRequest(Parcel parcel)
    {
        // Reads nothing beyond the base fields, which keeps it in step with writeToParcel, which
        // also writes only the base fields.
        super(parcel);
    }

    public ListFollowersRequest()
    {
    }
}
