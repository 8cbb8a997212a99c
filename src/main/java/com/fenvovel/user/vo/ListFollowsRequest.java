/*
 * Defines a request that adds nothing to its base request. Every override passes straight through,
 * so the JSON output and the parcel layout are those of the base type.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListFollowsRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListFollowsRequest> CREATOR = new Parcelable.Creator<ListFollowsRequest>()
    {
        @Override
        public ListFollowsRequest createFromParcel(Parcel parcel)
        {
            return new ListFollowsRequest(parcel);
        }

        @Override
        public ListFollowsRequest[] newArray(int i)
        {
            return new ListFollowsRequest[i];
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

    protected ListFollowsRequest(Parcel parcel)
    {
        // Only the base fields are read here, which keeps this constructor in step with
        // writeToParcel.
        super(parcel);
    }

    public ListFollowsRequest()
    {
    }
}
