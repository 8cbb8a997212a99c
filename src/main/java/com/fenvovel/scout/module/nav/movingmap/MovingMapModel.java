/*
 * Runs the moving-map screen's background actions. doInBackground sends action strings that start
 * with "common" to a search helper and parses all others as MovingMapActivity.Actions. Guidance
 * requests are sent as Messages to the nav guidance service's Messenger, which is awaited for up
 * to about 10 s, with replies routed to a callback. Detour, resume and recover all pass through
 * startNewRoute: it asks the map service for directions, checks a detour against the current
 * route, then stores the route and restarts guidance. The activity's intent extras are the shared
 * state: actions read their inputs from them and write results back, while failures go into the
 * returned ResponseStatus.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.location.Location;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.ReportIncidentRequest;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.R;
import com.fenvovel.scout.asset.app.ScoutMeAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataFactory;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceServiceConnection;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.service.scoutme.ScoutMeServiceException;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeShareETARequest;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeShareETAResponse;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeTinyUrlRequest;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Every action reads its inputs from the activity intent and writes its outputs back there, into
 * the DAOs, or into the ResponseStatus returned from doInBackground.
 */
class MovingMapModel extends BaseModel {

   /**
    * Time in ms of the last share-ETA attempt. It starts at 0, so the first call always passes the
    * 10-second throttle in buildShareEtaRequest.
    */
   private long lastUpdateShareEtaTime;
   private CommonSearchModelHelper commonSearchModelHelper;
    /**
     * Each guidance message wraps this callback in a new Messenger as replyTo, so the service's
     * replies reach the activity's callback.
     */
    private MovingMapNavGuidanceCallback movingMapNavGuidanceCallback;

