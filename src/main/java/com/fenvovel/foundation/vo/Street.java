/*
 * Models a street name split into direction parts, a body, a type and a formatted name. It is
 * filled from a protobuf Street message or from JSON, and carried as JSON or through an Android
 * Parcel. Both fromProto and fromJSonPacket append directions to the existing list without
 * clearing it.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Street implements JsonPacket, Parcelable {

	/**
	 * Initialized at declaration, so the Parcel constructor can read straight into it and addDir
	 * never sees null. getDirs returns this same list, not a copy.
	 */
	private ArrayList<String> dirs = new ArrayList<String>();
	private String body;
	private String type;
	private String formattedName;

	public Street() {

	}

	public void addDir(String dir) {
		dirs.add(dir);
	}

	public List<String> getDirs() {
		return dirs;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormattedName() {
		return formattedName;
	}

	public void setFormattedName(String formattedName) {
		this.formattedName = formattedName;
	}

	public void fromProto(com.fenvovel.proto.common.Street street) {
		this.body = street.hasBody() ? street.getBody() : null;
		this.formattedName = street.hasFormattedName() ? street
				.getFormattedName() : null;
		this.type = street.hasType() ? street.getType() : null;
		// Directions are appended after any already present. For example, dirs ["N"] plus proto
		// dirs ["N"] gives ["N","N"].
		if (street.getDirsCount() > 0) {
			for (String dir : street.getDirsList()) {
				this.dirs.add(dir);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try {
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {

		JSONObject daObj = new JSONObject();

		daObj.put("body", body);
		daObj.put("formatted_name", formattedName);
		daObj.put("type", type);

		// An empty list omits the dirs key, which fromJSonPacket treats the same as no directions.
		if (!dirs.isEmpty()) {
			daObj.put("dirs", new JSONArray(dirs));
		}
		return daObj;
	}

	public void fromJSonPacket(JSONObject daObj) throws JSONException {

		this.body = daObj.has("body") ? daObj.getString("body") : null;
		this.formattedName = daObj.has("formatted_name") ? daObj
				.getString("formatted_name") : null;
		this.type = daObj.has("type") ? daObj.getString("type") : null;
		if (daObj.has("dirs")) {
			JSONArray dirsJsArray = daObj.getJSONArray("dirs");
			for (int i = 0; i < dirsJsArray.length(); i++) {
				dirs.add(dirsJsArray.getString(i));
			}
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list is written first and the three strings after it, matching the order of the
		// reads in Street(Parcel).
		dest.writeStringList(this.dirs);
		dest.writeString(this.body);
		dest.writeString(this.type);
		dest.writeString(this.formattedName);
	}

	protected Street(Parcel in) {
		in.readStringList(this.dirs);
		this.body = in.readString();
		this.type = in.readString();
		this.formattedName = in.readString();
	}

	public static final Creator<Street> CREATOR = new Creator<Street>() {
		public Street createFromParcel(Parcel source) {
			return new Street(source);
		}

		public Street[] newArray(int size) {
			return new Street[size];
		}
	};
}
