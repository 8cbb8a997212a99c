/*
 * Carries a list of entity id strings as a service request that travels through an Android Parcel.
 * The base request's fields are parceled first and the id list follows, so the writer and reader
 * must keep that same order.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

public class EntityDetailRequest extends BaseServiceRequest
{
	private ArrayList<String> entityIds = new ArrayList<String>();

	public EntityDetailRequest()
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

	@Override
	public String toString()
	{
		return "EntityDetailRequest{" + "entityIds=" + entityIds + "}";
	}


	public static final Parcelable.Creator<EntityDetailRequest> CREATOR = new Parcelable.Creator<EntityDetailRequest>()
	{
		public EntityDetailRequest createFromParcel(Parcel in)
		{
			return new EntityDetailRequest(in);
		}

		public EntityDetailRequest[] newArray(int size)
		{
			return new EntityDetailRequest[size];
		}
	};


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeStringList(entityIds);
	}

	protected EntityDetailRequest(Parcel in)
	{
		super(in);
		// Assigns a fresh list before filling it, so the ids read here replace whatever list the
		// field started with.
		in.readStringList(entityIds = new ArrayList<String>());
	}


}
