/*
 * Response for an event report with no fields beyond the base response; JSON and Parcel conversion
 * delegate wholly to the base class.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventResponse extends BaseServiceResponse {

    public static final Parcelable.Creator<AdEventResponse> CREATOR =
            new Parcelable.Creator<AdEventResponse>() {
                @Override
                public AdEventResponse createFromParcel(final Parcel source) {
                    return new AdEventResponse(source);
                }

                @Override
                public AdEventResponse[] newArray(final int size) {
                    return new AdEventResponse[size];
                }
            };

    public AdEventResponse() {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Adds nothing to the base packet, so the JSON is exactly the base response fields.
        JSONObject response = super.toJsonPacket();
        return response;
    }

    @Override
    public void fromJSonPacket(JSONObject response) throws JSONException {
        // Only the base response reads the reply; this class adds no keys of its own.
        super.fromJSonPacket(response);
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        super.writeToParcel(output, flags);
    }

    protected AdEventResponse(Parcel in) {
        // Reads exactly what writeToParcel writes, the base fields alone.
        super(in);
    }
}
