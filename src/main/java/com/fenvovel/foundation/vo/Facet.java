/*
 * Holds a type string and a data string, written to JSON under "type" and "facet_data" and to a
 * Parcel in that same order. type has no setter, so it is set only through fromJSonPacket or the
 * Parcel constructor.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Facet implements JsonPacket {
	private String type; 
	private String facetData; 
	
	public Facet(){}

	public String getType() {
		return type;
	}

	public String getFacetData() {
		return facetData;
	}

	public void setFacetData(String facetData) {
		this.facetData = facetData;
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
		dest.writeString(type);
		dest.writeString(facetData);
	}
	
	public static final Parcelable.Creator<Facet> CREATOR = new Parcelable.Creator<Facet>() {
        public Facet createFromParcel(Parcel in) {
            return new Facet(in);
        }

        public Facet[] newArray(int size) {
            return new Facet[size];
        }
    };
    
    protected Facet(Parcel p) {
		this.type = p.readString();
		this.facetData = p.readString();
    }

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", this.type);
		json.put("facet_data", this.facetData);
		return json;
	}

	/**
	 * Both keys are required here: getString throws JSONException when either is missing. Because
	 * toJsonPacket omits null fields, a Facet with a null facetData cannot be read back from its
	 * own JSON.
	 */
	public void fromJSonPacket(JSONObject json) throws JSONException {
		this.type = json.getString("type");
		this.facetData = json.getString("facet_data");
	}

}
