/*
 * Request object that carries a list of entity IDs on top of the base service request state and is
 * passed between Android components as a Parcel. The base class writes and reads its own fields
 * first, and the entity ID list follows in both directions.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

/**
 * Represents Organic Ads request.
 */
public class OrganicAdsRequest extends BaseServiceRequest
{
    /**
     * Starts empty. getEntityIDs hands out this same list, and setEntityIDs replaces it with the
     * caller's list, so later changes the caller makes show up here.
     */
    private ArrayList<String> entityIDs = new ArrayList<String>();
    
    /**
     * Default Constructor.
     */
    public OrganicAdsRequest()
    {
        super();
    }

    protected OrganicAdsRequest(Parcel source)
    {
        // The base state must be read first because writeToParcel writes it before the list.
        super(source);
        
        entityIDs = new ArrayList<String>();
        source.readStringList(entityIDs);
    }
    
    /**
     * Returns entity ids.
     * 
     * @return entity ids.
     */
    public ArrayList<String> getEntityIDs()
    {
        return entityIDs;
    }
    
    /**
     * Sets entity ids.
     * 
     * @param entityIDs - entity ids to be set.
     */
    public void setEntityIDs(ArrayList<String> entityIDs)
    {
        this.entityIDs = entityIDs;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        
        dest.writeStringList(entityIDs);
    }
    
    public static final Parcelable.Creator<OrganicAdsRequest> CREATOR = new Parcelable.Creator<OrganicAdsRequest>()
    {
        @Override
        public OrganicAdsRequest createFromParcel(Parcel source)
        {
            return new OrganicAdsRequest(source);
        }
        
        @Override
        public OrganicAdsRequest[] newArray(int size)
        {
            return new OrganicAdsRequest[size];
        }
    };
}
