/*
 * Background half of the validateAddress action. It builds an entity search from the pending
 * address extra and stores a successful response where the fragment's success handler reads it.
 * The search location is the address's own coordinates if present, otherwise the last known device
 * location, otherwise none. A non-OK status is recorded on the returned ResponseStatus, and a
 * service exception sets an error message. Every call that returns a response is logged as a
 * search event with the AppLinks originator.
 */
package com.fenvovel.scout.module.applinks.common;

import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.service.ServiceManager;

import org.json.JSONException;

class EntityValidateModel extends BaseModel {

	public EntityValidateModel(BaseFragmentActivity activity) {
		super(activity);
	}

	@Override
	protected ResponseStatus doInBackground(String action) {

		ResponseStatus status = new ResponseStatus();
		// An unknown action name makes valueOf throw here; it is not caught.
		EntityValidateFragment.Actions actionEnum = EntityValidateFragment.Actions.valueOf(action);

		switch (actionEnum) {
		case validateAddress:
			AppLinksAddress address = getIntent().getParcelableExtra(EntityValidateFragment.Keys.address.name());
			requestAddressValidation(status, address);
			break;
		default:
			break;
		}

		return status;
	}

	private void requestAddressValidation(ResponseStatus status, AppLinksAddress address) {
		EntitySearchRequest request = new EntitySearchRequest();
		request.setQuery(address.toQuery());
		if (null != address.getlatLon()) {
			request.setCurrentLocation(address.getlatLon());
		} else {
			Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
			if (null != currentLocation) {
				LatLon currentLatlon = new LatLon();
				currentLatlon.setLat(currentLocation.getLatitude());
				currentLatlon.setLon(currentLocation.getLongitude());
				request.setCurrentLocation(currentLatlon);
			}
		}

		try {
			request.setContext(ScoutContextHelper.getInstance().getServiceContext("EntitySearch"));
			SearchSessionDao.getInstance().setSearchServiceContext(request.getContext());

			EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);
			// Only an OK response is stored; on any other status the entitySearchResponse extra
			// keeps its previous value.
			if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
				getIntent().putExtra(EntityValidateFragment.Keys.entitySearchResponse.name(), response);
			} else {
				status.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
			}
			// Logs both OK and non-OK responses; a null result list counts as 0 results.
			TnDomainLog.processEntitySearchServiceEvent(request, response, 0, (response.getResults() == null ? 0
					: response.getResults().size()), CommonSearchOriginator.AppLinks.name());
		} catch (EntityServiceException e) {
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestAddressValidation", e);
			status.setMessage(getString(2131821901));

		} catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.error, getClass(), "requestAddressValidation", e);
		}
	}
}
