/*
 * Response holding a SpeechCommand, an entity name and an entity string beside the
 * BaseServiceResponse fields, readable and writable both as JSON and as a Parcel.
 */
package com.fenvovel.speech.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechResponse extends BaseServiceResponse
{

	private SpeechCommand command;
	private String entityName;
	private String entity;
	
	public SpeechResponse()
	{
	}

	public SpeechCommand getCommand()
	{
		return command;
	}

	public String getEntityName()
	{
		return entityName;
	}

	public String getEntity()
	{
		return entity;
	}

	@Override
	public void fromJSonPacket(JSONObject jsonObject) throws JSONException
	{
		super.fromJSonPacket(jsonObject);
		try
		{
			// For example, "command":"DRIVE" gives DRIVE, and a missing key gives null.
			command = jsonObject.has("command") ? SpeechCommand.valueOf(jsonObject.getString("command")) : null;
		}
		catch (Throwable t)
		{
			// unknown command keeps the current value
		}
		// Absent keys reset these two fields to null on each call.
		entityName = jsonObject.has("entityName") ? jsonObject.getString("entityName") : null;
		entity = jsonObject.has("entity") ? jsonObject.getString("entity") : null;
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject jsonObject = super.toJsonPacket();

		// Null fields are left out of the JSON, so a round trip through fromJSonPacket restores
		// them as null.
		if (command != null)
		{
			jsonObject.put("command", this.command.name());
		}
		if (entityName != null)
		{
			jsonObject.put("entityName", this.entityName);
		}
		if (entity != null)
		{
			jsonObject.put("entity", this.entity);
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
			// If building the JSON fails, the text falls back to the superclass's toString.
			return super.toString();
		}
	}

	public static final Parcelable.Creator<SpeechResponse> CREATOR = new Parcelable.Creator<SpeechResponse>()
	{
		@Override
		public SpeechResponse createFromParcel(Parcel in)
		{
			return new SpeechResponse(in);
		}

		@Override
		public SpeechResponse[] newArray(int size)
		{
			return new SpeechResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// A null command is written as an empty string, which the Parcel constructor reads back as
		// no command; entityName and entity follow in this order on both sides.
		dest.writeString(command==null? "" : this.command.name());
		dest.writeString(entityName);
		dest.writeString(entity);
	}

	protected SpeechResponse(Parcel in)
	{
		super(in);
		String t = in.readString();
		if(t != null && t.length()>0)
		{
			command = SpeechCommand.valueOf(t);
		}
		entityName = in.readString();
		entity = in.readString();
	}

}
