/*
 * Runs background actions for the map screen and exchanges results with it through the shared
 * intent. Action names starting with "common" go to the common search helper; the others are
 * parsed as MapActivity.Actions. Between onResume and onPause the model listens for location
 * updates, writes the location and a GPS error flag into the intent and posts
 * updateVehicleLocation. The geocode action reverse-geocodes a coordinate taken from the intent
 * and stores the first result, or a synthetic entry at that coordinate when the service status is
 * not OK, as common search results in the intent.
 */
package com.fenvovel.scout.module.map;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.RGCSearchQuery;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.R;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class act as the proxy of the service, it will process the request and send to server through service.
 */
class MapModel extends BaseModel implements LocationListener {
    /**
     * One static logger shared by all instances.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private CommonSearchModelHelper commonSearchModelHelper;

    public MapModel(BaseFragmentActivity activity) {
        super(activity);
        commonSearchModelHelper = new CommonSearchModelHelper(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("GPS-0 MapModel add location listener : {}", this);
        // The listener is registered only while resumed; onPause removes it, so the two calls must
        // stay paired.
        TnLocationManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.debug("GPS-0 MapModel remove location listener : {}", this);
        TnLocationManager.getInstance().removeListener(this);
    }

    @Override
    protected ResponseStatus doInBackground(String action) {
        // Any name without the "common" prefix must be an exact MapActivity.Actions constant, or
        // valueOf throws IllegalArgumentException; constants not handled in the switch return an
        // empty ResponseStatus.
        if (action.startsWith("common")) {
            return commonSearchModelHelper.doInBackground(action);
        } else {
            ResponseStatus responseStatus = new ResponseStatus();

            switch (MapActivity.Actions.valueOf(action)) {
                case loadData:
                    buildLoadDataRequest();
                    break;
                case requestGeocode:
                    buildGeocodeRequest(responseStatus);
                    break;
            }
            return responseStatus;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fresh fix also clears any earlier GPS error flag before the activity is told to
        // update.
        getIntent().putExtra(MapActivity.Keys.vehicleLocation.name(), location);
        getIntent().putExtra(MapActivity.Keys.isGpsError.name(), false);
        postAsync(MapActivity.Actions.updateVehicleLocation.name());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only an OUT_OF_SERVICE status from the GPS provider raises the error flag; other
        // providers and statuses are ignored, and the next onLocationChanged clears the flag
        // again.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (status == LocationProvider.OUT_OF_SERVICE) {
                getIntent().putExtra(MapActivity.Keys.isGpsError.name(), true);
                postAsync(MapActivity.Actions.updateVehicleLocation.name());
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Posted for any provider, not only GPS.
        postAsync(MapActivity.Actions.providerDisabled.name());
    }

    /**
     * loadData only blocks the background thread for 450 ms; an interrupt is logged and the method
     * returns early.
     */
    private void buildLoadDataRequest() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildLoadDataRequest sleep failed", e);
        }
    }

    /**
     * Uses the geocodeLatLon extra as both the query point and the current location, asking for at
     * most one result from offset 0.
     */
    private void buildGeocodeRequest(ResponseStatus rs) {
        LatLon coordinate = getIntent().getParcelableExtra(MapActivity.Keys.geocodeLatLon.name());
        EntitySearchRequest request = new EntitySearchRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("RGC"));

        RGCSearchQuery reverseGeoCodingSearchQuery = new RGCSearchQuery();
        reverseGeoCodingSearchQuery.setLatLon(coordinate);

        request.setCurrentLocation(coordinate);
        request.setQuery(reverseGeoCodingSearchQuery.toQuery());
        request.setOffset(0);
        request.setLimit(1);

        try {
            EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);

            // A non-OK status falls back to a synthetic result at the requested coordinate instead
            // of failing; an EntityServiceException leaves the intent untouched and only sets the
            // network error message on rs.
            if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                parseGeocodeResponse(response);
            } else {
                parseGeoCodeRequest(request);
            }

        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "requestAddressValidation", e);
            rs.setMessage(getString(R.string.network_error));
        }
    }

    private void parseGeocodeResponse(EntitySearchResponse response) {
        // An empty result list leaves the intent unchanged.
        if (!response.getResults().isEmpty()) {
            SearchResult searchResult = response.getResults().get(0);
            handleSearchResult(searchResult);
        }
    }

    private void parseGeoCodeRequest(EntitySearchRequest request) {
        // With no coordinate in the request there is nothing to build, so no result is written.
        if (request.getCurrentLocation() != null) {
            SearchResult searchResult = new SearchResult();

            searchResult.setEntity(EntityUtil.getEntityFromLatlon(request.getCurrentLocation(), getString(R.string.selected_location_name)));
            handleSearchResult(searchResult);
        }
    }

    /**
     * Exits without changes when the result or its entity is null. Otherwise it logs a route
     * event, stores the converted result list and a container marked with source RGC in the
     * intent, and removes any earlier search category.
     */
    private void handleSearchResult(SearchResult searchResult) {
        if (searchResult == null || searchResult.getEntity() == null) {
            return;
        }

        LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.ROUTE_REQUEST, searchResult.getEntity());

        ArrayList<CommonSearchResult> searchResults = CommonSearchUtils.convertToCommonSearchResultsArrayList(searchResult);

        getIntent().putExtra(CommonSearchActivityHelper.Keys.commonSearchResultList.name(), searchResults);

        CommonSearchResultContainer commonSearchResultContainer = CommonSearchResultContainer.newInstanceFromSearchResults(searchResults);
        commonSearchResultContainer.setSource(CommonSearchResultContainer.SourceType.RGC);
        getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), commonSearchResultContainer);
        getIntent().removeExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
    }
}
