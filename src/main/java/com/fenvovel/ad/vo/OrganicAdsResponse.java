/*
 * Response object that holds a reported total count and a list of RichAdvertisement items,
 * readable from JSON and from a Parcel. fromJSonPacket lets the base class parse its own keys,
 * then reads "total_results" and builds one RichAdvertisement per entry of the "result" array.
 * toJsonPacket adds the same two keys to the base class's JSON. The Parcel layout is base state,
 * then the count, then the typed list, in that order on both sides.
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
 * Represents Organic Ads response.
 */
public class OrganicAdsResponse extends BaseServiceResponse
{
    /**
     * Taken as given from the JSON or Parcel rather than computed from the list, so it may differ
     * from advertisements.size().
     */
    private int totalResults;
    private ArrayList<RichAdvertisement> advertisements = new ArrayList<RichAdvertisement>();
    
    /**
     * Default Constructor.
     */
    public OrganicAdsResponse()
    {
        
    }

    protected OrganicAdsResponse(Parcel source)
    {
        super(source);
        
        totalResults = source.readInt();
        
        advertisements = new ArrayList<RichAdvertisement>();
        // readTypedList rebuilds every element through RichAdvertisement.CREATOR, because
        // writeTypedList stores no class name for the elements.
        source.readTypedList(advertisements, RichAdvertisement.CREATOR);
    }
    
    /**
     * Returns advertisements.
     * 
     * @return advertisements.
     */
    public ArrayList<RichAdvertisement> getAdvertisements()
    {
        return advertisements;
    }

    /**
     * Adds advertisement.
     * 
     * @param advertisement - advertisement to be added to response.
     */
	public void addAdvertisement(RichAdvertisement advertisement)
    {
		advertisements.add(advertisement);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        // Starts from the base class's JSON so the response keys sit beside the keys the base
        // class writes.
        JSONObject json = super.toJsonPacket();
        json.put("total_results", totalResults);
        
        JSONArray jsonResult = new JSONArray();
        for (RichAdvertisement advertisement : advertisements)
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
        
        // Defaults to 0 when the key is absent; getInt throws JSONException if the value cannot be
        // read as a number.
        totalResults = json.has("total_results") ? json.getInt("total_results") : 0;
        // Items are appended after any already in the list. Each entry must be a JSON object, or
        // getJSONObject throws, and it is parsed in the RichAdvertisement form with "basic_ad" and
        // "facet" keys.
        if (json.has("result"))
        {
        	JSONArray jsonArrayResult = json.getJSONArray("result");
        	for (int i = 0; i < jsonArrayResult.length(); i++)
        	{
        		RichAdvertisement advertisement = new RichAdvertisement();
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
    
    public static final Parcelable.Creator<OrganicAdsResponse> CREATOR = new Parcelable.Creator<OrganicAdsResponse>()
    {
        @Override
        public OrganicAdsResponse createFromParcel(Parcel source)
        {
            return new OrganicAdsResponse(source);
        }
        
        @Override
        public OrganicAdsResponse[] newArray(int size)
        {
            return new OrganicAdsResponse[size];
        }
    };
}
