/*
 * Describes a profile listing request narrowed by a key prefix on top of the base request fields,
 * convertible to JSON and to a Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListProfilesRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListProfilesRequest> CREATOR = new Parcelable.Creator<ListProfilesRequest>()
    {
        @Override
        public ListProfilesRequest createFromParcel(Parcel parcel)
        {
            return new ListProfilesRequest(parcel);
        }

        @Override
        public ListProfilesRequest[] newArray(int i)
        {
            return new ListProfilesRequest[i];
        }
    };

    /**
     * May be null. JSON then carries an empty string, while the parcel keeps the null.
     */
    private String keyStartsWith;

    public ListProfilesRequest()
    {
    }

    public String getKeyStartsWith()
    {
        return keyStartsWith;
    }

    public void setKeyStartsWith(String keyStartsWith)
    {
        this.keyStartsWith = keyStartsWith;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // The key is always present, with "" in place of null.
        jsonObject.put("key_starts_with", keyStartsWith != null ? keyStartsWith : "");
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(keyStartsWith);
    }

    protected ListProfilesRequest(Parcel in)
    {
        super(in);
        // Read right after the base fields, as writeToParcel writes it.
        keyStartsWith = in.readString();
    }
}
