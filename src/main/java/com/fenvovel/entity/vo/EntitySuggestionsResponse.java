/*
 * Response carrying a list of suggestion results, which can be filled from JSON, from a message
 * class in the entity proto package, or from an Android Parcel, and turned back into JSON. Each
 * fill path appends converted EntitySuggestionsResult objects to the same list.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitySuggestionsResponse extends BaseServiceResponse
{
	private ArrayList<EntitySuggestionsResult> results = new ArrayList<EntitySuggestionsResult>();

	public EntitySuggestionsResponse()
	{
	}

	public ArrayList<EntitySuggestionsResult> getResults()
	{
		return results;
	}

	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject json = super.toJsonPacket();
		// With no results the "result" key is left out, and fromJSonPacket treats a missing key as
		// an empty list.
		if (!results.isEmpty())
		{
			JSONArray result_array = new JSONArray();
			for (EntitySuggestionsResult result : this.results)
			{
				result_array.put(result.toJsonPacket());
			}
			json.put("result", result_array);
		}
		return json;
	}

	/**
	 * Unlike fromJSonPacket, this does not call the base class, so base response fields are left
	 * unchanged. Only the result list grows, by one converted entry per element of getResultList.
	 */
	public void fromProto(com.fenvovel.entity.proto.EntitySuggestionsResponse response) {
		// A count of 0 skips the loop and leaves the list as it was.
		if(response.getResultCount() > 0) {
			for(com.fenvovel.entity.proto.EntitySuggestionsResult result : response.getResultList()) {
				EntitySuggestionsResult proxyResult = new EntitySuggestionsResult();
				proxyResult.fromProto(result);
				this.results.add(proxyResult);
			}
		}
	}

	public void fromJSonPacket(JSONObject json) throws JSONException
	{
		super.fromJSonPacket(json);
		if (json.has("result"))
		{
			{
				JSONArray resultArray = json.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++)
				{
					EntitySuggestionsResult searchResult = new EntitySuggestionsResult();
					searchResult.fromJSonPacket(resultArray.getJSONObject(i));
					results.add(searchResult);
				}
			}
		}
	}


	public static final Parcelable.Creator<EntitySuggestionsResponse> CREATOR = new Parcelable.Creator<EntitySuggestionsResponse>()
	{
		public EntitySuggestionsResponse createFromParcel(Parcel in)
		{
			return new EntitySuggestionsResponse(in);
		}

		public EntitySuggestionsResponse[] newArray(int size)
		{
			return new EntitySuggestionsResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeTypedList(results);
	}

	protected EntitySuggestionsResponse(Parcel in)
	{
		super(in);
		in.readTypedList(results, EntitySuggestionsResult.CREATOR);
	}


}
