/*
 * Keeps a dashboard's location-based summary up to date in the background and stores the results
 * in DashboardDao rather than returning them. While the screen is resumed it listens for location
 * changes and forwards them as async actions. Action names that start with "common" go to a shared
 * search helper, and the rest are dispatched by enum constant. A full dashboard refresh queues a
 * reverse-geocode "find me" lookup, then routes from the last known location to the last trip,
 * home and work destinations. Each ETA is saved as a formatted time and a distance, or as empty
 * strings when the destination is close by.
 */
package com.fenvovel.scout.module.dashboard;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.StringConverter;

import java.util.ArrayList;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dashboard module data access.
 */
class DashboardModel extends BaseModel implements LocationListener
{
    /**
     * Handles every action whose name starts with "common", so those never reach the enum dispatch
     * below.
     */
    private CommonSearchModelHelper commonSearchModelHelper;
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Wall-clock milliseconds of the latest onResume; onLocationChanged drops updates that arrive
     * within 1500 ms of it.
     */
    private long resumeTime;

    public DashboardModel(BaseFragmentActivity activity)
    {
        super(activity);
        commonSearchModelHelper = new CommonSearchModelHelper(activity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Set before the listener is added, so an update delivered right after registration is
        // measured against the fresh timestamp.
        resumeTime = System.currentTimeMillis();
        logger.debug("DashboardModel add location listener : {}", this);
        // Paired with removeListener in onPause, so updates are received only between resume and
        // pause.
        TnLocationManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        logger.debug("DashboardModel remove location listener : {}", this);
        TnLocationManager.getInstance().removeListener(this);
    }

    @Override
    protected ResponseStatus doInBackground(String action)
    {
        // This check must run before Actions.valueOf, which throws IllegalArgumentException for
        // any name that is not an enum constant.
        if (action.startsWith("common"))
        {
            return commonSearchModelHelper.doInBackground(action);
        }

        ResponseStatus responseStatus = new ResponseStatus();
        DashboardActivity.Actions actionId = DashboardActivity.Actions.valueOf(action);
        switch (actionId)
        {
            case buildDashboardRequest:
                // Find-me is queued as its own async action rather than run inline, so the three
                // ETA requests below do not wait on the search call.
                postAsync(DashboardActivity.Actions.requestFindMe.name());
                // One last-known location is shared by all three ETA calls; if it is null, each
                // call returns at once and the status stays untouched.
                Location location = TnLocationManager.getInstance().getLastKnownLocation();

                // valueOf(name()) gives back the same constant. All three requests write any
                // service error or message into the one shared responseStatus.
                buildEtaRequest(responseStatus, location, DashboardActivity.Actions.valueOf(DashboardActivity.Actions.requestLastTripEta.name

                        ()));
                buildEtaRequest(responseStatus, location, DashboardActivity.Actions.valueOf(DashboardActivity.Actions.requestHomeEta.name()));
                buildEtaRequest(responseStatus, location, DashboardActivity.Actions.valueOf(DashboardActivity.Actions.requestWorkEta.name()));
                break;
            case requestFindMe:
                buildFindMeRequest(responseStatus, TnLocationManager.getInstance().getLastKnownLocation());
                break;
            case requestHomeEta:
                buildEtaRequest(responseStatus, TnLocationManager.getInstance().getLastKnownLocation(), actionId);
                break;
            case requestWorkEta:
                buildEtaRequest(responseStatus, TnLocationManager.getInstance().getLastKnownLocation(), actionId);
                break;
            case requestLastTripEta:
                buildEtaRequest(responseStatus, TnLocationManager.getInstance().getLastKnownLocation(), actionId);
                break;
            default:
                //Do nothing.
                break;
        }
        // Results live in DashboardDao; the returned status carries only service errors or failure
        // messages.
        return responseStatus;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        //Ignore location updates arriving shortly after resume.
        if (System.currentTimeMillis() - resumeTime < 1500)
        {
            return;
        }

        // The location travels through the intent extra keyed currentLocation, where the
        // updateCurrentLocationAction handler reads it. For example, resume at 10000 ms and an
        // update at 11200 ms differ by 1200, so it is dropped; an update at 11600 ms differs by
        // 1600 and gets here.
        getIntent().putExtra(DashboardActivity.Keys.currentLocation.name(), location);
        postAsync(DashboardActivity.Actions.updateCurrentLocationAction.name());
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        // Posted for whichever provider is disabled; the provider name is not checked.
        postAsync(DashboardActivity.Actions.gpsProviderDisabled.name());
    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    /**
     * Reverse-geocodes the location to a single entity. A null location returns without touching
     * the status or the DAO.
     */
    private void buildFindMeRequest(ResponseStatus responseStatus, Location location)
    {
        if (location == null)
        {
            return;
        }

        EntitySearchRequest request = new EntitySearchRequest();
        ServiceContext ctx = ScoutContextHelper.getInstance().getServiceContext("EntitySearch");
        request.setContext(ctx);
        RGCSearchQuery rgcQuery = new RGCSearchQuery();
        LatLon center = new LatLon();
        center.setLat(location.getLatitude());
        center.setLon(location.getLongitude());
        rgcQuery.setLatLon(center);
        // The same LatLon serves as both the query point and the request's current location.
        request.setCurrentLocation(center);
        request.setQuery(rgcQuery.toQuery());
        request.setOffset(0);
        // Only the top match is wanted, and parseFindMeResponse reads index 0.
        request.setLimit(1);

        try
        {
            EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);
            if (response != null && response.getStatus() != null)
            {
                // The status code is stored before branching, so the DAO holds both OK and failure
                // codes; a missing response or status stores 0 instead.
                DashboardDao.getInstance().setLastLocationStatusCode(response.getStatus().getStatusCode());
                if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value())
                {
                    // When the result list is empty, the verified location stays unchanged but the
                    // status code is still updated.
                    parseFindMeResponse(response);
                    //Record rgc log to logshed
                    if (request.getContext() != null)
                    {
                        // Search logging happens only for OK responses whose request carries a
                        // service context.
                        recordRGCLog(request.getContext().getTransactionContext().getTransactionId(), response);
                    }
                }
                else
                {
                    // On a non-OK status the service error is passed to the caller, and the stored
                    // verified location is removed so an outdated address is not kept.
                    responseStatus.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
                    //remove last rgc entity location
                    DashboardDao.getInstance().removeLastVerifiedLocation();
                }
            }
            else
            {
                DashboardDao.getInstance().setLastLocationStatusCode(0);
            }
        }
        catch (EntityServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildFindMeRequest", e);
            // A service exception becomes a user-facing string resource, and the DAO keeps its
            // previous status code. A JSONException below is only logged.
            responseStatus.setMessage(getString(2131821901));
        }
        catch (JSONException e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "buildFindMeRequest", e);
        }
    }

    /**
     * Picks the destination from the action: home, work or last trip. Any other constant leaves
     * entity null and returns early.
     */
    private void buildEtaRequest(ResponseStatus status, Location location, DashboardActivity.Actions action)
    {
        if (location == null)
        {
            return;
        }

        Entity entity = null;
        switch (action)
        {
            case requestHomeEta:
                entity = HomeWorkDao.getInstance().getHomeAddress();
                break;
            case requestWorkEta:
                entity = HomeWorkDao.getInstance().getWorkAddress();
                break;
            case requestLastTripEta:
                entity = DashboardDao.getInstance().getLastTripDest();
                break;
        }
        if (entity == null)
        {
            return;
        }

        //Skip route calculation if the destination is already close by.
        double distance = DistanceUtil.getDistance(EntityUtil.getNavLocationForEntity(entity).getLatLon(), location);
        // Distance is in DistanceUtil's units. For example, a value of 600 clears the stored ETA
        // and skips the route call, while 750 or more goes on to routing.
        if (distance < 750)
        {
            setEmptyEta(action);
            return;
        }

        // Fully qualified because android.location.Location is imported under the same simple
        // name.
        com.fenvovel.map.vo.Location startLocation = new com.fenvovel.map.vo.Location();

        RouteRequest request = new RouteRequest();
        LatLon origin = new LatLon();
        origin.setLat(location.getLatitude());
        origin.setLon(location.getLongitude());
        startLocation.setLatLon(origin);
        request.setOrigin(startLocation);

        com.fenvovel.map.vo.Location destLocation = new com.fenvovel.map.vo.Location();
        // Uses the entity's navigation location, the same point used in the distance check.
        destLocation.setLatLon(EntityUtil.getNavLocationForEntity(entity).getLatLon());
        request.setDestination(destLocation);
        // A full route (not ETA-only) without edge detail, limited to one route, because
        // parseEtaResponse reads only the first.
        request.setEtaOnly(false);
        request.setEdgeDetail(false);
        request.setMaxRouteNumber(1);
        // Route style and option come from the user's stored profile.
        RouteOption routeOption = UserProfileDao.getInstance().getRouteOption();
        request.setStyle(UserProfileDao.getInstance().getRouteStyle());
        request.setOption(routeOption);
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        request.setContext(serviceContext);

        try
        {
            RouteResponse response = ServiceManager.getInstance().getMapService().directions(request);
            int statusCode = response.getStatus().getStatusCode();
            if (statusCode == MapServiceStatus.Ok.value())
            {
                parseEtaResponse(response, action);
            }
            else
            {
                status.setServiceStatus(ResponseStatus.ServiceType.map, response.getStatus());
            }

            // The route event is logged for both OK and error statuses, but not when an exception
            // is thrown.
            TnDomainLogHelper.logRouteEvent(serviceContext, statusCode, startLocation, destLocation, entity, request.getStyle(), response,
                    request.isEtaOnly(), "");
        }
        catch (MapServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildEtaRequest", e);
            status.setMessage(getString(2131821901));
        }
        catch (JSONException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildEtaRequest", e);
        }
    }

    /**
     * Blanks both the ETA and the distance for one destination and stamps lastUpdated, so a nearby
     * destination reads as freshly refreshed with no ETA.
     */
    private void setEmptyEta(DashboardActivity.Actions action)
    {
        switch (action)
        {
            case requestHomeEta:
                DashboardDao.getInstance().setLastHomeEta("");
                DashboardDao.getInstance().setLastHomeEtaDistance("");
                break;
            case requestWorkEta:
                DashboardDao.getInstance().setLastWorkEta("");
                DashboardDao.getInstance().setLastWorkEtaDistance("");
                break;
            case requestLastTripEta:
                DashboardDao.getInstance().setLastTripEta("");
                DashboardDao.getInstance().setLastTripEtaDistance("");
                break;
        }

        DashboardDao.getInstance().setLastUpdated(System.currentTimeMillis());
    }

    /**
     * Stores the first search result's entity as the verified location. An empty result list
     * changes nothing.
     */
    private void parseFindMeResponse(EntitySearchResponse response) throws JSONException
    {
        if (!response.getResults().isEmpty())
        {
            SearchResult result = response.getResults().get(0);
            DashboardDao.getInstance().setLastVerifiedLocation(result.getEntity());
            DashboardDao.getInstance().setLastUpdated(System.currentTimeMillis());
        }
    }

    private void parseEtaResponse(RouteResponse response, DashboardActivity.Actions action)
    {
        if (!response.getRoutes().isEmpty())
        {
            Route route = response.getRoutes().get(0);
            RouteInfo routeInfo = route.getRouteInfo();
            // Travel time plus traffic delay in seconds, scaled to milliseconds for the converter.
            // For example, 1200 s + 300 s = 1500 s, which becomes 1500000 ms.
            long timeLong = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
            String eta = StringConverter.getInstance().convertTimestamp(getApplication(), timeLong * 1000);
            switch (action)
            {
                case requestHomeEta:
                    DashboardDao.getInstance().setLastHomeEta(eta);
                    // The distance is stored as a decimal string of the route's metres.
                    DashboardDao.getInstance().setLastHomeEtaDistance(Long.toString(routeInfo.getTravelDistanceInMeters()));
                    break;
                case requestWorkEta:
                    DashboardDao.getInstance().setLastWorkEta(eta);
                    DashboardDao.getInstance().setLastWorkEtaDistance(Long.toString(routeInfo.getTravelDistanceInMeters()));
                    break;
                case requestLastTripEta:
                    DashboardDao.getInstance().setLastTripEta(eta);
                    DashboardDao.getInstance().setLastTripEtaDistance(Long.toString(routeInfo.getTravelDistanceInMeters()));
                    break;
            }

            // lastUpdated moves only when at least one route came back; an empty route list leaves
            // every stored value as it was.
            DashboardDao.getInstance().setLastUpdated(System.currentTimeMillis());
        }
    }

    /**
     * Converts the search results into common results and, when any remain, fills the shared
     * logshed search settings before processing them as an RGC search log.
     */
    private void recordRGCLog(String transactionId, EntitySearchResponse response)
    {
        if (TextUtils.isEmpty(transactionId) || response == null || response.getResults() == null)
        {
            return;
        }

        ArrayList<CommonSearchResult> results = new ArrayList<CommonSearchResult>();
        CommonSearchUtils.addSearchResult(results, response.getResults());
        if (!results.isEmpty())
        {
            // The setters mutate one settings object held by LogshedManager, so all of them must
            // run before processSearchLog reads it.
            LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.RGC);
            LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(transactionId);
            // Reverse geocoding has no typed query, so category, query type and term are blanked;
            // limit 1 and start 0 mirror the request.
            LogshedManager.getInstance().getLogshedSearchSettings().setCategory(null);
            LogshedManager.getInstance().getLogshedSearchSettings().setQueryType("");
            LogshedManager.getInstance().getLogshedSearchSettings().setList(results);
            LogshedManager.getInstance().getLogshedSearchSettings().setTerm("");
            LogshedManager.getInstance().getLogshedSearchSettings().setLimit(1);
            LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(0);
            TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());
        }
    }
}
