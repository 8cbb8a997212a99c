/*
 * Response carrying a list of Audio items plus an entity name, address, locale and chat message,
 * on top of the fields BaseServiceResponse handles. The JSON form carries the base fields and the
 * "audios" array only, while the Parcel form carries every field, base fields first.
 */
package com.fenvovel.speech.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioResponse extends BaseServiceResponse
{
	private String name;
	private Address address;
	private Locale locale;
	private String chatMessage;
	private ArrayList<Audio> audios;

	public AudioResponse()
	{
		// The list starts empty so fromJSonPacket can append to it and toJsonPacket can test
		// isEmpty without a null check.
		audios = new ArrayList<Audio>();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setAddress(Address address)
	{
		this.address = address;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public void setChatMessage(String chatMessage)
	{
		this.chatMessage = chatMessage;
	}

	public ArrayList<Audio> getAudios()
	{
		return audios;
	}

	public void setAudios(ArrayList<Audio> audios)
	{
		this.audios = audios;
	}

	@Override
	public void fromJSonPacket(JSONObject jsonObject) throws JSONException
	{
		super.fromJSonPacket(jsonObject);
		// Entries are appended to the current list, so calling this twice on one object keeps the
		// first call's audios as well.
		if (jsonObject.has("audios"))
		{
			JSONArray audiosObject = jsonObject.getJSONArray("audios");
			for (int i = 0; i < audiosObject.length(); i++)
			{
				Audio audio = new Audio();
				audio.fromJSonPacket(audiosObject.getJSONObject(i));
				audios.add(audio);
			}
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject jsonObject = super.toJsonPacket();
		// An empty list leaves out the "audios" key entirely, which fromJSonPacket then reads as
		// no entries.
		if (!audios.isEmpty())
		{
			JSONArray array = new JSONArray();
			for (Audio audio : audios)
			{
				array.put(audio.toJsonPacket());
			}
			jsonObject.put("audios", array);
		}
		return jsonObject;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The super fields must come first and the rest in exactly this order to match the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(audios);
		dest.writeString(name);
		dest.writeParcelable(address, flags);
		dest.writeSerializable(locale);
		dest.writeString(chatMessage);

	}

	public static final Parcelable.Creator<AudioResponse> CREATOR = new Parcelable.Creator<AudioResponse>()
	{
		@Override
		public AudioResponse createFromParcel(Parcel in)
		{
			return new AudioResponse(in);
		}

		@Override
		public AudioResponse[] newArray(int size)
		{
			return new AudioResponse[size];
		}
	};

	protected AudioResponse(Parcel in)
	{
		super(in);
		// A fresh list is made here because readTypedList fills an existing list rather than
		// creating one.
		audios = new ArrayList<Audio>();
		in.readTypedList(audios, Audio.CREATOR);
		name = in.readString();
		address = in.readParcelable(Address.class.getClassLoader());
		locale = (Locale) in.readSerializable();
		chatMessage = in.readString();
	}

}
