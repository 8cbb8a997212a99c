/*
 * Carries only the base service response fields. Each override delegates to the base class, and
 * the CREATOR lets a Parcel rebuild this subclass rather than the base type.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountResponse extends BaseServiceResponse {

    public DeleteAccountResponse() {
        super();
    }
    
    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected DeleteAccountResponse(Parcel in) {
        super(in);
    }

    /**
     * Needed so that unparcelling yields a DeleteAccountResponse. It calls the protected Parcel
     * constructor, which reads only the base fields.
     */
    public static final Parcelable.Creator<DeleteAccountResponse> CREATOR = new Parcelable.Creator<DeleteAccountResponse>() {
        @Override
        public DeleteAccountResponse createFromParcel(Parcel source) {
            return new DeleteAccountResponse(source);
        }

        @Override
        public DeleteAccountResponse[] newArray(int size) {
            return new DeleteAccountResponse[size];
        }
    };
}
