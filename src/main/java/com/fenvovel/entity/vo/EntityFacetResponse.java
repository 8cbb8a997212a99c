/*
 * Response holding entity details for a facet request. It uses the same JSON and Parcel handling
 * as the detail response: the base class is processed first, then the "entity_detail" array, with
 * one EntityDetail per element.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityFacetResponse extends BaseServiceResponse
{
	private ArrayList<EntityDetail> entityDetails = new ArrayList<EntityDetail>();

	public EntityFacetResponse()
	{
	}

	public ArrayList<EntityDetail> getEntityDetails()
	{
		return entityDetails;
	}

	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject json = super.toJsonPacket();
		// Leaving the key out when the list is empty relies on readers treating a missing
		// "entity_detail" as zero details, which is what fromJSonPacket below does.
		if (!entityDetails.isEmpty())
		{
			JSONArray jsonArray = new JSONArray();
			for (EntityDetail entityDetail : entityDetails)
			{
				jsonArray.put(entityDetail.toJsonPacket());
			}
			json.put("entity_detail", jsonArray);
		}
		return json;
	}

	public void fromJSonPacket(JSONObject json) throws JSONException
	{
		super.fromJSonPacket(json);
		if (json.has("entity_detail"))
		{
			JSONArray entityDetailArray = json.getJSONArray("entity_detail");
			for (int i = 0; i < entityDetailArray.length(); i++)
			{
				EntityDetail entityDetail = new EntityDetail();
				// getJSONObject throws JSONException if an element is not an object, which stops
				// parsing with the earlier entries already added.
				entityDetail.fromJSonPacket(entityDetailArray.getJSONObject(i));
				entityDetails.add(entityDetail);
			}
		}
	}

	public static final Parcelable.Creator<EntityFacetResponse> CREATOR = new Parcelable.Creator<EntityFacetResponse>()
	{
		public EntityFacetResponse createFromParcel(Parcel in)
		{
			return new EntityFacetResponse(in);
		}

		public EntityFacetResponse[] newArray(int size)
		{
			return new EntityFacetResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeTypedList(entityDetails);
	}

	protected EntityFacetResponse(Parcel in)
	{
		super(in);
		// readTypedList rebuilds each detail through EntityDetail.CREATOR, matching the
		// writeTypedList call above.
		in.readTypedList(entityDetails, EntityDetail.CREATOR);
	}

}
