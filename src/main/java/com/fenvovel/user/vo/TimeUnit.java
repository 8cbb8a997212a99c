/*
 * Pairs a unit string with an optional integer value and converts it to and from JSON and a
 * Parcel. value is an Integer so that an absent value stays null through both paths.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time unit with a value.
 *
 */
public class TimeUnit implements JsonPacket {
    /**
     * Time unit.
     */
    private String unit;

    /**
     * Value
     */
    private Integer value;

    public TimeUnit() {

    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( unit );
        // writeValue keeps a null value, so an unset value survives the parcel.
        dest.writeValue( value );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void fromJSonPacket( JSONObject jsonObject ) throws JSONException {
        this.unit = jsonObject.has( "unit" ) ? jsonObject.getString( "unit" ) : null;
        // A missing key yields null; for example {"unit":"x"} leaves value null, not 0.
        this.value = jsonObject.has( "value" ) ? jsonObject.getInt( "value" ) : null;
    }


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json drops a key whose value is null, so unset fields are left out rather than sent
        // as null.
        object.put( "unit", unit );
        object.put( "value", value );
        return object;
    }

    protected TimeUnit(Parcel in) {
        this.unit = in.readString();
        // readValue returns the Integer or the null that writeValue stored, and it is read after
        // unit to match the write order.
        this.value = (Integer) in.readValue( Integer.class.getClassLoader() );
    }

    public static final Parcelable.Creator<TimeUnit> CREATOR = new Parcelable.Creator<TimeUnit>() {

        @Override
        public TimeUnit createFromParcel(Parcel source) {
            return new TimeUnit( source );
        }

        @Override
        public TimeUnit[] newArray(int size) {
            return new TimeUnit[ size ];
        }
    };
}
