/*
 * Search response combining a sub-status, a total count, a list of search results, a list of query
 * suggestions and an optional query resolution. toJsonPacket and fromJSonPacket map these to the
 * keys "sub_status", "total_results", "result", "suggestion" and "query_resolution" on top of the
 * base response's JSON. writeToParcel and the Parcel constructor carry the same fields in one
 * fixed order. Parsing appends to the lists rather than clearing them.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitySearchResponse extends BaseServiceResponse
{
	/**
	 * Defaults to UNKNOWN, which is also the value fromJSonPacket uses when "sub_status" is
	 * missing.
	 */
	private EntitySearchSubStatus subStatus = EntitySearchSubStatus.UNKNOWN;
	private int totalResults;
	private ArrayList<SearchResult> results = new ArrayList<SearchResult>();
	private ArrayList<QuerySuggestion> suggestions = new ArrayList<QuerySuggestion>();
	private QueryResolution queryResolution;

	public EntitySearchResponse()
	{
	}

	public EntitySearchSubStatus getSubStatus()
	{
		return subStatus;
	}

	public void setSubStatus(EntitySearchSubStatus subStatus)
	{
		this.subStatus = subStatus;
	}

	public int getTotalResults()
	{
		return totalResults;
	}

	public void setTotalResults(int totalResults)
	{
		this.totalResults = totalResults;
	}

	public ArrayList<SearchResult> getResults()
	{
		return results;
	}

	public void setResults(ArrayList<SearchResult> results)
	{
		this.results = results;
	}

	public void addResult(SearchResult searchResult)
	{
		this.results.add(searchResult);
	}

	public ArrayList<QuerySuggestion> getSuggestions()
	{
		return suggestions;
	}

	public void addSuggestion(QuerySuggestion querySuggestion)
	{
		this.suggestions.add(querySuggestion);
	}

	public QueryResolution getQueryResolution()
	{
		return queryResolution;
	}

	public void setQueryResolution(QueryResolution queryResolution)
	{
		this.queryResolution = queryResolution;
	}

	public JSONObject toJsonPacket() throws JSONException
	{
		JSONObject json = super.toJsonPacket();
		// The sub-status is always written, by constant name, so fromJSonPacket can turn it back
		// with valueOf(String).
		json.put("sub_status", subStatus.name());
		if (!results.isEmpty())
		{
			JSONArray resultArray = new JSONArray();
			for (SearchResult searchResult : results)
			{
				resultArray.put(searchResult.toJsonPacket());
			}
			json.put("result", resultArray);
		}
		if (!suggestions.isEmpty())
		{
			JSONArray suggestionArray = new JSONArray();
			for (QuerySuggestion querySuggestion : suggestions)
			{
				suggestionArray.put(querySuggestion.toJsonPacket());
			}
			json.put("suggestion", suggestionArray);
		}
		// A null resolution writes no key, and fromJSonPacket then leaves queryResolution null, so
		// null round-trips.
		if (queryResolution != null)
		{
			json.put("query_resolution", queryResolution.toJsonPacket());
		}
		json.put("total_results", totalResults);
		return json;
	}

	public void fromJSonPacket(JSONObject json) throws JSONException
	{
		super.fromJSonPacket(json);
		// This is the enum's built-in lookup by constant name, not the int overload. For example
		// "POI_LANDMARK" maps to POI_LANDMARK, while a name with no matching constant throws
		// IllegalArgumentException.
		subStatus = json.has("sub_status") ? EntitySearchSubStatus.valueOf(json.getString("sub_status")) : EntitySearchSubStatus.UNKNOWN;
		if (json.has("result"))
		{
			JSONArray resultArray = json.getJSONArray("result");
			for (int i = 0; i < resultArray.length(); i++)
			{
				SearchResult searchResult = new SearchResult();
				searchResult.fromJSonPacket(resultArray.getJSONObject(i));
				results.add(searchResult);
			}
		}
		if (json.has("suggestion"))
		{
			JSONArray suggestionsArray = json.getJSONArray("suggestion");
			for (int i = 0; i < suggestionsArray.length(); i++)
			{
				QuerySuggestion querySuggestion = new QuerySuggestion();
				querySuggestion.fromJSonPacket(suggestionsArray.getJSONObject(i));
				suggestions.add(querySuggestion);
			}
		}
		if (json.has("query_resolution"))
		{
			queryResolution = new QueryResolution();
			queryResolution.fromJSonPacket(json.getJSONObject("query_resolution"));
		}
		// A missing count becomes 0 even when results were parsed, so totalResults can be 0
		// alongside a non-empty results list.
		totalResults = json.has("total_results") ? json.getInt("total_results") : 0;
	}


	public static final Parcelable.Creator<EntitySearchResponse> CREATOR = new Parcelable.Creator<EntitySearchResponse>()
	{
		public EntitySearchResponse createFromParcel(Parcel in)
		{
			return new EntitySearchResponse(in);
		}

		public EntitySearchResponse[] newArray(int size)
		{
			return new EntitySearchResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(subStatus.name());
		dest.writeTypedList(results);
		dest.writeTypedList(suggestions);
		dest.writeInt(totalResults);
		// The resolution goes last and may be null, in which case readParcelable returns null for
		// it. The constructor reads in this same order: sub-status, results, suggestions, count,
		// resolution.
		dest.writeParcelable(queryResolution, flags);
	}

	protected EntitySearchResponse(Parcel in)
	{
		super(in);
		// Reads back the constant name written by subStatus.name() in writeToParcel.
		subStatus = EntitySearchSubStatus.valueOf(in.readString());
		in.readTypedList(results, SearchResult.CREATOR);
		in.readTypedList(suggestions, QuerySuggestion.CREATOR);
		totalResults = in.readInt();
		queryResolution = in.readParcelable(QueryResolution.class.getClassLoader());
	}


}
