/*
 * Holds a LatLon position plus heading and speed doubles, and converts them to nested JSON or to a
 * Parcel. position is the only field that may be null. The Parcel path carries a null position
 * through, while toJsonPacket needs it set.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationContext implements JsonPacket {

	private LatLon position;
	private double heading;
	private double speed;

	public LocationContext() {
	}

	public LatLon getPosition() {
		return position;
	}

	public void setPosition(LatLon position) {
		this.position = position;
	}

	public double getHeading() {
		return heading;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		try {
			if (this.position == null) {
				return super.toString();
			}
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();
		// position must be set before serialising. A null position throws NullPointerException
		// here, so toString falls back to the default text when position is unset.
		json.put("position", this.position.toJsonPacket());
		// A NaN or infinite heading or speed makes put throw JSONException.
		json.put("heading", this.heading);
		json.put("speed", this.speed);
		return json;
	}

	/**
	 * A missing position key leaves the current position as it was, whereas a missing heading or
	 * speed is reset to 0.
	 */
	public void fromJSonPacket(JSONObject json) throws JSONException {
		if (json.has("position")) {
			this.position 		= new LatLon();
			this.position.fromJSonPacket(json.getJSONObject("position"));
		}
		this.heading 		= json.has("heading") ? json.getDouble("heading") : 0D ;
		this.speed 			= json.has("speed") ?  json.getDouble("speed") : 0D ;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable accepts null and readParcelable then returns null, so an unset position
		// survives the Parcel round trip.
		dest.writeParcelable(position, flags);
		dest.writeDouble(heading);
		dest.writeDouble(speed);
	}

	public static final Parcelable.Creator<LocationContext> CREATOR = new Parcelable.Creator<LocationContext>() {
		public LocationContext createFromParcel(Parcel in) {
			return new LocationContext(in);
		}

		public LocationContext[] newArray(int size) {
			return new LocationContext[size];
		}
	};

	protected LocationContext(Parcel p) {
		// The LatLon class loader lets the Parcel find LatLon's creator. The read order of
		// position, heading and speed mirrors writeToParcel.
		this.position = p.readParcelable(LatLon.class.getClassLoader());
		this.heading = p.readDouble();
		this.speed = p.readDouble();
	}

}
