/*
 * Runs entity searches, auto-suggestions and reverse geocoding against backend services. A text
 * search builds name-value parameters, invokes "/search" through SPICommandManager on a TnThread
 * and parses the JSON into SearchResult objects for a SearchResultCallback, called on that worker
 * thread. Suggestions go through SuggestionQueueExecutor: getAutoSuggestion hands it the term, and
 * the executor calls suggestionQueueCallback, which queries "/suggestions" and forwards the
 * results to autoSuggestionCallback. setAutoSuggestionCallback must run first, since it does that
 * registration. Reverse geocoding asks the entity service for one result at a point and records
 * the status code in DashboardDao, either synchronously or via an AsyncTask that reports to a
 * TaskCompletedCallback.
 */
package com.fenvovel.lahaina;

import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.RGCSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.search.AutoSuggestionCallback;
import com.fenvovel.lahaina.search.SearchResultCallback;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.SuggestionQueueExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SPISearchManager {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Shared by every getAutoSuggestion call; it receives suggestionQueueCallback only in
     * setAutoSuggestionCallback.
     */
    private SuggestionQueueExecutor suggestionQueueExecutor = new SuggestionQueueExecutor(150);
    private AutoSuggestionCallback autoSuggestionCallback;

    /**
     * Parameters go in a fixed order, with extra parameters appended after the defaults, so an
     * extra key such as "limit" appears twice rather than replacing the default. A null location
     * is replaced by LahainaUtils.getLocation(). The callback runs on the worker thread and gets
     * null when the reply is not valid JSON.
     */
    private void search(final String queryString, final Location searchLocation, final List<NameValuePair> extraSearchParams, final SearchResultCallback searchResultCallback, final int maxNrOfResults) {
    	new TnThread("SEARCH", new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> searchParams = new ArrayList<NameValuePair>();
		        searchParams.add(new BasicNameValuePair("query", queryString));
		        String currentLocation = (searchLocation == null)? LahainaUtils.getLocation(): LahainaUtils.locationToString(searchLocation);
		        searchParams.add(new BasicNameValuePair("current_location", currentLocation));
		        searchParams.add(new BasicNameValuePair("geo_source", "tomtom"));
		        searchParams.add(new BasicNameValuePair("entity_source", "fenvovel"));
                searchParams.add(new BasicNameValuePair("limit", Integer.toString(maxNrOfResults)));
		        if (extraSearchParams != null) {
		            searchParams.addAll(extraSearchParams);
		        }

		        // Blocking call on this worker thread, to version "v1" of the "/search" operation.
		        Result result = SPICommandManager.getInstance().invokeWithOperation("/search", searchParams, "v1");
		        EntitySearchResponse response;
		        try {
		            response = new EntitySearchResponse();
		            response.fromJSonPacket(new JSONObject(result.getJson()));
		            ArrayList<SearchResult> searchResultsArrayList = response.getResults();
		            searchResultCallback.onSearchResult(searchResultsArrayList);
		        } catch (JSONException jsonException) {
		            logger.error("RegionUtils JSONException = {} , error = {} ", jsonException.getMessage(), jsonException);
		            searchResultCallback.onSearchResult(null);
		        }
			}
    	}).start();
    }
    
    /**
     * Every overload without an explicit limit asks for 24 results.
     */
    public void search(String queryString, Location searchLocation, SearchResultCallback searchResultCallback) {
        search(queryString, searchLocation, null, searchResultCallback, 24);
    }
    
    public void search(String queryString, SearchResultCallback searchResultCallback) {
        search(queryString, null, null, searchResultCallback, 24);
    }

    public void search(String queryString, int maxNrOfResults, SearchResultCallback searchResultCallback) {
        search(queryString, null, null, searchResultCallback, maxNrOfResults);
    }

    public void search(String queryString, Location searchLocation, List<NameValuePair> extraSearchParams, SearchResultCallback searchResultCallback) {
    	search(queryString, searchLocation, extraSearchParams, searchResultCallback, 24);
    }
    
	/**
	 * prepareSuggestion is registered with the executor only here, so suggestions requested before
	 * this call have no callback to fill them.
	 */
	public void setAutoSuggestionCallback(AutoSuggestionCallback autoSuggestionCallback) {
		this.autoSuggestionCallback = autoSuggestionCallback;
		
		suggestionQueueExecutor.addSuggestionQueueCallback(suggestionQueueCallback);
	}
	
    public void getAutoSuggestion(String stringToMatch) {
    	// Always uses term id 0; the executor decides when, and how often, prepareSuggestion runs
    	// for the text.
    	suggestionQueueExecutor.setTerm(0, stringToMatch);
    }
    
    public void stopAutoSuggestion() {
    	suggestionQueueExecutor.cancel();
    }
    
    /**
     * Unlike search, the entity source here comes from the user's PoiSource setting, and an empty
     * or missing value falls back to "Fenvovel". A JSON parse failure is reported to the callback
     * as null.
     */
    private SuggestionQueueExecutor.SuggestionQueueCallback suggestionQueueCallback = new SuggestionQueueExecutor.SuggestionQueueCallback() {
		@Override
		public void prepareSuggestion(int id, String value) {
			// Sends the text as "keyword" rather than search's "query", and always uses the
			// current location, with no caller override.
			List<NameValuePair> searchParams = new ArrayList<NameValuePair>();
            searchParams.add(new BasicNameValuePair("keyword", value));
            searchParams.add(new BasicNameValuePair("current_location", LahainaUtils.getLocation()));
            searchParams.add(new BasicNameValuePair("geo_source", "tomtom"));
            String poiSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.PoiSource);
            if(TextUtils.isEmpty(poiSource)) {
                poiSource = "Fenvovel";
            }
            searchParams.add(new BasicNameValuePair("entity_source", poiSource));
            Result result = SPICommandManager.getInstance().invokeWithOperation("/suggestions", searchParams, "v1");
        	EntitySuggestionsResponse suggestionsResponse = null;
            try {
                suggestionsResponse = new EntitySuggestionsResponse();
                suggestionsResponse.fromJSonPacket(new JSONObject(result.getJson()));
                ArrayList<EntitySuggestionsResult> suggestionsResponseArrayList = suggestionsResponse.getResults();
                // Called on whichever thread the executor uses for prepareSuggestion, so the
                // callback must not assume the UI thread.
                autoSuggestionCallback.onAutoSuggestion(suggestionsResponseArrayList);
            } catch (JSONException jsonException) {
                logger.error("RegionUtils JSONException = {} , error = {} ", jsonException.getMessage(), jsonException);
                autoSuggestionCallback.onAutoSuggestion(null);
            }
		}
    };

    /**
     * Async wrapper around the synchronous reverseLocation; the callback runs in onPostExecute.
     */
    public void reverseLocation(Location location, SPIService.TaskCompletedCallback callback) {
    	new ReverseLocationAsyncTask(location, callback).execute();
    }
    
    /**
     * Runs on the calling thread and asks for a single result (offset 0, limit 1) at the given
     * point. The status code is saved to DashboardDao when present, 0 is saved when the response
     * or its status is missing, and nothing is saved when the service throws. An entity is
     * returned only for an OK status with at least one result; every other outcome returns null.
     */
    public Entity reverseLocation(Location reverseLocation) {
    	EntitySearchRequest request = new EntitySearchRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("EntitySearch"));
        RGCSearchQuery query = new RGCSearchQuery();
        LatLon latestLocation = new LatLon();
        latestLocation.setLat(reverseLocation.getLatitude());
        latestLocation.setLon(reverseLocation.getLongitude());
        query.setLatLon(latestLocation);
        request.setCurrentLocation(latestLocation);
        request.setQuery(query.toQuery());
        request.setOffset(0);
        request.setLimit(1);
        EntitySearchResponse reverseGeocodeResponse;
        int geoCodeStatusCode;
        try {
            reverseGeocodeResponse = ServiceManager.getInstance().getEntityService().search(request);
            if (reverseGeocodeResponse != null && reverseGeocodeResponse.getStatus() != null) {
                geoCodeStatusCode = reverseGeocodeResponse.getStatus().getStatusCode();
                DashboardDao.getInstance().setLastLocationStatusCode(geoCodeStatusCode);
            } else {
                DashboardDao.getInstance().setLastLocationStatusCode(0); // if doesn't find statuscode assign default value
            }
            // The status is checked again because the DashboardDao write above covers every status
            // code, while only OK with results yields an entity.
            if (reverseGeocodeResponse != null && reverseGeocodeResponse.getStatus() != null
                    && reverseGeocodeResponse.getStatus().getStatusCode() == EntityServiceStatus.OK.value()
                    && !reverseGeocodeResponse.getResults().isEmpty()) {
                SearchResult searchResult = (SearchResult) reverseGeocodeResponse.getResults().get(0);
                Entity findMe = searchResult.getEntity();
                return findMe;
            }

        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildFindMeRequest", e);
        }
        return null;
    }

    /**
     *
     * This asyncTask is used for reverse Location search
     */

    private class ReverseLocationAsyncTask extends AsyncTask<Void, Void, Entity> {
        private Location reverseLocation;
        private SPIService.TaskCompletedCallback callback;
        public ReverseLocationAsyncTask(Location location, SPIService.TaskCompletedCallback cb) {
            reverseLocation = location;
            callback = cb;
        }
        @Override
        protected Entity doInBackground(Void... arg0) {
        	// Runs the synchronous lookup on the AsyncTask background thread.
        	return reverseLocation(reverseLocation);
        }
        @Override
        protected void onPostExecute(Entity result) {
        	// Always reports status 0 and a null message, so a failed lookup is visible only as a
        	// null value under "result".
        	Map<String, Object> resultItem = new HashMap<String, Object>();
        	resultItem.put("result", result);
        	callback.onTaskCompleted(resultItem, 0, null);
        }
    }
}
