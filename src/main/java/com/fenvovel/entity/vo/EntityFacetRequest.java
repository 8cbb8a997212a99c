/*
 * Request carrying entity ids, facet type names and a date string, passed as an Android Parcel
 * after the base request's own fields.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

public class EntityFacetRequest extends BaseServiceRequest
{
	private ArrayList<String> entityIds = new ArrayList<String>();
	private ArrayList<String> facetTypes = new ArrayList<String>();
	private String facetThreatDate;

	public EntityFacetRequest()
	{
	}


	public ArrayList<String> getEntityIds()
	{
		return entityIds;
	}

	public void setEntityIds(ArrayList<String> entityIds)
	{
		this.entityIds = entityIds;
	}

	public ArrayList<String> getFacetTypes()
	{
		return facetTypes;
	}

	public void setFacetTypes(ArrayList<String> facetTypes)
	{
		this.facetTypes = facetTypes;
	}

	public String getFacetThreatDate()
	{
		return facetThreatDate;
	}


	public static final Parcelable.Creator<EntityFacetRequest> CREATOR = new Parcelable.Creator<EntityFacetRequest>()
	{
		public EntityFacetRequest createFromParcel(Parcel in)
		{
			return new EntityFacetRequest(in);
		}

		public EntityFacetRequest[] newArray(int size)
		{
			return new EntityFacetRequest[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeStringList(entityIds);
		dest.writeStringList(facetTypes);
		// The date is written last and may be null, which writeString accepts; the constructor
		// below reads these three values back in this same order.
		dest.writeString(facetThreatDate);
	}

	protected EntityFacetRequest(Parcel in)
	{
		super(in);
		// Field initializers run after super(in) returns, so both lists already exist here and
		// readStringList fills them in place.
		in.readStringList(entityIds);
		in.readStringList(facetTypes);
		facetThreatDate = in.readString();
	}

}
