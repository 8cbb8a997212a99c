/*
 * Adds a distance in metres to a RichAdvertisement and wraps its JSON once more, as in
 * {"ad":{"basic_ad":{...},"facet":[...]},"distance_metres":350}. In a Parcel the distance is the
 * last value, after every inherited field and the facet list.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advertisement found by a search, with its distance. 
 */
public class SearchAdvertisement extends RichAdvertisement
{
    private int distanceInMetres;
    
    /**
     * Default constructor.
     */
    public SearchAdvertisement()
    {
    }

    /**
     * Returns distance. 
     * 
     * @return distance.
     */
    public int getDistanceInMetres()
    {
        return distanceInMetres;
    }
    
    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException
    {
    	// Without an "ad" object, the inherited fields and facets are left as they are.
    	if (json.has("ad"))
    	{
    		super.fromJSonPacket(json.getJSONObject("ad"));
    	}
    	
    	// Read from the outer object beside "ad", and set to 0 when absent; getInt throws
    	// JSONException for a value that is not numeric.
    	distanceInMetres = json.has("distance_metres") ? json.getInt("distance_metres") : 0;
    }
    
    @Override
    public JSONObject toJsonPacket() throws JSONException 
    {
        JSONObject json = new JSONObject();
        
        json.put("ad", super.toJsonPacket());
        json.put("distance_metres", distanceInMetres);
        
        return json;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    	super.writeToParcel(dest, flags);
    	
    	dest.writeInt(distanceInMetres);
    }
    
    protected SearchAdvertisement(Parcel source)
    {
    	super(source);
    	// Must be read after super(source), matching writeToParcel, which writes the distance
    	// after the inherited data.
    	distanceInMetres = source.readInt();
    }

    public static final Parcelable.Creator<SearchAdvertisement> CREATOR = new Parcelable.Creator<SearchAdvertisement>()
    {
        @Override
        public SearchAdvertisement createFromParcel(Parcel source)
        {
            return new SearchAdvertisement(source);
        }
        
        @Override
        public SearchAdvertisement[] newArray(int size)
        {
            return new SearchAdvertisement[size];
        }
    };
}
