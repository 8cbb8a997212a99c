/*
 * Runs two kinds of entity search through the shared entity service. reverseLocation builds a
 * reverse-geocode query for one location, records the response status in DashboardDao and returns
 * the single best match. oneBoxSearch sends free text centred on a given or last known location
 * and returns the result list. Both log EntityServiceException at warn level and return null
 * instead of throwing.
 */
package com.fenvovel.scout.module.spi.map;

import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.RGCSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;

public class SPIScoutSearchManager {
    public Entity reverseLocation(Location location) {
        final EntitySearchRequest findRequest = new EntitySearchRequest();
        findRequest.setContext(ScoutContextHelper.getInstance().getServiceContext("EntitySearch"));
        final RGCSearchQuery query = new RGCSearchQuery();
        final LatLon latLon = new LatLon();

        latLon.setLat(location.getLatitude());
        latLon.setLon(location.getLongitude());

        query.setLatLon(latLon);
        findRequest.setCurrentLocation(latLon);
        findRequest.setQuery(query.toQuery());
        // Offset 0 with limit 1 asks only for the top match for this point, which serves as both
        // the query and the current location.
        findRequest.setOffset(0);
        findRequest.setLimit(1);

        try {
            final EntitySearchResponse response = ServiceManager.getInstance()
                    .getEntityService().search(findRequest);

            if (response != null && response.getStatus() != null) {
                // The status code is stored whenever the response carries one, even when it is not
                // OK and nothing is returned.
                DashboardDao.getInstance().setLastLocationStatusCode(response.getStatus().getStatusCode());
                if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                    // Only an OK status with at least one result yields an entity; every other
                    // path falls through to null.
                    if (!response.getResults().isEmpty()) {
                        return response.getResults().get(0).getEntity();
                    }
                }
            }
            else {
                // A missing response or status is recorded as 0.
                DashboardDao.getInstance().setLastLocationStatusCode(0);
            }
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(),
                    "buildFindMeRequest", e);
        }

        return null;
    }

    public ArrayList<SearchResult> oneBoxSearch(String text, Location currLatLng) {
        final EntitySearchRequest oneBoxSearchRequest = new EntitySearchRequest();
        final LatLon latLon = new LatLon();

        if (currLatLng != null) {
            latLon.setLat(currLatLng.getLatitude());
            latLon.setLon(currLatLng.getLongitude());
        }
        else {
            // Without a caller location, the search centres on the location manager's last known
            // fix.
            Location hlLocation = TnLocationManager.getInstance().getLastKnownLocation();
            latLon.setLat(hlLocation.getLatitude());
            latLon.setLon(hlLocation.getLongitude());
        }
        oneBoxSearchRequest.setCurrentLocation(latLon);

        // Set the context
        oneBoxSearchRequest.setContext(ScoutContextHelper.getInstance()
                .getServiceContextFromSearchSession("EntitySearch"));

        // Set the search query text
        oneBoxSearchRequest.setQuery(text);

        // Set pagination information
        oneBoxSearchRequest.setLimit(CommonSearchParam.getInstance().getPageSize());
        // Only the limit is set, from the configured page size, and the list is returned as the
        // service gives it.
        try {
            EntitySearchResponse searchResponse;
            searchResponse = ServiceManager.getInstance().getEntityService()
                    .search(oneBoxSearchRequest);
            ArrayList<SearchResult> searchResults;
            searchResults = searchResponse.getResults();
            return searchResults;
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(),
                    "oneBoxSearch", e);
        }
        // Reached only after an EntityServiceException has been logged.
        return null;
    }

}
