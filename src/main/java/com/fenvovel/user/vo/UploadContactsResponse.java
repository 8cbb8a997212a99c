/*
 * Represents the reply to a contact upload, carrying only the fields of BaseServiceResponse. The
 * JSON and Parcel methods simply delegate to the base class. CREATOR rebuilds the object as an
 * UploadContactsResponse, so callers get this type back from a Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadContactsResponse extends BaseServiceResponse {

    public UploadContactsResponse() { }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return super.toJsonPacket();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected UploadContactsResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UploadContactsResponse> CREATOR = new Parcelable.Creator<UploadContactsResponse>() {
        @Override
        public UploadContactsResponse createFromParcel(Parcel source) {
            return new UploadContactsResponse(source);
        }

        @Override
        public UploadContactsResponse[] newArray(int size) {
            return new UploadContactsResponse[size];
        }
    };
}
