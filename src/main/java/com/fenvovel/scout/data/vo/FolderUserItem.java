/*
 * Pairs a marker with an integer count that callers can set or raise one step at a time, and
 * carries both across Parcels.
 */
package com.fenvovel.scout.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.user.vo.Marker;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderUserItem implements JsonPacket {
	private Marker marker;
	private int count;

	public FolderUserItem() {
		
	}
	
	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Pre-increment with no upper bound, so the int wraps past Integer.MAX_VALUE.
	 */
	public void incrementCount(){
		++this.count;
	}

	public JSONObject toJsonPacket() throws JSONException {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The marker is written first and the count second; the Parcel constructor reads them back
		// in that order, loading the marker with Marker's class loader.
		dest.writeParcelable(marker, flags);
		dest.writeInt(this.count);
	}

	protected FolderUserItem(Parcel in){
		this.marker = in.readParcelable(Marker.class.getClassLoader());
		this.count = in.readInt();
	}

	public static final Parcelable.Creator<FolderUserItem> CREATOR = new Parcelable.Creator<FolderUserItem>() {
		public FolderUserItem createFromParcel(Parcel source) {
			return new FolderUserItem(source);
		}

		public FolderUserItem[] newArray(int size) {
			return new FolderUserItem[size];
		}
	};
}
