/*
 * Holds the entity details returned for a detail request and converts them to and from JSON and an
 * Android Parcel. Each conversion runs the base response's version first and then handles the
 * detail list. The Parcel constructor reads the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityDetailResponse extends BaseServiceResponse
{
	private ArrayList<EntityDetail> entityDetails = new ArrayList<EntityDetail>();

	public EntityDetailResponse()
	{

	}

	public ArrayList<EntityDetail> getEntityDetails()
	{
		return entityDetails;
	}

	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject json = super.toJsonPacket();
		// An empty list writes no "entity_detail" key at all, and fromJSonPacket then leaves the
		// list empty, so an empty result survives a JSON round trip.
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
				entityDetail.fromJSonPacket(entityDetailArray.getJSONObject(i));
				// Entries are appended to whatever the list already holds, so parsing into a
				// response that already has details adds to them rather than replacing them.
				entityDetails.add(entityDetail);
			}
		}
	}


	public static final Parcelable.Creator<EntityDetailResponse> CREATOR = new Parcelable.Creator<EntityDetailResponse>()
	{
		public EntityDetailResponse createFromParcel(Parcel in)
		{
			return new EntityDetailResponse(in);
		}

		public EntityDetailResponse[] newArray(int size)
		{
			return new EntityDetailResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeTypedList(entityDetails);
	}

	protected EntityDetailResponse(Parcel in)
	{
		super(in);
		in.readTypedList(entityDetails, EntityDetail.CREATOR);
	}


}
