/*
 * Holds one navigation session in static fields and passes commands to the guidance service
 * through a Messenger. routePlan stores the destination, candidate routes and options.
 * startNavigation then picks one route by its "routeN" id, logs the start and sends the route to
 * the service. cacheNavStatus and transferNav instead rebuild that state from the service's own
 * trip. While guiding, the callback's path, segment and edge indexes drive getRoutePath,
 * currentRouteInfo and the traffic JSON summary, and checkAlternativeRoute requests one detour
 * that acceptNewRoute can send. stopNavigation logs totals, saves or clears the resume-trip
 * destination and resets the cached state.
 */
package com.fenvovel.scout.module.spi;

import android.location.Location;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.NavEndLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceServiceConnection;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceUtil;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so all instances of this class read and change the same session.
 */
public class SPINavModel {
	/**
	 * Start point passed to the nav-start log; stopNavigation sets it back to null.
	 */
	private static LatLon origin;
	private static UserItem destination;
	/**
	 * Candidate routes from routePlan; the position of an id in routeNames is its index here.
	 * After a successful start this is null until routePlan or cacheNavStatus sets it again.
	 */
	private static ArrayList<Route> routes;
	private static RouteOption routeOption;
	
	/**
	 * Last detour found by checkAlternativeRoute, and the route that acceptNewRoute(true) sends.
	 */
	private static Route adaptiveRoute;

	/**
	 * Given as replyTo on every request; its current path, segment and edge indexes and its
	 * isArrived and deviationRequested flags are read here.
	 */
	private static SPINavGuidanceCallback navGuidanceCallback = new SPINavGuidanceCallback();
	private static boolean isDefaultSelected = false;

	/**
	 * Index of the route chosen in startNavigation, or -1 when the id matched no name.
	 */
	private static int selectedIndex = -1;
	private static Route currentRoute = null;

	/**
	 * Remaining distance to the destination, -1 until set; stopNavigation uses it for the distance
	 * travelled and for the app-rating counter.
	 */
	private static int distanceToDestInMeter = -1;
	private static long navStartTime = 0;
	/**
	 * Id i names routes entry i, so "route1" selects index 1; only three planned ids exist.
	 */
	private static final String routeNames[] = {"route0", "route1", "route2"};
	
	public static void setDistanceToDestInMeter(int distanceToDestInMeter) {
		SPINavModel.distanceToDestInMeter = distanceToDestInMeter;
	}
	
