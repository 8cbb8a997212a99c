/*
 * Holds a service response that adds a list of TranslatedData entries to the fields handled by
 * BaseServiceResponse. JSON decoding, JSON encoding and parceling each call the base class first
 * and then handle the list, which uses the key translated_data in JSON, so the list always follows
 * the base fields. toString reuses the JSON encoding.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateClientDataResponse extends BaseServiceResponse {

    /**
     * Starts empty rather than null, so the Parcel constructor can fill it directly and the
     * encoders never need a null check.
     */
    private List<TranslatedData> translatedDataList = new ArrayList<>();

    public TranslateClientDataResponse() { }

    protected TranslateClientDataResponse(Parcel in) {
        super(in);
        // Must run after super(in), mirroring writeToParcel, which writes the base fields before
        // the list.
        in.readTypedList(this.translatedDataList, TranslatedData.CREATOR);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        // Entries are appended to whatever the list already holds and the list is not cleared
        // first, so decoding twice into one object gives every entry twice.
        if (jsonObject.has("translated_data")) {
            JSONArray translateArray = jsonObject.getJSONArray("translated_data");
            for (int i = 0, size = translateArray.length(); i < size; i++) {
                TranslatedData translatedData = new TranslatedData();
                translatedData.fromJSonPacket(translateArray.getJSONObject(i));
                this.translatedDataList.add(translatedData);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        // An empty list leaves the key out entirely; decoding that output skips the loop and
        // yields an empty list again.
        if (!translatedDataList.isEmpty()) {
            JSONArray translateArray = new JSONArray();
            for (TranslatedData item : translatedDataList)
                translateArray.put(item.toJsonPacket());
            jsonObject.put("translated_data", translateArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.translatedDataList);
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            // Falls back to the superclass text if any entry fails to encode.
            return super.toString();
        }

    }

    public static final Parcelable.Creator<TranslateClientDataResponse> CREATOR = new Parcelable.Creator<TranslateClientDataResponse>() {
        @Override
        public TranslateClientDataResponse createFromParcel(Parcel in) {
            return new TranslateClientDataResponse(in);
        }

        @Override
        public TranslateClientDataResponse[] newArray(int size) {
            return new TranslateClientDataResponse[size];
        }
    };
}
