/*
 * Search request made of a text query, an optional current location, route points, categories,
 * paging values, a ranking string, a radius and a search intent. It travels as an Android Parcel.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order after the base
 * request's fields, and that shared order is what links the two.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

public class EntitySearchRequest extends BaseServiceRequest
{
	private String query;
	private LatLon currentLocation;
	private ArrayList<LatLon> routePoints = new ArrayList<LatLon>();
	private ArrayList<String> categories = new ArrayList<String>();
	private int offset;
	private int limit;
	private String rankBy;
	/**
	 * Radius and search intent have no setters, so outside the parcel path they keep these
	 * defaults of 0 and SearchIntent_Around.
	 */
	private int radius = 0;
	private SearchIntentEnum searchIntent = SearchIntentEnum.SearchIntent_Around;

	public EntitySearchRequest()
	{

	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public LatLon getCurrentLocation()
	{
		return currentLocation;
	}

	public void setCurrentLocation(LatLon currentLocation)
	{
		this.currentLocation = currentLocation;
	}

	public ArrayList<LatLon> getRoutePoints()
	{
		return routePoints;
	}

	public void setRoutePoints(ArrayList<LatLon> routePoints)
	{
		this.routePoints = routePoints;
	}

	public ArrayList<String> getCategories()
	{
		return categories;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public String getRankBy()
	{
		return rankBy;
	}

	public void setRankBy(String rankBy)
	{
		this.rankBy = rankBy;
	}

	public int getRadius() {
		return radius;
	}

	public SearchIntentEnum getSearchIntent() {
		return searchIntent;
	}

	@Override
	public String toString()
	{
		return "EntitySearchRequest{" + "query='" + query + '\'' + ", currentLocation=" + currentLocation + ", routePoints=" + routePoints + ", categories=" + categories +
		", offset=" + offset + ", limit=" + limit + ", rankBy='" + rankBy + '\'' +
		", radius=" + radius +
		", searchIntent='" + searchIntent +
		"'}";
	}


	public static final Parcelable.Creator<EntitySearchRequest> CREATOR = new Parcelable.Creator<EntitySearchRequest>()
	{
		public EntitySearchRequest createFromParcel(Parcel in)
		{
			return new EntitySearchRequest(in);
		}

		public EntitySearchRequest[] newArray(int size)
		{
			return new EntitySearchRequest[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(query);
		// writeParcelable accepts null, so a request without a current location still parcels, and
		// the reader gets null back from readParcelable.
		dest.writeParcelable(currentLocation, flags);
		dest.writeTypedList(routePoints);
		dest.writeStringList(categories);
		dest.writeInt(offset);
		dest.writeInt(limit);
		dest.writeString(rankBy);
		dest.writeInt(radius);
		// The intent is stored as its toString text and turned back with
		// SearchIntentEnum.fromString in the constructor, so those two must agree on the text
		// form.
		dest.writeString(searchIntent.toString());
	}

	protected EntitySearchRequest(Parcel in)
	{
		super(in);
		query = in.readString();
		// readParcelable needs a class loader that can find LatLon, so the one that loaded LatLon
		// is passed.
		currentLocation = in.readParcelable(LatLon.class.getClassLoader());
		in.readTypedList(routePoints, LatLon.CREATOR);
		in.readStringList(categories);
		offset = in.readInt();
		limit = in.readInt();
		rankBy = in.readString();
		radius = in.readInt();
		searchIntent = SearchIntentEnum.fromString(in.readString());
	}


}
