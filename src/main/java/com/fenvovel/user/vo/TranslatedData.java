/*
 * Holds one translated item: an arbitrary JSON object, a success flag and a ClientDataType tag. It
 * converts to and from JSON and a Parcel. In both formats a missing object or type is written as
 * an empty string, and that empty string is turned back into null on the way in.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatedData implements JsonPacket {

    private JSONObject jsonData;
    private boolean isSuccess;
    private ClientDataType type;

    public TranslatedData() {
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // getString on a nested object returns its text form, so only a non-empty value reaches
        // getJSONObject; the empty string that toJsonPacket writes for a null object is skipped
        // and jsonData stays null.
        if (jsonObject.has("json_data") && !jsonObject.getString("json_data").isEmpty())
            this.jsonData = jsonObject.getJSONObject("json_data");
        // A missing is_success defaults to false.
        this.isSuccess = jsonObject.has("is_success") ? jsonObject.getBoolean("is_success") : false;
        if (jsonObject.has("type")) {
            String clientDataType = jsonObject.getString("type");
            // valueOf throws IllegalArgumentException for any name that is not a ClientDataType
            // constant, and that exception leaves this method.
            if (!clientDataType.isEmpty())
                this.type = ClientDataType.valueOf(clientDataType);
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("json_data", jsonData == null ? "" : jsonData);
        jsonObject.put("is_success", isSuccess);
        jsonObject.put("type", type != null ? type.name() : "");
        return jsonObject;
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go in this order: object text, then the flag as 1 or 0, then the type name.
        // The Parcel constructor reads them back in the same order.
        dest.writeString(jsonData == null ? "" : jsonData.toString());
        dest.writeInt(isSuccess ? 1 : 0);
        dest.writeString(type != null ? type.name() : "");
    }

    protected TranslatedData(Parcel in) {
        String jsonString = in.readString();
        // Empty text means no object was present. Text that fails to parse also leaves jsonData
        // null.
        if (!jsonString.isEmpty())
            try {
                this.jsonData = new JSONObject(jsonString);
            } catch (Exception e) {
            }
        // Any positive int reads as true; writeToParcel only ever writes 1 or 0.
        this.isSuccess = in.readInt() > 0;
        String clientDataType = in.readString();
        if (!clientDataType.isEmpty())
            this.type = ClientDataType.valueOf(clientDataType);
    }

    public static final Parcelable.Creator<TranslatedData> CREATOR = new Parcelable.Creator<TranslatedData>() {
        @Override
        public TranslatedData createFromParcel(Parcel in) {
            return new TranslatedData(in);
        }

        @Override
        public TranslatedData[] newArray(int size) {
            return new TranslatedData[size];
        }
    };
}
