/*
 * Describes a point of interest attached to feedback: id, name, phone and extra text, plus a
 * nested LatLon location and an Address. toJsonPacket puts the strings under flat keys and embeds
 * the two nested objects through their own toJsonPacket. The Parcel pair writes those same nested
 * objects with writeParcelable.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailsPOI implements JsonPacket {

    private String poiId;
    private String poiName;
    private LatLon poiLocation;
    private String poiPhone;
    private Address poiAddress;
    private String additionalInfo;

    public FeedbackDetailsPOI() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.poiId);
        dest.writeString(this.poiName);
        // writeParcelable records the object's class before its contents and writes a null marker
        // for null, so a missing location or address comes back as null. The read order in the
        // constructor must match this write order.
        dest.writeParcelable(this.poiLocation, i);
        dest.writeString(this.poiPhone);
        dest.writeParcelable(this.poiAddress, i);
        dest.writeString(this.additionalInfo);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("poi_id", poiId);
        json.put("poi_name", poiName);
        // Nested objects are skipped when null because toJsonPacket is called on them. Null
        // strings are dropped by put itself.
        if (this.poiLocation != null) {
            json.put("poi_location", poiLocation.toJsonPacket());
        }
        json.put("poi_phone", poiPhone);
        if (this.poiAddress != null) {
            json.put("poi_address", poiAddress.toJsonPacket());
        }
        json.put("additional_info", additionalInfo);
        return json;
    }

    protected FeedbackDetailsPOI(Parcel in) {
        this.poiId = in.readString();
        this.poiName = in.readString();
        // The LatLon class loader lets readParcelable find the class name that writeParcelable
        // recorded.
        this.poiLocation = in.readParcelable(LatLon.class.getClassLoader());
        this.poiPhone = in.readString();
        this.poiAddress = in.readParcelable(Address.class.getClassLoader());
        this.additionalInfo = in.readString();
    }

    public static final Parcelable.Creator<FeedbackDetailsPOI> CREATOR = new Parcelable.Creator<FeedbackDetailsPOI>() {
        @Override
        public FeedbackDetailsPOI createFromParcel(Parcel source) { return new FeedbackDetailsPOI(source); }

        @Override
        public FeedbackDetailsPOI[] newArray(int size) { return new FeedbackDetailsPOI[size]; }
    };

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiLocation(LatLon poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setPoiPhone(String poiPhone) {
        this.poiPhone = poiPhone;
    }

    public void setPoiAddress(Address poiAddress) {
        this.poiAddress = poiAddress;
    }

}