	/**
	 * Resolves the id to a route, hands it to the location manager, records the start time and
	 * logs the start, then sends a start request to the guidance service. Returns false for an
	 * unknown id, when no messenger appears within the wait, or when the send fails. Returns true
	 * only after a successful send, which also stores the destination as a recent stop.
	 */
	boolean startNavigation(String routeId) {
		//get the index of route from route name
		selectedIndex = -1;
		for(int i = 0; i< routeNames.length; i++) {
			if(routeNames[i].equals(routeId)) {
				selectedIndex = i;
				break;
			}
		}
		if(selectedIndex<0) {
			return false;
		}
		// The planned list must have an entry at the chosen index, for example at least three
		// routes for "route2".
		Route route = routes.get(selectedIndex);
		TnLocationManager.getInstance().setRoute(routes.get(selectedIndex), 0, 0, 0, 0);

		currentRoute = route;
		navStartTime = System.currentTimeMillis();
		
		LatLon destLatLon = null;
		if(destination != null && destination.getEntity() != null) {
			destLatLon = EntityUtil.getNavLocationForEntity(destination.getEntity()).getLatLon();
		}
		int travelDist = 0;
		int travelTime = 0;
		if(route != null && route.getRouteInfo() != null) {
			travelTime = route.getRouteInfo().getTravelTimeInSeconds();
			travelDist = route.getRouteInfo().getTravelDistanceInMeters();
		}
		TnLogshedLog.processNavStartLog(origin, destLatLon, travelDist, travelTime, selectedIndex);
		
		// This may block for about ten seconds while it waits for the service connection.
		Messenger navMessage = getSPINavGuidanceMessenger();
		if(navMessage!=null) {
			TnLog.log(LogEnum.LogPriority.debug, getClass(), "send startNavGuidanceListener()");
			Message message = Message.obtain(null, NavGuidanceService.Requests.startNavigation.ordinal());
			message.replyTo = new Messenger(navGuidanceCallback);
			navGuidanceCallback.startNavigation();
			// Only "route0", at index 0, counts as the default route.
			message.getData().putBoolean(NavGuidanceService.RequestKeys.isDefaultSelectedRoute.name(), selectedIndex==0);
			message.getData().putParcelable(NavGuidanceService.RequestKeys.route.name(), routes.get(selectedIndex));
			message.getData().putParcelable(NavGuidanceService.RequestKeys.destination.name(), destination.getEntity());
			// The labelled display name is written to both the item and the entity; the
			// recent-stop record saved below uses it.
			Item item = destination.getItem();
			String name = AddressUtil.displayPoiNameWithLabel(destination.getEntity());
			item.setName(name);
			destination.setItem(item);
			destination.getEntity().setName(name);
			try {
				navMessage.send(message);
			} catch (RemoteException e) {
				TnLog.log(LogEnum.LogPriority.warn, getClass(), "showMapInNavigtionMode()", e);
				return false;
			}
			// The plan is cleared only after a successful send, so a failed send leaves routes in
			// place and the same id can be tried again.
			routes=null;
			UserItemDao.getInstance().addUserItem(destination.getEntity(), SystemMarker.RECENT_STOP, destination.getFacets());  // we use operation add item to insert the record
			return true;
		}
		return false;
	}

	/**
	 * Does nothing for false. For true it sends adaptiveRoute from the last checkAlternativeRoute
	 * call, which is null if no detour has been found yet; a failed send is only logged.
	 */
	void acceptNewRoute(boolean acceptNewRoute) {
		if(acceptNewRoute){
			Messenger navMessage = getSPINavGuidanceMessenger();
			if(navMessage!=null) {
				TnLog.log(LogEnum.LogPriority.debug, getClass(), "acceptNewRoute");
				Message message = Message.obtain(null, NavGuidanceService.Requests.adaptiveRoute.ordinal());
				navGuidanceCallback.startNavigation();
				message.replyTo = new Messenger(navGuidanceCallback);
				message.getData().putParcelable(NavGuidanceService.RequestKeys.route.name(), adaptiveRoute);
				try {
					navMessage.send(message);
				} catch (RemoteException e) {
					TnLog.log(LogEnum.LogPriority.warn, SPINavModel.class, "acceptNewRoute", e);
				}
			}
		}
	}
	