   public MovingMapModel(MovingMapActivity movingMapActivity) {        
        super(movingMapActivity);
        movingMapNavGuidanceCallback = new MovingMapNavGuidanceCallback(movingMapActivity);
        commonSearchModelHelper = new CommonSearchModelHelper(movingMapActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected ResponseStatus doInBackground(final String actionStr) {
        // This prefix is checked first so that helper actions never reach Actions.valueOf.
        if (actionStr.startsWith("common")) {
            return commonSearchModelHelper.doInBackground(actionStr);
        }

        final ResponseStatus responseStatus = new ResponseStatus();
        MovingMapActivity.Actions action = MovingMapActivity.Actions.valueOf(actionStr);
        switch (action) {
            case startEngine: {
                startEngine();
                break;
            }
            case replayAudio: {
                replayAudio();
                break;
            }
            case updateShareEta: {
                buildShareEtaRequest(responseStatus);
                break;
            }
            case startDetour: {
                // With no segment to avoid, the reroute goes to the stored detour destination, or
                // to the last trip destination if none is stored. With a segment, the destination
                // comes from the intent, and avoid edges are used only if that destination is
                // non-null.
                GuidanceSegment guidanceSegmentToAvoid = getIntent().getParcelableExtra(MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                ArrayList<Edge> edges = null;
                Entity detourDestination;
                if (guidanceSegmentToAvoid == null) {
                    detourDestination = DashboardDao.getInstance().getLastTripDetourDest();
                    if (detourDestination == null) {
                        detourDestination = DashboardDao.getInstance().getLastTripDest();
                    }
                }
                else {
                    detourDestination = getIntent().getParcelableExtra(MovingMapActivity.Keys.destination.name());
                    if (detourDestination != null) {
                        edges = guidanceSegmentToAvoid.getEdges();
                    }
                }
                // The label "DoNavigation" makes startNewRoute set the DETOUR trigger. Passing
                // actionStr lets it check for cancellation after the directions call.
                startNewRoute(detourDestination, "DoNavigation", responseStatus, edges, actionStr);
                break;
            }
            case resumeTripBeforeDetour: {
                // This is the destination saved by saveLastTripForDashboard when the engine
                // started; the label "ResumeTrip" maps to the RESUME_ROUTE trigger.
                Entity resumeTripDestination = DashboardDao.getInstance().getLastTripDestBeforeDetour();
                startNewRoute(resumeTripDestination, "ResumeTrip", responseStatus, null, actionStr);
                break;
            }
            case reportSpeedTrap: {
                reportSpeedTrap();
                break;
            }
            case recoverEngine: {
                recoverEngine(responseStatus);
                break;
            }
            case playIncidentAudio: {
            	final TrafficIncident incident = (TrafficIncident) getIntent().getParcelableExtra(MovingMapActivity.Keys.trafficListPlayIncident.name());
                playIncidentAudio(incident);
                break;
            }
            case requestTinyUrl: {
                requestTinyUrl(responseStatus);
                break;
            }
        }

        return responseStatus;
    }
    
    /**
     * The isIncidentAudioPlaying extra acts as a guard. It is set to true before the send and
     * never cleared in this method, so repeat calls return early until other code resets it.
     */
    private void playIncidentAudio(final TrafficIncident incident) {
        if (getIntent().getBooleanExtra(MovingMapActivity.Keys.isIncidentAudioPlaying.name(), false)) {
            return;
        }
        getIntent().putExtra(MovingMapActivity.Keys.isIncidentAudioPlaying.name(), true);
        TnLog.log(LogPriority.debug, getClass(), "start playIncidentAudio()");
        // This can block for up to about 10 s. If it still returns null, nothing is sent, but the
        // playing flag stays set.
        Messenger messenger = getNavGuidanceMessenger();
        if (messenger != null) {
            TnLog.log(LogPriority.debug, getClass(), "send playIncidentAudio()");
            // The message's what field is the ordinal of the request enum, so its order must match
            // what the service switches on.
            Message msg = Message.obtain(null, NavGuidanceService.Requests.playIncidentAudio.ordinal());
            msg.replyTo = new Messenger(movingMapNavGuidanceCallback);
            msg.getData().putParcelable(NavGuidanceService.RequestKeys.trafficListPlayIncident.name(), incident);
            try {
                messenger.send(msg);
            } 
            catch (RemoteException e) {
                TnLog.log(LogPriority.warn, getClass(), "playIncidentAudio()", e);
            }
        }
    	}

    /**
     * Builds the startNavigation message. The entity passed as originalEntity is stored under the
     * destination key, and both callers pass the trip destination.
     */
    private void startNavGuidanceListener(boolean isDefaultSelectedRoute, Route selectedRoute, Entity originalEntity,
            RouteStyle routeStyle) {    	
        TnLog.log(LogPriority.debug, getClass(), "start startNavGuidanceListener()");
        Messenger messenger = getNavGuidanceMessenger();
        if (messenger != null) {
            TnLog.log(LogPriority.debug, getClass(), "send startNavGuidanceListener()");
            Message msg = Message.obtain(null, NavGuidanceService.Requests.startNavigation.ordinal());
            msg.replyTo = new Messenger(movingMapNavGuidanceCallback);
            msg.getData().putBoolean(NavGuidanceService.RequestKeys.isDefaultSelectedRoute.name(), isDefaultSelectedRoute);
            msg.getData().putParcelable(NavGuidanceService.RequestKeys.route.name(), selectedRoute);
            msg.getData().putParcelable(NavGuidanceService.RequestKeys.destination.name(), originalEntity);
            // When the style is null, the key is left out entirely rather than sent empty.
            if (routeStyle != null) {
                msg.getData().putString(NavGuidanceService.RequestKeys.routeStyle.name(), routeStyle.name());
            }
            try {
                messenger.send(msg);
            } 
            catch (RemoteException e) {
                TnLog.log(LogPriority.warn, getClass(), "startNavGuidanceListener()", e);
            }
        }
    }

    /**
     * Polls every 200 ms until the service Messenger exists or 10,000 ms have passed, then returns
     * one last lookup, which may still be null. For example, if the service binds after 1.1 s, the
     * loop returns after the sixth sleep at about 1.2 s. An interrupt is only logged and polling
     * goes on. This blocks the calling thread, which here is the doInBackground path.
     */
    private Messenger getNavGuidanceMessenger() {
        long start = System.currentTimeMillis();
        while (NavGuidanceServiceConnection.getInstance().getServiceMessenger() == null
                && (System.currentTimeMillis() - start) <= 10 * 1000) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                TnLog.log(LogPriority.debug, getClass(), "getNavGuidanceMessenger()", e);
            }
        }
        return NavGuidanceServiceConnection.getInstance().getServiceMessenger();
    }
    
    /**
     * Records the trip in MovingMapDao, starts guidance, pauses, then gives the route to the
     * location manager and resets the dashboard's detour state.
     */
    private void startEngine() {
        final long start = System.currentTimeMillis();
        final boolean isDefaultRoute = getIntent().getBooleanExtra(MovingMapActivity.Keys.isDefaultRoute.name(), false);
        final Route selectedRoute = getIntent().getParcelableExtra(MovingMapActivity.Keys.selectedRoute.name());
        final Entity originalEntity = getIntent().getParcelableExtra(MovingMapActivity.Keys.original.name());
        final Entity destinationEntity = getIntent().getParcelableExtra(MovingMapActivity.Keys.destination.name());
        // The style travels as its enum name and is converted back with valueOf; when the extra is
        // absent, the style is null.
        final RouteStyle routeStyle = getIntent().hasExtra(MovingMapActivity.Keys.routeStyle.name()) ? 
                RouteStyle.valueOf(getIntent().getStringExtra(MovingMapActivity.Keys.routeStyle.name())) : null;

        MovingMapDao.getInstance().setLastTripOriginal(originalEntity);
        MovingMapDao.getInstance().setLastTripDestination(destinationEntity);
        // The selectedRoute extra must be present, since its travel distance is read here.
        MovingMapDao.getInstance().setLastTripDistance(selectedRoute.getRouteInfo().getTravelDistanceInMeters());
        
        startNavGuidanceListener(isDefaultRoute, selectedRoute, destinationEntity, routeStyle);
        
        try {
            // wait until 450 ms have passed since start, but at least 100 ms
            long sleepMs = 450 - (System.currentTimeMillis() - start);
            // If 120 ms have passed, sleepMs is 330. If 500 ms have passed, sleepMs is -50, which
            // falls to the 100 ms floor.
            Thread.sleep(sleepMs <= 0 ? 100 : sleepMs);
        } catch (InterruptedException e) {
            TnLog.log(LogPriority.warn, getClass(), "startEngine", e);
        }

        // The route reaches the location manager only after the guidance start message and the
        // pause.
        TnLocationManager.getInstance().setRoute(selectedRoute, 0, 0, 0, 0);
        // Both detour entries are removed before saveLastTripForDashboard writes the before-detour
        // destination. Reversing the order would delete the value just saved.
        DashboardDao.getInstance().removeLastTripDestBeforeDetour();
        DashboardDao.getInstance().removeLastTripDetourDest();
        saveLastTripForDashboard(destinationEntity);
    }

    /**
     * startNewRoute reads its origin from the currentVehicleLocation extra, so the last known fix
     * is written there first. The null actionStr turns off the cancellation check.
     */
    private void recoverEngine(ResponseStatus responseStatus) {
        final Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
        getIntent().putExtra(MovingMapActivity.Keys.currentVehicleLocation.name(), currentLocation);        
        Entity destination = MovingMapDao.getInstance().getLastTripDestination();

        startNewRoute(destination, "recoverEngine", responseStatus, null, null);
    }

    private void replayAudio() {    	
        // Nothing is replayed while the audio player is busy, so playback never overlaps.
        if (TnAudioPlayer.getInstance().isBusy()) {
            return;
        }
        TnLog.log(LogPriority.debug, getClass(), "start replayAudio()");
    	Messenger messenger = getNavGuidanceMessenger();
        if (messenger != null) {
        	TnLog.log(LogPriority.debug, getClass(), "send replayAudio()");
            Message replyInd = Message.obtain(null, NavGuidanceService.Requests.replayAudio.ordinal());
            replyInd.replyTo = new Messenger(movingMapNavGuidanceCallback);        
            try {
                messenger.send(replyInd);
            } 
            catch (RemoteException e) {
                TnLog.log(LogPriority.warn, getClass(), "replayAudio()", e);
            }
        }
    }

    /**
     * Stores the destination that resumeTripBeforeDetour later reads, along with the trip time.
     */
    private void saveLastTripForDashboard(Entity destination) {
        DashboardDao.getInstance().setLastTripDestBeforeDetour(destination);
        DashboardDao.getInstance().setLastUpdated(0);
        DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
    }

    /**
     * Builds a single-route directions request from the vehicle location to the destination and
     * adds any avoid edges. If the response is accepted, it stores the route in the intent and
     * DAOs, sets the logshed trigger and restarts guidance. Service and JSON errors set the
     * unavailable message instead.
     */
    private void startNewRoute(Entity destination, String action, ResponseStatus responseStatus,
                               ArrayList<Edge> avoidEdges, String actionStr) {
        // Queued audio is cancelled before rerouting.
        TnAudioPlayer.getInstance().cancelAll();

        final RouteRequest request = new RouteRequest();
        DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
        // The destination is recorded as a recent stop before the request is made, whatever its
        // outcome.
        UserItemDao.getInstance().addUserItem(destination, SystemMarker.RECENT_STOP);

        final com.fenvovel.map.vo.Location origLocation = new com.fenvovel.map.vo.Location();
        
        // The origin and heading both come from this extra, which every caller expects to be set.
        Location currentLocation = (Location) getIntent().getParcelableExtra(MovingMapActivity.Keys.currentVehicleLocation.name());
        
        final LatLon latlon = new LatLon();
        latlon.setLat(currentLocation.getLatitude());
        latlon.setLon(currentLocation.getLongitude());
        origLocation.setLatLon(latlon);
        request.setOrigin(origLocation);
        // The bearing is truncated to an int, for example 271.8 to 271; -1 is sent when the fix
        // has no bearing.
        request.setHeading(currentLocation.hasBearing() ? (int) currentLocation.getBearing() : -1);
        com.fenvovel.map.vo.Location destLocation = new com.fenvovel.map.vo.Location();
        destLocation.setLatLon(EntityUtil.getNavLocationForEntity(destination).getLatLon());
        destLocation.setAddress(destination.getAddress());
        request.setDestination(destLocation);
        // Edge detail matters because isDetourSegmentSuccessful reads the returned route's edges
        // and their map edge ids.
        request.setEdgeDetail(true);
        request.setMaxRouteNumber(1);
        request.setLaneInfo(true);
        request.setSpeedLimit(true);
        request.setWithTrafficId(true);

        RouteOption option = NavigationHelper.getSessionRouteOption();
        RouteStyle style = NavigationHelper.getSessionRouteStyle();
        
        // The map edge ids of every avoided edge are added to the try-avoid list of the session
        // option returned here.
        if (avoidEdges != null && avoidEdges.size() > 0) {
            for (Edge edge : avoidEdges) {
                option.getTryAvoidEdgeIds().addAll(edge.getMapEdgeIds());
            }
        }
        
        request.setStyle(style);

        request.setOption(option);

        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        request.setContext(serviceContext);
        try {
            RouteResponse response = ServiceManager.getInstance().getMapService().directions(request);
            // After the blocking call, a cancelled action returns with no changes to the intent or
            // DAOs and no route event logged.
            if (actionStr != null && isAsyncCancelled(actionStr)) {
                return;
            }

            int statusCode = response.getStatus().getStatusCode();
            // A response is used only when the status is Ok and at least one route came back; the
            // first route is taken.
            if (statusCode == MapServiceStatus.Ok.value() && response.getRoutes() != null && !response.getRoutes().isEmpty()) {
                Route route = response.getRoutes().get(0);
                GuidanceSegment guidanceSegmentToAvoid = getIntent().getParcelableExtra(MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                // Validate avoid section
                boolean avoidSectionResult;
                // A plain reroute with no segment to avoid is accepted without checks, but a
                // detour must pass isDetourSegmentSuccessful.
                if (guidanceSegmentToAvoid == null) {
                	avoidSectionResult = false;
				}
				else {
					avoidSectionResult = isDetourSegmentSuccessful(route)  ;
				}
				TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "Avoid segment result = " + avoidSectionResult);
				// This flag is true only when a segment was avoided and the detour passed the
				// check.
				getIntent().putExtra(MovingMapActivity.Keys.guidanceSegmentDetourFlag.name(), guidanceSegmentToAvoid != null && avoidSectionResult);
                // When a detour fails the check, the new route is dropped: no extras, DAO or
                // guidance updates happen, and only the route event below is logged.
                if (avoidSectionResult || guidanceSegmentToAvoid == null) {
                    getIntent().putExtra(MovingMapActivity.Keys.newRoute.name(), route);
                    TnLocationManager.getInstance().setRoute(route, 0, 0, 0, 0);
                    // The new origin entity holds only the request's origin coordinates.
                    Entity original = new Entity();
                    original.setRooftopGeocode(latlon);
                    getIntent().putExtra(MovingMapActivity.Keys.original.name(), original);
                    MovingMapDao.getInstance().setLastTripOriginal(original);
                    MovingMapDao.getInstance().setLastTripDestination(destination);
                    MovingMapDao.getInstance().setLastTripDistance(route.getRouteInfo().getTravelDistanceInMeters());

                    // "ResumeTrip" sets RESUME_ROUTE and "DoNavigation" sets DETOUR. Any other
                    // label, such as "recoverEngine", leaves the trigger null.
                    LogshedConstants.RouteTriggerType trigger = null;
                    if (action.equals("ResumeTrip")) {
                        trigger = LogshedConstants.RouteTriggerType.RESUME_ROUTE;
                    } else if (action.equals("DoNavigation")) {
                            trigger = LogshedConstants.RouteTriggerType.DETOUR;
                    }
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(trigger);

                    final long routeTime = response.getResponseTime();
                    TnLogshedLog.processRouteCreationLog(route, original, destination, 0, routeTime);

                    // Guidance restarts with the new route, marked as the default selection.
                    startNavGuidanceListener(true, route, destination, style);
                }
            }
            // This is logged for every response that arrives, including non-Ok statuses and
            // rejected detours.
            TnDomainLogHelper.logRouteEvent(serviceContext, statusCode, origLocation, destLocation, destination, request.getStyle(), response,  request.isEtaOnly(), action);
        } 
        catch (MapServiceException e) {
            TnLog.log(LogPriority.warn, this.getClass(), "startDetour", e);
            responseStatus.setMessage(getString(R.string.serviceUnavailableError));
        }
        catch (JSONException e) {
            TnLog.log(LogPriority.warn, this.getClass(), "startDetour", e);
            responseStatus.setMessage(getString(R.string.serviceUnavailableError));
        }
    }

    /**
     * The confirmation audio plays even when there is no location. Only with a location is an
     * incident reported at the vehicle's coordinates, and a service failure there is logged
     * without touching any ResponseStatus.
     */
    private void reportSpeedTrap() {
        TnAudioPlayer.getInstance().play(getApplication(), "speedTrap", AudioDataFactory.getInstance().getReportSpeedTrap(), null);

        Location currentLocation = (Location) getIntent().getParcelableExtra(MovingMapActivity.Keys.currentVehicleLocation.name());

        if (currentLocation != null) {
            final TrafficIncident incident = new TrafficIncident();
            incident.setIncidentType("SPEED TRAP");
            final LatLon latlon = new LatLon();
            latlon.setLat(currentLocation.getLatitude());
            latlon.setLon(currentLocation.getLongitude());
            incident.setIncidentLocation(latlon);

            final ReportIncidentRequest request = new ReportIncidentRequest();
            ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("reportIncident");
            request.setContext(serviceContext);
            request.setIncident(incident);
            String userId = ScoutContextHelper.getInstance().getUserId();
            request.setUserId(userId);
            try {
                ServiceManager.getInstance().getMapService().reportIncident(request);
            } 
            catch (MapServiceException e) {
                TnLog.log(LogPriority.warn, this.getClass(), "reportSpeedTrap", e);
            }
        }
    }

    /**
     * Sends at most one share-ETA update every 10 s. For example, if the last update was at 100000
     * ms, a call at 105000 returns (5000 < 10000) and a call at 110000 goes ahead. The timestamp
     * is updated before the other checks, so a call that later finds no session key or location
     * still uses up the window.
     */
    private void buildShareEtaRequest(ResponseStatus responseStatus) {
        if (System.currentTimeMillis() - lastUpdateShareEtaTime < 10 * 1000) {
            return;
        }
        lastUpdateShareEtaTime = System.currentTimeMillis();

        String url = getIntent().getStringExtra(MovingMapActivity.Keys.shareEtaTinyUrl.name());
        // A null URL gives an empty key, which stops the update here.
        String sessionKey = getSessionKey(url);
        if (sessionKey == null || sessionKey.trim().length() == 0) {
            return;
        }

        String statusText;
        boolean hasArrived = getIntent().getBooleanExtra(MovingMapActivity.Keys.isArrived.name(), false);
        if (hasArrived) {
            statusText = getString(R.string.arrivedMessage);
        }
        else {
            statusText = getString(R.string.onTheWayMessage);
        }

        Location currentLocation = getIntent().getParcelableExtra(MovingMapActivity.Keys.currentVehicleLocation.name());
        // The time defaults to 0 when the extra is absent and is sent in whole seconds, for
        // example 754321 ms becomes 754.
        int currentTimeToDestinationInMilliSeconds = getIntent().getIntExtra(MovingMapActivity.Keys.currentTimeToDestinationInMilliSeconds.name(), 0);
        String routeId = getIntent().getStringExtra(MovingMapActivity.Keys.routeRequestId.name());

        UserProfileDao userProfileDao = UserProfileDao.getInstance();
        String friendlyName;
        // Email/password accounts send first and last name joined by a space; all other credential
        // types send a fixed string resource.
        if (UserContextDao.getInstance().getUserCrendentials().getType() == CredentialType.SGL_EMAIL_PASSWORD) {
            friendlyName = userProfileDao.getProfileValue(UserProfileDao.ProfileKeys.user_profile_firstName) + " " + userProfileDao.getProfileValue(UserProfileDao.ProfileKeys.user_profile_lastName);
        }
        else {
            friendlyName = getString(R.string.sns);
        }

        if (currentLocation != null) {
            ScoutMeShareETARequest request = new ScoutMeShareETARequest();
            double lat = currentLocation.getLatitude();
            double lon = currentLocation.getLongitude();
            // For example, a speed of 11.13 gives 11.13 * 10 / 1.113 = 100, and any fraction is
            // dropped by the cast.
            int mph = (int) (currentLocation.getSpeed() * 10 / 1.113);
            // The cast applies before the multiply, and the shift applies last. For example, 20.7
            // becomes 20, 20 * 7358 = 147160, and 147160 >> 13 = 17.
            int accuracy = (int) currentLocation.getAccuracy() * 7358 >> 13;

            request.setRouteId(routeId);
            request.setAccuracy(String.valueOf(accuracy));
            request.setEta("" + currentTimeToDestinationInMilliSeconds / 1000);
            request.setLat(String.valueOf(lat));
            request.setLon(String.valueOf(lon));
            request.setSpeed(String.valueOf(mph));
            request.setUserName(friendlyName);
            request.setSession(sessionKey);
            request.setStatus(statusText);

            try {
                ScoutMeShareETAResponse response = ServiceManager.getInstance().getScoutMeService().shareETA(request);
                // Only a non-OK status is copied into responseStatus; a successful call leaves it
                // untouched.
                if (response.getStatus().getStatusCode() != EntityServiceStatus.OK.value()) {
                    responseStatus.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
                }
            } catch (ScoutMeServiceException sme) {
                responseStatus.setMessage(getString(R.string.serviceUnavailableError));
            }
        }
    }
    
    /**
     * Accepts a detour when the detour starts on the part of the current route still ahead, and at
     * least 100 m of its edges lie off that part. With no current route or paths to compare, the
     * detour is accepted.
     */
    private boolean isDetourSegmentSuccessful(Route detourRoute) {
		Route currentRoute = getIntent().getParcelableExtra(MovingMapActivity.Keys.selectedRoute
		        .name());
		if (currentRoute != null && currentRoute.getPaths() != null
		        && currentRoute.getPaths().size() > 0) {

			Path currentPath = currentRoute.getPaths().get(0);
			// Get the segments from the route
			int currentSegmentIndex = getIntent().getIntExtra(
			        MovingMapActivity.Keys.currentSegmentIndex.name(), 0);
			// The segment index comes from the intent and defaults to 0, which means the whole
			// current path is used.
			int segmentsSize = currentPath.getGuidanceSegments().size();

			// Collect the remaining edges of the current route
			Map<String, Edge> avoidListMap = new HashMap<String, Edge>();
			// Segments already passed are left out, so driving back over them counts as new
			// distance.
			for (int j = currentSegmentIndex; j < segmentsSize; ++j) {
				for (Edge edge : currentPath.getGuidanceSegments().get(j).getEdges()) {
					for (String key : edge.getMapEdgeIds()) {
						// Only key presence is checked later; the Edge values are never read.
						avoidListMap.put(key, edge);
					}
				}
			}

			// if the detour does not start on the current route, the detour
			// is considered failed
			Path detourPath = detourRoute.getPaths().get(0);
			// If the detour's first edge id is not on the remaining current route, the detour
			// fails right away.
			Edge firstEdgeForBothRoutes = detourPath.getGuidanceSegments().get(0).getEdges()
			        .get(0);
			String firstEdgeMapID = firstEdgeForBothRoutes.getMapEdgeIds().get(0);
			if (!avoidListMap.containsKey(firstEdgeMapID)) {
				return false;
			}

			// Calculate the different length between the two routes to
			// determine the amount of changes
			// Detour succeeds if at least 100 meters differ from the current route
			int differentLength = 0;
			for (GuidanceSegment gSegment : detourPath.getGuidanceSegments()) {
				// Iterate all the edges to find if there is one edge exist in
				// the original journey
				for (Edge edge : gSegment.getEdges()) {
					boolean foundInOriginal = false;
					// An edge counts as shared if any one of its ids is found on the remaining
					// route.
					for (String key : edge.getMapEdgeIds()) {
						if (avoidListMap.containsKey(key)) {
							foundInOriginal = true;
							break;
						}
					}
					if (!foundInOriginal) {
						// For example, off-route edges of 60 m and 50 m sum to 110, which passes;
						// a single 60 m edge fails.
						differentLength += edge.getLengthInMeter();
					}
				}
			}
			if (differentLength >= 100) {
				return true;
			}
			return false;
		}
		else {
			return true;
		}
	}

    /**
     * Returns the text after the last "/", so "a/b/abc" gives "abc". split drops trailing empty
     * strings, so "a/b/" gives "b". A string made only of slashes splits to an empty array; the
     * index then throws, and the empty default is kept.
     */
    private String getSessionKey(String url) {
        String sessionKey = "";
        if (url != null) {
            try {
                String[] parts = url.split("/");
                sessionKey = parts[parts.length - 1];
            }
            catch (Exception e) {
                // ignore
            }
        }

        return sessionKey;
    }

    /**
     * The product token comes from config. The data token and name are filled only when the
     * destination extra is present, and the resulting tiny URL is stored in the tinyUrl extra.
     */
    private void requestTinyUrl(ResponseStatus responseStatus) {
        ScoutMeTinyUrlRequest request = new ScoutMeTinyUrlRequest();
        request.setProductToken(ScoutMeAsset.getInstance().getScoutMeConfig().getProperty("scoutMe.token"));

        Entity entity = getIntent().getParcelableExtra(MovingMapActivity.Keys.destination.name());
        if (entity != null) {
            String address = AddressUtil.formulateAddress(entity.getAddress());

            LatLon coordinate = EntityUtil.getNavLocationForEntity(entity).getLatLon();
            request.setDataToken(address + "@" + coordinate.getLat() + "," + coordinate.getLon());
            request.setName(entity.getName());

        }

        try {
            String tinyUrl = ServiceManager.getInstance().getScoutMeService().requestTinyUrl(request).getTinyUrl();

            getIntent().putExtra(MovingMapActivity.Keys.tinyUrl.name(), tinyUrl);
        } 
        catch (ScoutMeServiceException sme) {
            // On failure, the tinyUrl extra is left as it was and only the message is set.
            responseStatus.setMessage(getString(R.string.serviceUnavailableError));
        }
    }
}
