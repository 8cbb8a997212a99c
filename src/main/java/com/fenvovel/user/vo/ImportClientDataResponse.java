/*
 * A response with no fields beyond BaseServiceResponse: CREATOR rebuilds it through the base
 * Parcel constructor, and toString returns the JSON text that the base class builds.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;

public class ImportClientDataResponse extends BaseServiceResponse {


    public ImportClientDataResponse() {
        super();
    }

    protected ImportClientDataResponse(Parcel in) {
        super(in);
    }

    public static final Creator<ImportClientDataResponse> CREATOR = new Creator<ImportClientDataResponse>() {

        @Override
        public ImportClientDataResponse createFromParcel(Parcel source) {
            return new ImportClientDataResponse(source);
        }

        @Override
        public ImportClientDataResponse[] newArray(int size) {
            return new ImportClientDataResponse[size];
        }
    };

    @Override
    public String toString() {
        // A JSONException during serialization falls back to the superclass toString instead of
        // propagating to the caller.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
