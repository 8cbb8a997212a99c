/*
 * Holds a double and a string and carries them either as JSON or through an Android Parcel. There
 * are no setters, so fields are filled only by the Parcel constructor.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency implements JsonPacket {
	private double value;
	private String symbol;
	
	public Currency() {}

	@Override
	public String toString() {
		// A NaN or infinite value makes JSONObject.put throw JSONException, and the default Object
		// text is returned instead.
		try {
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("value", this.value);
		json.put("symbol", this.symbol);
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes value and then symbol. The Parcel constructor reads them in this same order, so the
	 * two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(value);
		dest.writeString(symbol);
	}

	
    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
    
    protected Currency(Parcel p) {
    	this.value = p.readDouble();
    	this.symbol = p.readString();
    }

}
