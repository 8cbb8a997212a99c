/*
 * Request holding an entity name, an address, a locale, an audio format string and a chat message,
 * passed between processes as a Parcel.
 */
package com.fenvovel.speech.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.Locale;

public class AudioRequest extends BaseServiceRequest
{
	/** Name of Entity. */
	private String name;
	/** Address of Entity. */
	private Address address;
	/** Locale information. */
	private Locale locale;
	/** Audio format. */
	private String format = "";
	/** Chat message text. */
	private String chatMessage;

	/**
	 * Built this way, format starts as an empty string rather than null.
	 */
	public AudioRequest()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Address getAddress()
	{
		return address;
	}

	public void setAddress(Address address)
	{
		this.address = address;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getChatMessage()
	{
		return chatMessage;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields go out in the order name, address, locale, format, chatMessage, and the Parcel
		// constructor reads them back in that same order, so adding a field means changing both at
		// the same point.
		dest.writeString(name);
		dest.writeParcelable(address, flags);
		// The locale travels as a Serializable and is cast back to Locale when read.
		dest.writeSerializable(locale);
		dest.writeString(format);
		dest.writeString(chatMessage);
	}

	public static final Parcelable.Creator<AudioRequest> CREATOR = new Parcelable.Creator<AudioRequest>()
	{
		@Override
		public AudioRequest createFromParcel(Parcel in)
		{
			return new AudioRequest(in);
		}

		@Override
		public AudioRequest[] newArray(int size)
		{
			return new AudioRequest[size];
		}
	};

	protected AudioRequest(Parcel in)
	{
		name = in.readString();
		address = in.readParcelable(Address.class.getClassLoader());
		locale = (Locale) in.readSerializable();
		format = in.readString();
		chatMessage = in.readString();
	}
}
