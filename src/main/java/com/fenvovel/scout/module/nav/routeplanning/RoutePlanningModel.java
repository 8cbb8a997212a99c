/*
 * Runs route-planning work off the UI thread: doInBackground maps an action name either to
 * building and sending a route request or to waiting for a GPS fix. The activity intent is the
 * shared state, since onLocationChanged writes the current position as the origin entity, the
 * heading and the vehicle location into it, and the route builder and hasOriginal read them back.
 * The model registers itself as a location listener on resume and removes itself on pause. A GPS
 * wait that finds an origin posts the route action, and a successful map response leaves the
 * sorted routes and request metadata in the intent for the activity.
 */
package com.fenvovel.scout.module.nav.routeplanning;

import android.location.LocationListener;
import android.os.Bundle;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*package*/class RoutePlanningModel extends BaseModel implements LocationListener{
    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    public RoutePlanningModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected ResponseStatus doInBackground(String action) {
        ResponseStatus status = new ResponseStatus();

        // valueOf throws IllegalArgumentException for a name that is not an Actions constant; any
        // other valid action, such as updateLocation, falls through the switch and returns an
        // untouched status.
        RoutePlanningActivity.Actions act = RoutePlanningActivity.Actions.valueOf(action);
        switch (act){
            case requestRoute:
                buildRouteRequest(status);
                break;
            case requestGps:
                gpsRequest(status);
                break;

        }
        return status;
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.debug("GPS-0 RoutePlanningModel remove location listener : {}", this);
        // Removing the listener on pause stops fixes from writing into the intent while the screen
        // is hidden; onResume adds it back.
        TnLocationManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("GPS-0 RoutePlanningModel add location listener : {}", this);
        TnLocationManager.getInstance().addListener(this);
    }

    private void buildRouteRequest(ResponseStatus status) {
        Entity original = (Entity)getIntent().getParcelableExtra(RoutePlanningActivity.Keys.original.name());
        Entity dest = (Entity)getIntent().getParcelableExtra(RoutePlanningActivity.Keys.dest.name());
        // dest is dereferenced here, so the dest extra must be present or this throws
        // NullPointerException.
        List<LatLon> entranceGeocodes = dest.getEntranceGeocodes();
        ArrayList facets = (ArrayList)getIntent().getSerializableExtra(RoutePlanningActivity.Keys.facets.name());

        RouteRequest routeRequest = new RouteRequest();
        // Asks for a single route when the caller gave no maximum.
        int maxRoutes = getIntent().getIntExtra(RoutePlanningActivity.Keys.maxRouteNumber.name(), 1);

        // The destination is recorded as a recent stop before the request is sent, so it is saved
        // even when routing later fails.
        UserItemDao.getInstance().addUserItem(dest, SystemMarker.RECENT_STOP, facets);

        Location origin = new Location();
        // The origin prefers the explicit original entity and falls back to the last known fix;
        // with neither, the origin has no coordinates.
        if (original != null) {
            origin.setLatLon(EntityUtil.getNavLocationForEntity(original).getLatLon());
            origin.setAddress(original.getAddress());
        }
        else if (TnLocationManager.getInstance().getLastKnownLocation() != null) {
            LatLon currentLocationLatLon = new LatLon();
            currentLocationLatLon.setLat(TnLocationManager.getInstance().getLastKnownLocation().getLatitude());
            currentLocationLatLon.setLon(TnLocationManager.getInstance().getLastKnownLocation().getLongitude());
            origin.setLatLon(currentLocationLatLon);
        }
        routeRequest.setOrigin(origin);
        // Defaults to 0 when absent; onLocationChanged writes -1 here when the fix has no bearing.
        routeRequest.setHeading(getIntent().getIntExtra(RoutePlanningActivity.Keys.gpsHeading.name(), 0));

        Location destination = new Location();
        // Only the first entrance geocode is used; with none, the destination carries only the
        // address.
        if(entranceGeocodes != null && entranceGeocodes.isEmpty() == false) {
            destination.setLatLon(entranceGeocodes.get(0));
        }
        destination.setAddress(dest.getAddress());
        routeRequest.setDestination(destination);
        routeRequest.setEdgeDetail(true);
        routeRequest.setMaxRouteNumber(maxRoutes);
        routeRequest.setLaneInfo(true);
        routeRequest.setSpeedLimit(true);
        routeRequest.setWithTrafficId(true);

        // Set route options:
        RouteOption routeOption = UserProfileDao.getInstance().getRouteOption();
        // A route option passed in the intent overrides the profile's saved one.
        if(getIntent().hasExtra(BaseFragmentActivity.CommonKeys.routeOption.name()) )
            routeOption = (RouteOption)getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.routeOption.name());

        // Set route style:
        RouteStyle profileRouteStyle = UserProfileDao.getInstance().getRouteStyle();
        RouteStyle routeStyle = profileRouteStyle;
        // valueOf throws IllegalArgumentException if the extra is not a RouteStyle constant name.
        if(getIntent().hasExtra(RoutePlanningActivity.Keys.routeStyle.name()))
            routeStyle = RouteStyle.valueOf(
                    getIntent().getStringExtra(RoutePlanningActivity.Keys.routeStyle.name())
            );
        routeRequest.setStyle(routeStyle);

        // Pedestrian routes avoid nothing; other styles use the route options.
        if(routeStyle.value() == RouteStyle.Pedestrian.value())
            routeRequest.setOption(getPedestrianOption());
        else {
            routeRequest.setOption(routeOption);
        }

        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        routeRequest.setContext(context);

        try {
            RouteResponse routeResponse = ServiceManager.getInstance().getMapService().directions(routeRequest);
            int routeResponseStatus = routeResponse.getStatus().getStatusCode();
            // Ok parses the routes, PedestrianRouteTooLong gets a user message, and any other code
            // is stored on the status as a map service status.
            if (routeResponseStatus == MapServiceStatus.Ok.value())
                parseRouteResponse(routeRequest, routeResponse, status);
            else if (routeResponseStatus == MapServiceStatus.PedestrianRouteTooLong.value()) {
                status.setMessage(getString(2131820872));
            } else {
                status.setServiceStatus(ResponseStatus.ServiceType.map, routeResponse.getStatus());
            }
            // Logged for every response code, failures included, but skipped when directions
            // throws.
            TnDomainLogHelper.logRouteEvent(context, routeResponseStatus, origin, destination, dest, routeStyle, routeResponse, routeRequest.isEtaOnly(), "RoutesCalculation");
        }
        catch (MapServiceException e1) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildRouteRequest", e1);
            // A service failure gives the user a message, while a JSON failure below only logs and
            // leaves the status without one.
            status.setMessage(getString(2131821901));
        }
        catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildRouteRequest", e);
        }
    }

    private RouteOption getPedestrianOption() {
        // Every flag set here is false so walking routes are not restricted; avoidBorder is left
        // unset.
        RouteOption option = new RouteOption();
        option.setAvoidHighway(false);
        option.setAvoidTollRoad(false);
        option.setAvoidHOVLane(false);
        option.setAvoidFerry(false);
        return option;
    }

    private void gpsRequest(ResponseStatus status){
        // Marks the start of the whole call so the end can pad it to a minimum duration.
        long time = System.currentTimeMillis();
        android.location.Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
        // A fix younger than 60000 ms is fed through onLocationChanged, which fills the origin if
        // none is set yet.
        if(lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < 60000) {
            //use the last location fix if it is less than a minute old
            onLocationChanged(lastKnownLocation);
        }
        //If no location fix yet, wait up to 45 seconds.
        try {
            long startTime = System.currentTimeMillis();

            // Polls every 200 ms for up to 45000 ms until the listener callback stores an origin;
            // hasOriginal and onLocationChanged both lock the model so the check and the write do
            // not interleave.
            while (System.currentTimeMillis() - startTime < 45000 && !hasOriginal()) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and falls through to the origin check.
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "gpsRequest sleep failed", e);
        }

        // Routing is posted as a separate requestRoute action rather than run inside this call.
        if (hasOriginal()) {
            //Start route planning because a location fix arrived before timeout.
            postAsync(RoutePlanningActivity.Actions.requestRoute.name());
        } else {
            //timeout passed.
            status.setMessage(getString(2131821041));
        }

        // Pads the call to at least 450 ms: if it took 120 ms, it sleeps 330 ms more; after a long
        // wait delta is negative and nothing sleeps.
        long delta =  450L - (System.currentTimeMillis() - time);
        if(delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "sleep failed", e);
            }
        }
    }

    private void parseRouteResponse(RouteRequest plan, RouteResponse routeResponse, ResponseStatus status) {
        // An empty route list only sets a message and leaves the intent unchanged.
        if (!routeResponse.getRoutes().isEmpty()) {
            ArrayList<Route> routes = routeResponse.getRoutes();
            if (routes.size() > 1)
                adjustRoutes(routes);
            getIntent().putExtra(RoutePlanningActivity.Keys.routes.name(), routes);
            // The request id comes from the service context attached in buildRouteRequest.
            getIntent().putExtra(RoutePlanningActivity.Keys.routeRequestId.name(),plan.getContext().getRequestContext().getRequestId());
            getIntent().putExtra(RoutePlanningActivity.Keys.routeResponseTime.name(), routeResponse.getResponseTime());
        }
        else
            status.setMessage(getString(2131821903));
    }

    /**
     * Sorts ascending by travel time plus traffic delay, truncated to whole minutes, then by
     * distance. For example, 600 s + 90 s = 690 s gives 11 minutes and 650 s + 30 s = 680 s also
     * gives 11, so the shorter route comes first.
     */
    private void adjustRoutes(ArrayList<Route> routes) {
        Collections.sort(routes, new Comparator<Route>() {
            @Override
            public int compare(Route lhs, Route rhs) {
                int lhsTotalTimeInMinute = (lhs.getRouteInfo().getTravelTimeInSeconds() + lhs.getRouteInfo().getTrafficDelayInSeconds() ) / 60;
                int rhsTotalTimeInMinute = (rhs.getRouteInfo().getTravelTimeInSeconds() + rhs.getRouteInfo().getTrafficDelayInSeconds() ) / 60;
                if( lhsTotalTimeInMinute == rhsTotalTimeInMinute ){
                    if( lhs.getRouteInfo().getTravelDistanceInMeters() == rhs.getRouteInfo().getTravelDistanceInMeters() )
                        return 0;
                    return lhs.getRouteInfo().getTravelDistanceInMeters() <= rhs.getRouteInfo().getTravelDistanceInMeters() ? -1 : 1;
                }
                return lhsTotalTimeInMinute <= rhsTotalTimeInMinute ? -1 : 1;
            }
        });
    }

    /**
     * True once the original extra is present, whether the caller passed it or onLocationChanged
     * stored a fix.
     */
    private synchronized boolean hasOriginal() {
        return getIntent().getParcelableExtra(RoutePlanningActivity.Keys.original.name()) != null;
    }

    @Override
    public synchronized void onLocationChanged(android.location.Location location) {
        // Only the first fix becomes the origin, unless the caller already supplied one; later
        // fixes leave it alone. The bearing is truncated to whole degrees.
        if (getIntent().getParcelableExtra(RoutePlanningActivity.Keys.original.name()) == null) {
            LatLon currentLocationLatLon = new LatLon();
            currentLocationLatLon.setLat(location.getLatitude());
            currentLocationLatLon.setLon(location.getLongitude());
            getIntent().putExtra(RoutePlanningActivity.Keys.gpsHeading.name(), (location.hasBearing()) ? (int)location.getBearing() : -1);
            Entity entity = new Entity();
            entity.setRooftopGeocode(currentLocationLatLon);
            getIntent().putExtra(RoutePlanningActivity.Keys.original.name(), entity);
        }
        // Unlike the origin, the vehicle location is replaced on every fix, and each fix posts an
        // updateLocation action.
        getIntent().putExtra(RoutePlanningActivity.Keys.vehicleLocation.name(), location);
        postAsync(RoutePlanningActivity.Actions.updateLocation.name());
    }

    /**
     * Provider and status changes are ignored.
     */
    @Override public void onProviderEnabled(String s) {}
    @Override public void onProviderDisabled(String s) {}
    @Override public void onStatusChanged(String s, int i, Bundle bundle) {}
}