	/**
	 * Asks the service to unregister the callback; no cached state is cleared here.
	 */
	static void transferBackNav() {
		//un-register nav
		Messenger navMessage = getSPINavGuidanceMessenger();
		if(navMessage!=null) {
			Message message = Message.obtain(null, NavGuidanceService.Requests.unRegisterListener.ordinal());
			message.replyTo = new Messenger(navGuidanceCallback);
			try {
				TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "navMessage.send(message);");
				navMessage.send(message);
			} catch (RemoteException e) {
				TnLog.log(LogEnum.LogPriority.warn, SPINavModel.class, "transferBackNav", e);
			}
		}
	}
	
	/**
	 * Rebuilds destination and routes from the service's running trip, so routes then holds a
	 * single entry, the service's selected route at index 0. The item name falls back to the
	 * formatted address when the labelled name is empty. The service must have a destination,
	 * because it is used without a null check.
	 */
	static void cacheNavStatus() {
		//get destination and route
		Entity en = NavGuidanceService.getDestination();
		destination = new UserItem();
		en.setName(AddressUtil.displayPoiNameWithLabel(en));
		destination.setEntity(en);
		Item item = new Item();
		item.setCorrelationId(en.getEntityId());
		if(!TextUtils.isEmpty(en.getName())) {
			item.setName(en.getName());
		} else {
			item.setName(en.getAddress().getFormattedAddress());
		}
		destination.setItem(item);
		routes = new ArrayList<Route>();
		routes.add(NavGuidanceService.getSelectedRote());
	}

	/**
	 * Clears only the plan; origin, adaptiveRoute and currentRoute keep their values.
	 */
	static void clearNavStatusCache() {
		destination = null;
		routes = null;
		routeOption = null;
	}
	
	static void cacheOriginLocation(LatLon o) {
		origin = o;
	}
	
	static LatLon getOriginLocation() {
		return origin;
	}

	/**
	 * Restarts guidance with the route and default flag the service already holds, using the
	 * destination set by cacheNavStatus, so that method must run first. The recent stop is stored
	 * before the send, whether or not the send succeeds.
	 */
	static void transferNav() {
		Messenger navMessage = getSPINavGuidanceMessenger();
		if(navMessage!=null) {
			TnLog.log(LogEnum.LogPriority.debug, SPINavModel.class, "transferNav startNavGuidanceListener()");
			Message message = Message.obtain(null, NavGuidanceService.Requests.startNavigation.ordinal());
			message.replyTo = new Messenger(navGuidanceCallback);
			navGuidanceCallback.startNavigation();
			message.getData().putBoolean(NavGuidanceService.RequestKeys.isDefaultSelectedRoute.name(), NavGuidanceService.isDefaultSelectedRoute());
			message.getData().putParcelable(NavGuidanceService.RequestKeys.route.name(), NavGuidanceService.getSelectedRote());
			message.getData().putParcelable(NavGuidanceService.RequestKeys.destination.name(), destination.getEntity());
			UserItemDao.getInstance().addUserItem(destination.getEntity(), destination.getItem().getItemId(), SystemMarker.RECENT_STOP);  // we use operation add item to insert the record

			try {
				navMessage.send(message);
			} catch (RemoteException e) {
				TnLog.log(LogEnum.LogPriority.warn, SPINavModel.class, "transferNav", e);
			}
		}
	}
	/**
	 * Builds a request for a single fastest route using the planned options plus the edges and
	 * traffic incidents to avoid. The first route of an Ok response is stored in adaptiveRoute and
	 * returned. A different status, an empty route list or a MapServiceException gives null.
	 */
	static Route checkAlternativeRoute(ArrayList<GuidanceSegment> avoidingSegments ,ArrayList<TrafficIncident> trafficIds, boolean isAvoidTraffic) {
		// This is the same object held in routeOption, so the avoid settings added here stay on it
		// for later calls until the plan is cleared.
		RouteOption option = routeOption;
		if (option == null) {
			option = new RouteOption();
		}

		//avoid traffic
		if (isAvoidTraffic) {
			option.setAvoidTraffic(true);
		}

		//avoid edge ids
		if (avoidingSegments != null && avoidingSegments.size() > 0) {
			// Collects the map edge ids of every edge in every avoided segment into one flat list,
			// in order.
			ArrayList<String> edgeIds = new ArrayList<String>();
			for (GuidanceSegment segment : avoidingSegments) {
				for (Edge edge : segment.getEdges()) {
					edgeIds.addAll(edge.getMapEdgeIds());
				}
			}
			option.setTryAvoidEdgeIds(edgeIds);
		}

		//avoid traffic ids
		if (trafficIds != null && trafficIds.size() > 0) {
			ArrayList<String> tryAvoidTrafficIds = new ArrayList<String>();
			for (TrafficIncident incident : trafficIds) {
				TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "SPITrafficIncident Incident Id:" +incident.getTrafficIds());
				tryAvoidTrafficIds.addAll(incident.getTrafficIds());
			}
			option.setTryAvoidTrafficIds(tryAvoidTrafficIds);
		}

		RouteRequest request = new RouteRequest();
		TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "SPITrafficIncident Option:" + option.toString());
		request.setOption(option);
		request.setStyle(RouteStyle.Fastest);
		request.setMaxRouteNumber(1);
		request.setDestination(SPINavParser.toLocation(destination));
		request.setOrigin(SPINavParser.toLocation(""));
		request.setEtaOnly(false);
		request.setEdgeDetail(true);

		// Speed and bearing come from the last known fix, cut to whole numbers; for example 13.9
		// m/s becomes 13.
		Location location = TnLocationManager.getInstance().getLastKnownLocation();
		request.setSpeedInMps((int) location.getSpeed());
		request.setHeading((int) location.getBearing());
		request.setContext(ScoutContextHelper.getInstance().getServiceContext("RouteCalculation"));
		try {
			RouteResponse response = ServiceManager.getInstance().getMapService().directions(request);
			// Only the Ok status counts; any other status falls through to return null.
			if (response != null && response.getStatus().getStatusCode() == MapServiceStatus.Ok.value()) {
				TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "SPITrafficIncident checkAlternativeRoute success");
				if(response.getRoutes().size() > 0 ){
					adaptiveRoute = response.getRoutes().get(0);
					return adaptiveRoute;
				}
				return null;
			}
		} catch (MapServiceException e2) {
			TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "SPITrafficIncident checkAlternativeRoute fail" + e2.toString());
		}
		return null;
	}


	/**
	 * Saves the destination as the last trip's detour destination, with the current time, an empty
	 * ETA and a last-updated value of 0. Does nothing when there is no destination.
	 */
	void saveResumeTrip() {
		if (destination != null) {
			TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "save destination to resume trip: " + destination.toString());
			DashboardDao.getInstance().setLastTripDetourDest(destination.getEntity());
			DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
			DashboardDao.getInstance().setLastTripEta("");
			DashboardDao.getInstance().setLastUpdated(0);			
		}
	}
	/**
	 * Feeds the app-rating counter, logs the end of the trip, then either clears the resume trip
	 * on arrival or saves the destination for resuming. Finally it resets the cached session and
	 * stops the service.
	 */
	void stopNavigation() {
		// A stop with no trip under guidance (none started, or already ended) has no route to count.
		if (navGuidanceCallback != null && NavGuidanceService.getSelectedRote() != null
				&& ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
			int totalDist = NavGuidanceService.getSelectedRote().getRouteInfo().getTravelDistanceInMeters();
			ConfigurableFeaturesManager.getInstance().getAppRatingFeatureManager().handleIncreaseCounter(false, navGuidanceCallback.deviationRequested, navGuidanceCallback.isArrived,
					totalDist, distanceToDestInMeter);
		}
		int travelDist = 0;
		// currentRoute is taken and cleared first, so a second stop logs zero time and distance.
		Route curRoute = currentRoute;
		currentRoute = null;
		int travelTime = 0;
		if(curRoute != null &&  curRoute.getRouteInfo() != null) {
			// Time is counted in whole seconds since startNavigation. Distance is the route length
			// minus what remains; for example a 12000 m route with 3000 m left gives 9000 m.
			travelTime = (int)((System.currentTimeMillis() - navStartTime)/1000);
			travelDist = curRoute.getRouteInfo().getTravelDistanceInMeters() - distanceToDestInMeter;
		}
		TnLogshedLog.processNavEndLog(NavEndLog.CausedByType.STOP, travelDist, 
				distanceToDestInMeter, travelTime);
		
		// After arrival the resume-trip entry is removed; otherwise the destination is saved in
		// the same way as saveResumeTrip.
		if(navGuidanceCallback!=null && navGuidanceCallback.isArrived ){
			DashboardDao.getInstance().removeLastTripDest();
		}else{
			if (destination != null) {
				TnLog.log(LogEnum.LogPriority.info, SPINavModel.class, "stopNavigation destination: " + destination.toString());
				DashboardDao.getInstance().setLastTripDetourDest(destination.getEntity());
				DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
				DashboardDao.getInstance().setLastTripEta("");
				DashboardDao.getInstance().setLastUpdated(0);
			}
		}
		// The cached session is reset before the service is told to stop.
		destination = null;
		routes = null;
		routeOption = null;
		SPINavModel.cacheOriginLocation(null);
		NavGuidanceService.stopNavigation();
	}
	

	/**
	 * Stores the plan that startNavigation and checkAlternativeRoute read later; routes must not
	 * be null, because its size is logged.
	 */
	void routePlan(UserItem destination, ArrayList<Route> routes, RouteOption routeOption){
		SPINavModel.destination =  destination;
		SPINavModel.routes = routes;
		SPINavModel.routeOption = routeOption;
		System.out.println("SPIDebug: save route plan, routes size: " + routes.size() + "route info is " + routes.toString());
	}

	/**
	 * During navigation this returns the service route's path at the callback's current path
	 * index, when that index is in range. Otherwise it returns the first path of the planned route
	 * named by the id; for example "route1" gives the first path of routes index 1. An unknown id
	 * gives null.
	 */
	public static Path getRoutePath(String routeId) {
		if(NavGuidanceService.isInNavigationMode()) {
			ArrayList<Path> paths = NavGuidanceService.getSelectedRote().getPaths();
			if(navGuidanceCallback.currentPathIndex.intValue()<paths.size()) {
				return  paths.get(navGuidanceCallback.currentPathIndex);
			}
		}
		//get route number from route id
		int routeNumber = -1;
		for(int i =0; i< routeNames.length; i++) {
			if(routeNames[i].equals(routeId)) {
				routeNumber = i;
				break;
			}
		}
		if(routeNumber < 0) {
			return null;
		}
		ArrayList<Path> paths =routes.get(routeNumber).getPaths(); 
		return paths.get(0);
	}
	
	/**
	 * Fills a three-element array with the current path, segment and edge indexes; an array of any
	 * other length is left as it is. Returns the service's selected route, which may be null.
	 */
	Route currentRouteInfo(Integer[] segmentIndex) {
		if(3==segmentIndex.length) {
			segmentIndex[0]=navGuidanceCallback.currentPathIndex;
			segmentIndex[1]=navGuidanceCallback.currentSegmentIndex;
			segmentIndex[2]=navGuidanceCallback.currentEdgeIndex;
		}
		return NavGuidanceService.getSelectedRote(); 
	}

	/**
	 * Summarises traffic from the current position to the end of the current path. For each
	 * remaining segment it adds one flow record when any edge has flow data, and it adds every
	 * incident tagged with its segment index. Returns null when there is no route, the path index
	 * is out of range, or JSON building fails.
	 */
	JSONObject getCurrentTrafficInfoJson() {

		Integer[] segmentIndex = new Integer[3];
		Route route = currentRouteInfo(segmentIndex);
		if(route ==null) {
			return null;
		}
		Integer pathIndex = segmentIndex[0];
		Integer curSegmentIndex= segmentIndex[1];
		Integer curEdgeIndex = segmentIndex[2];
		if(pathIndex <  route.getPaths().size()) {
			try {
				JSONArray trafficFlow = new JSONArray();
				JSONArray trafficIncidents = new JSONArray();
				Path path = route.getPaths().get(pathIndex);
				for(int segmentIndex1 = curSegmentIndex; segmentIndex1 < path.getGuidanceSegments().size(); segmentIndex1++) {
					double maxSpeed = 0;
					double minSpeed = 0;
					double averageSpeed = 0;
					int trafficLevel = 0;
					double freeFlowTime = 0;
					double realTimes = 0;
					int length = 0;
					boolean hasFlow = false;
					GuidanceSegment segment = path.getGuidanceSegments().get(segmentIndex1);
					int startEdge = 0;
					// Only the current segment starts at the current edge; later segments start at
					// edge 0.
					if(segmentIndex1 == curSegmentIndex) {
						startEdge = curEdgeIndex;
					}
					for(int edgeIndex = startEdge; edgeIndex < segment.getEdges().size(); edgeIndex++) {
						Edge edge = segment.getEdges().get(edgeIndex);
						freeFlowTime +=  NavGuidanceUtil.calculateStaticETA(edge);
						realTimes += NavGuidanceUtil.calculateDynamicETA(edge);
						length += edge.getLengthInMeter();
						// Every edge adds to the time and length totals, but only edges with a
						// traffic id add flow data and incidents.
						if(!TextUtils.isEmpty(edge.getTrafficId())) {
							if(edge.getFlow() != null) {
								double speed = edge.getFlow().getSpeedInMps();
								// The first edge with flow sets minimum, maximum and level; later
								// edges widen the range, and the level keeps the highest value.
								if(!hasFlow) {
									hasFlow = true;
									minSpeed = speed;
									maxSpeed = minSpeed;
									trafficLevel = edge.getFlow().getTrafficLevel();
								} else {
									if(minSpeed > speed) {
										minSpeed = speed;
									}
									if(maxSpeed < speed) {
										maxSpeed = speed;
									}
									if(trafficLevel < edge.getFlow().getTrafficLevel()) {
										trafficLevel = edge.getFlow().getTrafficLevel();
									}
								}
							}
							if(edge.getTrafficIncidents()!= null) {
								Iterator<TrafficIncident> ite = edge.getTrafficIncidents().iterator();
								while (ite.hasNext()) {
									TrafficIncident incident = ite.next();
									if(incident == null) {
										continue;
									}
									JSONObject temp = SPINavParser.toJsonTrafficIncident(incident);
									if(temp == null) {
										continue;
									}
									temp.put("segment_index", segmentIndex1);
									trafficIncidents.put(temp);
								}
							}
						}
					}
					if(hasFlow) {
						JSONObject jFlow = new JSONObject();
						jFlow.put("max_speed_in_mps", maxSpeed);
						jFlow.put("min_speed_in_mps", minSpeed);
						// Speeds are total length over total time; for example 600 m over 60 s of
						// dynamic ETA gives 10 m/s, and the free-flow speed uses the static ETA
						// the same way.
						averageSpeed = length/realTimes;
						jFlow.put("average_speed_in_mps", averageSpeed);
						jFlow.put("traffic_level", trafficLevel);
						double freeFlowSpeed = length/freeFlowTime;
						jFlow.put("free_flow_speed_in_mps", freeFlowSpeed);
						jFlow.put("segment_index", segmentIndex1);
						trafficFlow.put(jFlow);
					}
				}
				JSONObject jTrafficInfo = new JSONObject();
				jTrafficInfo.put("traffic_flow", trafficFlow);
				jTrafficInfo.put("traffic_incident", trafficIncidents);
				return jTrafficInfo;
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	// waits up to 10 seconds for the guidance service messenger to become available
	private static Messenger getSPINavGuidanceMessenger() {
		// Polls every 200 ms. An interrupt is logged and the loop keeps going; the result is
		// whatever the connection holds at the end, which may be null.
		long beginTime = System.currentTimeMillis();
		while(true) {
			Messenger m = NavGuidanceServiceConnection.getInstance().getServiceMessenger();
			long curTime = System.currentTimeMillis();
			if(m!=null) {
				break;
			}
			if((curTime-beginTime)>10*1000) {
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				
				TnLog.log(LogEnum.LogPriority.debug, SPINavModel.class, "getSPINavGuidanceMessenger()", e);
			}
		}
		return NavGuidanceServiceConnection.getInstance().getServiceMessenger();
	}

	/**
	 * Maps a route index back to its id; an index outside 0 to 2 gives null.
	 */
	static String getRouteName(Integer index) {
		if(index >=0 && index < routeNames.length) {
			return routeNames[index];
		}
		return null;
	}

	/**
	 * With three names this gives "route3", one past the planned ids, so startNavigation and
	 * getRoutePath never match it to a planned route.
	 */
	static String getAdaptiveRouteName() {
		return "route" + routeNames.length;
	}

}
