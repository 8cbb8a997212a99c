/*
 * Request that adds a zoom level and x and y integers to the fields of BaseServiceRequest, carried
 * across Android parcels. The base class data comes first in the parcel, so writeToParcel and the
 * parcel constructor both call super before handling these three ints in the same order.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

public class BuildingBlockRequest extends BaseServiceRequest{
	
	private int zoomLevel;

	private int x;

	private int y;

    public static final Parcelable.Creator<BuildingBlockRequest> CREATOR=new Parcelable.Creator<BuildingBlockRequest>(){

        @Override
        public BuildingBlockRequest createFromParcel(Parcel source) {
            return new BuildingBlockRequest(source);
        }

        @Override
        public BuildingBlockRequest[] newArray(int size) {
            return new BuildingBlockRequest[size];
        }
    };

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields must be written before the subclass ints because the parcel constructor
		// reads them first via super(source).
		super.writeToParcel(dest, flags);
		dest.writeInt(this.zoomLevel);

		dest.writeInt(this.x);

		dest.writeInt(this.y);

	}


	public BuildingBlockRequest(){   
	}
	
	protected BuildingBlockRequest(Parcel source) {
		// Reads the base fields first, matching the write order, then zoomLevel, x and y.
		super(source);
		this.zoomLevel = source.readInt();

		this.x = source.readInt();

		this.y = source.readInt();

	}
	
}
