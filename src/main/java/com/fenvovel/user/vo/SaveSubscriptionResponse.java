/*
 * Holds the result of a subscription save: the base response fields plus an optional receipt
 * string, read from the service JSON and carried through an Android Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSubscriptionResponse extends BaseServiceResponse {
    private String receipt;

    public SaveSubscriptionResponse() {}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the base fields, matching the Parcel constructor, which calls super(in)
        // before reading receipt.
        out.writeString(this.receipt);
    }

    protected SaveSubscriptionResponse(Parcel in) {
        super(in);
        this.receipt = in.readString();
    }

    public static final Parcelable.Creator<SaveSubscriptionResponse> CREATOR = new Parcelable.Creator<SaveSubscriptionResponse>() {
        @Override
        public SaveSubscriptionResponse createFromParcel(Parcel source) {
            return new SaveSubscriptionResponse(source);
        }

        @Override
        public SaveSubscriptionResponse[] newArray(int size) {
            return new SaveSubscriptionResponse[size];
        }
    };

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        // A missing "receipt" key leaves receipt null instead of throwing, and each call
        // overwrites any earlier value.
        this.receipt = jsonObject.has("receipt")?jsonObject.getString("receipt"):null;
    }
}
