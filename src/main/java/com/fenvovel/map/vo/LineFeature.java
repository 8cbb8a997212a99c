/*
 * Holds a map line feature and carries it through an Android Parcel: a list of polylines plus a
 * name, a main line type, a subtype and a numeric id. The protected constructor reads the fields
 * in the order writeToParcel writes them.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a line feature contains multiple lines (polylines)
 */
public class LineFeature implements JsonPacket {
	
    private ArrayList<Polyline> linesList = new ArrayList<Polyline>();
    private String name;
    private LineType mainType;  // may be null; written to the parcel as an empty string
    private String subType;
    private long featureId;
    
    public static final Parcelable.Creator<LineFeature> CREATOR = new Parcelable.Creator<LineFeature>() {
        public LineFeature createFromParcel(Parcel source) {
            return new LineFeature(source);
        }

        public LineFeature[] newArray(int size) {
            return new LineFeature[size];
        }
    };
    
    public LineFeature(){
    	
    }
    
    /**
     * An empty or null type name leaves mainType null, which reverses the empty string
     * writeToParcel writes for a null type; any other name must match a LineType constant, or
     * valueOf throws.
     */
    protected LineFeature(Parcel in) {
    	in.readTypedList(linesList, Polyline.CREATOR);
    	name = in.readString();
    	String typeName = in.readString();
    	if (typeName != null && !typeName.isEmpty()){
    		mainType = LineType.valueOf(typeName);
    	}
    	subType = in.readString();
    	featureId = in.readLong();
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeTypedList(linesList);
    	dest.writeString(name);
    	String typeName = "";
    	if (mainType != null){
    		typeName = mainType.name();
    	}
    	dest.writeString(typeName);
    	dest.writeString(subType);
    	dest.writeLong(featureId);
    }

    public int describeContents() {
        return 0;
    }

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		return null;
	}

}
