/*
 * Response object that holds a reported total and a list of SearchAdvertisement items, convertible
 * to and from JSON and a Parcel. The base class handles its own keys and parcel fields first. This
 * class then adds "total_results" and a "result" array whose entries use the SearchAdvertisement
 * form, with an "ad" object and "distance_metres". Parcel reads and writes follow the same order:
 * base state, then count, then typed list.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents Search Ads response.
 */
public class SearchAdsResponse extends BaseServiceResponse
{
    /**
     * Copied from the JSON or Parcel rather than counted, so it is not tied to the size of
     * advertisements.
     */
    private int totalResults;
    private ArrayList<SearchAdvertisement> advertisements = new ArrayList<SearchAdvertisement>();
    
    /**
     * Default Constructor.
     */
    public SearchAdsResponse()
    {
        
    }

    protected SearchAdsResponse(Parcel source)
    {
        super(source);
        
        totalResults = source.readInt();
        
        advertisements = new ArrayList<SearchAdvertisement>();
        // Every element is rebuilt with SearchAdvertisement.CREATOR, since writeTypedList records
        // no class for each element.
        source.readTypedList(advertisements, SearchAdvertisement.CREATOR);
    }
    
    /**
     * Returns advertisements.
     * 
     * @return advertisements.
     */
    public ArrayList<SearchAdvertisement> getAdvertisements()
    {
        return advertisements;
    }

    /**
     * Adds advertisement.
     * 
     * @param advertisement - advertisement to be added to response.
     */
	public void addAdvertisement(SearchAdvertisement advertisement)
    {
		advertisements.add(advertisement);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        // Extends the base JSON object rather than starting a new one, so both sets of keys end up
        // at the same level.
        JSONObject json = super.toJsonPacket();
        json.put("total_results", totalResults);
        
        JSONArray jsonResult = new JSONArray();
        for (SearchAdvertisement advertisement : advertisements)
        {
        	jsonResult.put(advertisement.toJsonPacket());
        }
        json.put("result", jsonResult);
        
        return json;
    }
    
    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException
    {
        super.fromJSonPacket(json);
        
        // An absent count becomes 0; a value that is not numeric makes getInt throw JSONException.
        totalResults = json.has("total_results") ? json.getInt("total_results") : 0;
        // New items are added after any already present. A "result" entry that is not a JSON
        // object makes getJSONObject throw, and it stops the loop partway.
        if (json.has("result"))
        {
        	JSONArray jsonArrayResult = json.getJSONArray("result");
        	for (int i = 0; i < jsonArrayResult.length(); i++)
        	{
        		SearchAdvertisement advertisement = new SearchAdvertisement();
        		advertisement.fromJSonPacket(jsonArrayResult.getJSONObject(i));
        		addAdvertisement(advertisement);
        	}
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        
        dest.writeInt(totalResults);
        dest.writeTypedList(advertisements);
    }
    
    public static final Parcelable.Creator<SearchAdsResponse> CREATOR = new Parcelable.Creator<SearchAdsResponse>()
    {
        @Override
        public SearchAdsResponse createFromParcel(Parcel source)
        {
            return new SearchAdsResponse(source);
        }
        
        @Override
        public SearchAdsResponse[] newArray(int size)
        {
            return new SearchAdsResponse[size];
        }
    };
}
