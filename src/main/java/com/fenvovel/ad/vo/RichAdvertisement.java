/*
 * Adds a list of facets to an advertisement and changes its JSON shape. The inherited fields are
 * nested under "basic_ad" and the facets sit in a "facet" array, as in
 * {"basic_ad":{...},"facet":[...]}. In a Parcel the facets follow the inherited fields, so the
 * base constructor must run before the list is read.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Facet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rich properties for any advertisement. 
 */
public class RichAdvertisement extends BasicAdvertisement
{
	/**
	 * Starts empty; getFacets returns this live list, and addFacet, the JSON loop and
	 * readTypedList all append to it.
	 */
	private ArrayList<Facet> facets = new ArrayList<Facet>();
	
	/**
	 * Returns facets.
	 * 
	 * @return facets.
	 */
	public ArrayList<Facet> getFacets()
	{
		return facets;
	}

	/**
	 * Adds facet.
	 * 
	 * @param facet - information to be added to advertisement.
	 */
	public void addFacet(Facet facet)
	{
		facets.add(facet);
	}

	protected RichAdvertisement(Parcel source)
	{
		// super(source) consumes the inherited fields first. Java then runs the facets
		// initializer, so the list exists before readTypedList fills it.
		super(source);
		
		source.readTypedList(facets, Facet.CREATOR);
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
    
	/**
	 * Default Constructor.
	 */
	public RichAdvertisement()
	{
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException
	{
    	// Without a "basic_ad" object, the inherited fields keep their current values.
    	if (json.has("basic_ad"))
    	{
    		super.fromJSonPacket(json.getJSONObject("basic_ad"));
    	}
    	
    	// Each facet object is parsed into a new Facet and appended to the existing list.
    	if (json.has("facet"))
    	{
        	JSONArray jsonArrayFacet = json.getJSONArray("facet");
        	for (int i = 0; i < jsonArrayFacet.length(); i++)
        	{
        		Facet facet = new Facet();
        		facet.fromJSonPacket(jsonArrayFacet.getJSONObject(i));
        		addFacet(facet);
        	}
    	}
	}
	
	@Override
	public JSONObject toJsonPacket() throws JSONException
	{
	    JSONObject json = new JSONObject();
	    
	    // Nests the base JSON instead of merging its keys, which is the form fromJSonPacket reads
	    // back.
	    json.put("basic_ad", super.toJsonPacket());
	    
	    JSONArray jsonArray = new JSONArray();
	    for (Facet facet : facets)
	    {
	    	jsonArray.put(facet.toJsonPacket());
	    }
	    
	    json.put("facet", jsonArray);
	    	
	    return json;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    	super.writeToParcel(dest, flags);
    	dest.writeTypedList(facets);
    }
    
    public static final Parcelable.Creator<RichAdvertisement> CREATOR = new Parcelable.Creator<RichAdvertisement>()
    {
        @Override
        public RichAdvertisement createFromParcel(Parcel source)
        {
            return new RichAdvertisement(source);
        }
        
        @Override
        public RichAdvertisement[] newArray(int size)
        {
            return new RichAdvertisement[size];
        }
    };
}
