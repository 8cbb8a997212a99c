/*
 * One piece of audio with an optional type, carried as JSON with its bytes Base64-encoded under
 * "audio", and as a Parcel with the type name first and the bytes after.
 */
package com.fenvovel.speech.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class Audio implements JsonPacket
{

	private AudioType type;
	private byte[] data;

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public void fromJSonPacket(JSONObject jsonObject) throws JSONException
	{
		// Absent keys set the field to null, while a "type" string that names no AudioType makes
		// valueOf throw IllegalArgumentException.
		type = jsonObject.has("type") ? AudioType.valueOf(jsonObject.getString("type")) : null;
		data = jsonObject.has("audio") ? Base64.decode(jsonObject.getString("audio"), Base64.DEFAULT) : null;
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();

		if (type != null)
		{
			jsonObject.put("type", type.name());
		}
		if (data != null)
		{
			jsonObject.put("audio", Base64.encodeToString(data, Base64.DEFAULT));
		}

		return jsonObject;

	}
	
	@Override
	public String toString()
	{
		try
		{
			return toJsonPacket().toString();
		}
		catch (JSONException e)
		{
			return super.toString();
		}
	}

	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A null type is written as an empty string, which the Parcel constructor turns back into
		// null; both sides keep the same order of type, then data.
		dest.writeString(type==null? "" : type.name());
		dest.writeByteArray(data);
		
	}

	public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>()
	{
		@Override
		public Audio createFromParcel(Parcel in)
		{
			return new Audio(in);
		}

		@Override
		public Audio[] newArray(int size)
		{
			return new Audio[size];
		}
	};

	protected Audio(Parcel in)
	{
		String t = in.readString();
		if (t.length() > 0)
		{
			type = AudioType.valueOf(t);
		}
		data = in.createByteArray();
	}

	public Audio()
	{
	}
}
