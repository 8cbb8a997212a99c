/*
 * Pairs a data string with a ClientDataType. It writes the pair to JSON and to an Android Parcel,
 * and rebuilds it from a Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFile implements JsonPacket, Parcelable {

    private ClientDataType type;
    private String data;

    public DataFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        // Written after the data, with an empty string standing for a null type. The Parcel
        // constructor reads in the same order and leaves type null when it reads an empty string.
        dest.writeString(this.type == null ? "" : this.type.name());
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // Null fields become empty strings here, so both keys are always present in the packet.
        packet.put("data", this.data == null ? "" : data);
        packet.put("type", this.type != null ? type.name() : "");
        return packet;
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    protected DataFile(Parcel in) {
        this.data = in.readString();
        String typeVal = in.readString();
        if (!typeVal.isEmpty()) {
            this.type = ClientDataType.valueOf(typeVal);
        }
    }

    public static final Creator<DataFile> CREATOR = new Creator<DataFile>() {
        @Override
        public DataFile createFromParcel(Parcel source) {
            return new DataFile(source);
        }

        @Override
        public DataFile[] newArray(int size) {
            return new DataFile[size];
        }
    };
}
