/*
 * Sends a list of TranslatedData entries to import. toJsonPacket writes them as a
 * "translated_data" array after the base request fields, and writeToParcel carries them as a typed
 * list after the base fields. toString prints the JSON form.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportClientDataRequest extends BaseUserRequest {

    /**
     * Starts empty, so toJsonPacket and writeToParcel work on a newly built request.
     */
    private List<TranslatedData> transaltedDataList = new ArrayList<>();


    public ImportClientDataRequest() {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        // An empty list writes no "translated_data" key at all rather than an empty array.
        if (!transaltedDataList.isEmpty()) {
            JSONArray transaltedDataListArrayJsonArray = new JSONArray();
            for (TranslatedData data : transaltedDataList) {
                // Each entry becomes one JSON object, in list order.
                transaltedDataListArrayJsonArray.put(data.toJsonPacket());
            }

            jsonObject.put("translated_data", transaltedDataListArrayJsonArray);
        }

        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(transaltedDataList);
    }

    protected ImportClientDataRequest(Parcel in) {
        super(in);
        this.transaltedDataList = new ArrayList<>();
        // Entries are rebuilt by TranslatedData.CREATOR in the order writeTypedList wrote them.
        in.readTypedList(this.transaltedDataList, TranslatedData.CREATOR);
    }

    public static final Creator<ImportClientDataRequest> CREATOR = new Creator<ImportClientDataRequest>() {

        @Override
        public ImportClientDataRequest createFromParcel(Parcel source) {
            return new ImportClientDataRequest(source);
        }

        @Override
        public ImportClientDataRequest[] newArray(int size) {
            return new ImportClientDataRequest[size];
        }
    };

    @Override
    public String toString() {
        // Shows the request as its JSON text. If building the JSON throws JSONException, it falls
        // back to the superclass string, so that exception never escapes toString.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
