/*
 * Carries a display text and its phoneme string, converting to and from JSON under the keys text
 * and phoneme and writing both strings to a Parcel in that order.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class Name implements JsonPacket {

    private String text;

    private String phoneme;

    public Name() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhoneme(String phoneme) {
        this.phoneme = phoneme;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null text or phoneme is left out
        // of the JSON instead of being written as null.
        json.put("text", text);
        json.put("phoneme", phoneme);
        return json;
    }

    public void fromJSonPacket(JSONObject jsonObj) throws JSONException {
        // A missing key becomes an empty string rather than null, so a JSON round trip turns null
        // fields into "".
        this.text = jsonObj.has("text") ? jsonObj.getString("text") : "";
        this.phoneme = jsonObj.has("phoneme") ? jsonObj.getString("phoneme") : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(phoneme);
    }

    protected Name(Parcel in) {
        text = in.readString();
        phoneme = in.readString();
    }

    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel in) {
            return new Name(in);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };

}
