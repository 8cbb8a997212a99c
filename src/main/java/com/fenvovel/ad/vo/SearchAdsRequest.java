package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

/**
 * Represents Search Ads request.
 */
public class SearchAdsRequest extends BaseServiceRequest
{
    /**
     * Parceled last, after limit.
     */
    private ArrayList<LatLon> routePoints = new ArrayList<LatLon>();
    /**
     * Has no setter; callers fill it through getCategories().
     */
    private ArrayList<String> categories = new ArrayList<String>();
    private String query;
    private LatLon currentLocation;
    /**
     * Both limit and offset default to 0 when never set.
     */
    private int limit;
    private int offset;

    
    /**
     * Default Constructor.
     */
    public SearchAdsRequest()
    {
        super();
    }

    /**
     * Order is base fields, query, current location, categories, offset, limit, route points. This
     * differs from the field declaration order, and writeToParcel must follow the same order.
     */
    protected SearchAdsRequest(Parcel source)
    {
        super(source);
        
        query = source.readString();
        // A null current location written by writeParcelable reads back as null.
        currentLocation = source.readParcelable(LatLon.class.getClassLoader());
        source.readStringList(categories);
        
        // Offset is read before limit. Both are ints, so swapping the two reads would exchange the
        // values without any error.
        offset = source.readInt();
        limit = source.readInt();
        
        source.readTypedList(routePoints, LatLon.CREATOR);
    }
    
    /**
     * Returns query string.
     * 
     * @return query string.
     */
    public String getQuery()
    {
        return query;
    }
    
    /**
     * Sets query string.
     * 
     * @param query - query string to be set.
     */
    public void setQuery(String query)
    {
        this.query = query;
    }
    
    /**
     * Returns current location.
     * 
     * @return current location.
     */
    public LatLon getCurrentLocation()
    {
        return currentLocation;
    }
    
    /**
     * Sets current location.
     * 
     * @param currentLocation - location to be set.
     */
    public void setCurrentLocation(LatLon currentLocation)
    {
        this.currentLocation = currentLocation;
    }
    
    /**
     * Returns category list.
     * 
     * @return category list.
     */
    public ArrayList<String> getCategories()
    {
        // Returns the held list itself; adding to it is the only way to set categories.
        return categories;
    }
    
    /**
     * Returns offset.
     * 
     * @return offset.
     */
    public int getOffset()
    {
        return offset;
    }
    
    /**
     * Sets offset.
     * 
     * @param offset - offset from where ads needs to be searched.
     */
    public void setOffset(int offset)
    {
        this.offset = offset;
    }
    
    /**
     * Returns limit.
     * 
     * @return limit.
     */
    public int getLimit()
    {
        return limit;
    }
    
    /**
     * Sets limit of search results.
     * 
     * @param limit - limit of search result.
     */
    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * Returns route points. 
     * 
     * @return route points.
     */
	public ArrayList<LatLon> getRoutePoints()
	{
		return routePoints;
	}

	/**
	 * Sets route points.
	 * 
	 * @param routePoints - route points.
	 */
	public void setRoutePoints(ArrayList<LatLon> routePoints)
	{
		// Stores the list by reference rather than copying it.
		this.routePoints = routePoints;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        
        // Must follow the base fields and match the read order in the Parcel constructor.
        dest.writeString(query);
        dest.writeParcelable(currentLocation, flags);
        dest.writeStringList(categories);
        dest.writeInt(offset);
        dest.writeInt(limit);
        
        dest.writeTypedList(routePoints);
    }
    
    public static final Parcelable.Creator<SearchAdsRequest> CREATOR = new Parcelable.Creator<SearchAdsRequest>()
    {
        @Override
        public SearchAdsRequest createFromParcel(Parcel source)
        {
            return new SearchAdsRequest(source);
        }
        
        @Override
        public SearchAdsRequest[] newArray(int size)
        {
            return new SearchAdsRequest[size];
        }
    };
}
