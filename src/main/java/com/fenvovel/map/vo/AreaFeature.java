/*
 * Holds a map area as a list of polygon rings plus a name, an area type, a subtype string and a
 * numeric id, and moves it across Android parcels. writeToParcel and the parcel constructor handle
 * the fields in the same fixed order: rings, name, type name, subtype, id.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaFeature implements JsonPacket{

    private ArrayList<Polygon> rings;
    private String name;
    /**
     * Null when the parcel carried an empty or null type name.
     */
    private AreaType mainType;
    private String subType;
    private long featureId;

    public static final Parcelable.Creator<AreaFeature> CREATOR = new Parcelable.Creator<AreaFeature>() {

        @Override
        public AreaFeature createFromParcel(Parcel source) {
            return new AreaFeature(source);
        }

        @Override
        public AreaFeature[] newArray(int size) {
            return new AreaFeature[size];
        }

    };

    /**
     * Must read fields in exactly the order writeToParcel writes them, or every later field is
     * read from the wrong position.
     */
    protected AreaFeature(Parcel source) {
        this.rings = new ArrayList<Polygon>();
        source.readTypedList(this.rings,Polygon.CREATOR);
        this.name = source.readString();
        String mainTypeName = source.readString();
        if(null != mainTypeName && !mainTypeName.isEmpty()) {
            // This is the inherited Enum.valueOf lookup by constant name, which throws
            // IllegalArgumentException when no constant has that name.
            this.mainType = AreaType.valueOf(AreaType.class,mainTypeName);
        }
        this.subType = source.readString();
        this.featureId = source.readLong();
    }

    public AreaFeature(){
        this.rings = new ArrayList<Polygon>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeTypedList(this.rings);
        source.writeString(this.name);
        // A null type is written as an empty string, which the parcel constructor turns back into
        // a null mainType.
        source.writeString(null == this.mainType? "" : this.mainType.name());
        source.writeString(this.subType);
        source.writeLong(this.featureId);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }
}
