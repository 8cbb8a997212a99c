/*
 * Runs the background work for the address-capture screen. doInBackground maps an action name
 * either to a backend item sync or to an address validation search. Validation reads street and
 * city from the intent and sends a search with offset 0, limit 5 and the last known position when
 * there is one. It then maps the returned status code onto the ResponseStatus. On success the
 * results are written back into the same intent, so the screen reads the chosen entity or the
 * candidate list from its extras after the task finishes.
 */
package com.fenvovel.scout.module.address.ac;

import android.location.Location;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.AddressSearchQuery;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;

import org.json.JSONException;

class AddressCaptureModel extends BaseModel {

    public AddressCaptureModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected ResponseStatus doInBackground(String action) {
        ResponseStatus responseStatus = new ResponseStatus();
        // valueOf throws IllegalArgumentException for any name not declared in Actions, so action
        // must match a constant exactly. An action with no case returns the fresh, untouched
        // status.
        AddressCaptureActivity.Actions actionValue = AddressCaptureActivity.Actions.valueOf(action);

        switch (actionValue) {
            case syncBackend:
                buildSyncResRequest(responseStatus);
                break;
            case requestAddressValidation:
                // Street and city are read from the intent extras keyed by the Keys constant
                // names, which the screen must have set before starting the action.
                String city = getIntent().getStringExtra(AddressCaptureActivity.Keys.cityText.name());
                String street = getIntent().getStringExtra(AddressCaptureActivity.Keys.streetText.name());
                buildAddressValidationRequest(responseStatus, street, city);
                break;
        }

        return responseStatus;
    }

    private void buildSyncResRequest(ResponseStatus responseStatus) {
        ResponseStatus syncStatus = new ResponseStatus();
        // syncItem reports success through its boolean result, and on failure the message is set
        // on the status object that was passed to it.
        if (!UserItemDao.getInstance().syncItem(syncStatus)) {
            syncStatus.setMessage(getString(2131821901));
        }
    }

    private void buildAddressValidationRequest(ResponseStatus responseStatus, String street,
                                               String city) {
        EntitySearchRequest request = new EntitySearchRequest();

        request.setContext(ScoutContextHelper.getInstance().getServiceContext
                ("EntitySearch"));
        // Without a network connection the query is built as a structured address query.
        if (!TnConnectivityManager.getInstance().isNetworkAvailable()) {
            AddressSearchQuery addressSearchQuery = new AddressSearchQuery();
            addressSearchQuery.setFirstLine(street);
            addressSearchQuery.setSecondLine(city);
            request.setQuery(addressSearchQuery.toQuery());
        } else {
            // When online, street and city are joined into one free-text query; for example, "Main
            // St" and "Springfield" give "Main St,Springfield".
            request.setQuery(street + "," + city);
        }
        request.setOffset(0);
        // Only the first five matches are requested, starting at offset 0.
        request.setLimit(5);
        Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
        // The position is optional: with no last known fix, the request goes out without a current
        // location.
        if (lastKnownLocation != null) {
            LatLon latLon = new LatLon();
            latLon.setLat(lastKnownLocation.getLatitude());
            latLon.setLon(lastKnownLocation.getLongitude());
            request.setCurrentLocation(latLon);
        }
        try {
            EntitySearchResponse response = ServiceManager.getInstance().getEntityService()
                    .search(request);
            // Status codes are compared as ints. OK hands the results to the parser, and
            // ZeroResults sets a not-found message built from the intent's street and city. Any
            // other code is stored as an entity service status for the caller to handle.
            if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                parseAddressValidationResponse(responseStatus, response);
            } else if (response.getStatus().getStatusCode() == EntityServiceStatus.ZeroResults.value()) {
                String city1 = getIntent().getStringExtra(AddressCaptureActivity.Keys.cityText.name());
                String street1 = getIntent().getStringExtra(AddressCaptureActivity.Keys.streetText.name());
                responseStatus.setMessage(getString(2131821398, street1 + ", " + city1));
            } else {
                responseStatus.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
            }
            // Every returned response is logged, with a result count of 0 when the list is null.
            TnDomainLog.processEntitySearchServiceEvent(request, response, 0,
                    response.getResults() == null ? 0 : response.getResults().size(), getActivityClassName());
        } catch (EntityServiceException e) {
            // A service failure is logged as a warning and turned into a user message. A
            // JSONException from parsing is only logged, leaving the status without a message.
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildAddressValidationRequest", e);
            responseStatus.setMessage(getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "buildAddressValidationRequest", e);
        }
    }

    private void parseAddressValidationResponse(ResponseStatus responseStatus,
                                                EntitySearchResponse response) throws JSONException {
        ArrayList<SearchResult> lists = response.getResults();

        // One result is stored as the entity extra, several as the searchResultList extra, and an
        // empty list sets a message. The list must be non-null whenever the status is OK.
        if (lists.size() == 1) {
            SearchResult searchResult = lists.get(0);
            getIntent().putExtra(BaseFragmentActivity.CommonKeys.entity.name(), searchResult.getEntity());
        } else if (lists.size() > 1) {
            getIntent().putParcelableArrayListExtra(BaseFragmentActivity.CommonKeys.searchResultList.name(), lists);
        } else {
            responseStatus.setMessage(getString(2131821903));
        }
    }
}
