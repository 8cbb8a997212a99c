/*
 * Describes a request that adds one user identifier to the fields of its base request, and turns
 * it into a JSON packet or an Android Parcel and back.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCredentialsRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListCredentialsRequest> CREATOR = new Parcelable.Creator<ListCredentialsRequest>()
    {
        @Override
        public ListCredentialsRequest createFromParcel(Parcel parcel)
        {
            return new ListCredentialsRequest(parcel);
        }

        @Override
        public ListCredentialsRequest[] newArray(int i)
        {
            return new ListCredentialsRequest[i];
        }
    };

    /**
     * When null, user_id is left out of the JSON, because JSONObject.put with a null value removes
     * the key instead of storing it.
     */
    private String userId;

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        jsonObject.put("user_id", userId);
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
    }

    protected ListCredentialsRequest(Parcel in)
    {
        super(in);
        // Read straight after the base fields, in the same slot writeToParcel writes it, so any
        // field added later must go in the same position on both sides.
        userId = in.readString();
    }

    public ListCredentialsRequest()
    {
    }
}
