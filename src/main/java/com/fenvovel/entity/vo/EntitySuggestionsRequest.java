/*
 * Request for entity suggestions made of a keyword, an optional current location, a result limit
 * and a suggestion type. It is sent as an Android Parcel, with the base request's fields first and
 * then these four in a fixed order that the Parcel constructor mirrors.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.LatLon;

public class EntitySuggestionsRequest extends BaseServiceRequest
{
	private String keyword;
	private LatLon currentLocation;
	private int limit;
	/**
	 * Starts as ALL, so a request parcels with that type unless setSuggestionType changes it.
	 */
	private SuggestionType suggestionType = SuggestionType.ALL;

	public EntitySuggestionsRequest()
	{

	}

	public String getKeyword()
	{
		return keyword;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public LatLon getCurrentLocation()
	{
		return currentLocation;
	}

	public void setCurrentLocation(LatLon currentLocation)
	{
		this.currentLocation = currentLocation;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public SuggestionType getSuggestionType()
	{
		return suggestionType;
	}

	public void setSuggestionType(SuggestionType suggestionType)
	{
		this.suggestionType = suggestionType;
	}

	@Override
	public String toString()
	{
		return "EntitySuggestionsRequest{" + "keyword='" + keyword + '\'' + ", currentLocation=" + currentLocation + ", limit=" + limit + 
		", suggestionType=" + suggestionType +
		'}';
	}


	public static final Parcelable.Creator<EntitySuggestionsRequest> CREATOR = new Parcelable.Creator<EntitySuggestionsRequest>()
	{
		public EntitySuggestionsRequest createFromParcel(Parcel in)
		{
			return new EntitySuggestionsRequest(in);
		}

		public EntitySuggestionsRequest[] newArray(int size)
		{
			return new EntitySuggestionsRequest[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(keyword);
		dest.writeParcelable(currentLocation, flags);
		dest.writeInt(limit);
		// The type travels as its constant name and comes back through the enum's built-in
		// valueOf(String), which throws IllegalArgumentException for a name with no matching
		// constant.
		dest.writeString(suggestionType.name());
	}

	protected EntitySuggestionsRequest(Parcel in)
	{
		super(in);
		keyword = in.readString();
		// Returns null when writeParcelable was given a null location.
		currentLocation = in.readParcelable(LatLon.class.getClassLoader());
		limit = in.readInt();
		suggestionType = SuggestionType.valueOf(in.readString());
	}

}
