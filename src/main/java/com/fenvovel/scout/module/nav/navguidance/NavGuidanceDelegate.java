/*
 * Runs one navigation session as a singleton: it owns a map-matching engine (TxNavEngine) and its
 * user object (TxNavEngineUser), a location listener that feeds fixes to the engine, three thread
 * pools for resource jobs, and the current route with a play-state record per guidance segment.
 * start builds the pools and the user. Every engine change then goes through changeMode: start and
 * idle attach the user with mask 2, navigation loads the route and attaches it with mask 6, and
 * stop tears down the listener, the engine and the user. startNavigation needs a prior start, and
 * deviation swaps the route and cycles the mode through idle back to navigation. Events reach the
 * registered listeners through broadcastEvent, and only while the session is started.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TileId;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.positionengine.api.TxNavEngine;
import com.fenvovel.positionengine.api.TxNavEngineUser;
import com.fenvovel.positionengine.vo.TnNavParameters;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;
import com.fenvovel.scout.module.nav.navguidance.resource.AbstractNavResourceJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavAudioRequestJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavRouteRequestJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavTrafficRequestJob;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this is the delegate for NavGuidanceService, provide the delegation for MapMatchingEngine & MapMatchingCallback, all the community do with navguidance
 * need query this delegate.
 */

public final class NavGuidanceDelegate
{
	/**
	 * Modes that changeMode acts on; each value selects one branch of its switch.
	 */
	public enum NavGuidanceServiceMode{
		start,
		stop,
		navigation,
		idle;
	}

	/**
	 * Created eagerly when the class loads, so the field initializers below run once, at that
	 * moment.
	 */
	private static final NavGuidanceDelegate instance = new NavGuidanceDelegate();
	private NavEngineDelegateCallback navEngineDelegateCallback;

	private boolean isStarted;
	private Entity destination;
	private Route route;					// holding current route
	private RouteStyle routeStyle;			// holding current RouteStyle
	private boolean isDefaultSelectedRoute;
	private List<NavGuidanceListener> listeners = new ArrayList<NavGuidanceListener>();
	private ThreadPoolExecutor mapResourceThreadPoolExecutor;
	private ThreadPoolExecutor audioResourceThreadPoolExecutor;
	private ThreadPoolExecutor deviationRequestThreadPoolExecutor;
	private int zoomLevel = 1;
	/**
	 * Seeded from GPS availability when the singleton is built, then updated by the location
	 * listener and by the navigation branch of changeMode.
	 */
	private int lastLocationStatus = TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER) ? LocationProvider.AVAILABLE : LocationProvider.OUT_OF_SERVICE;
	private boolean isArrivedDestination;
	/**
	 * Null until the first changeMode call, so the first start always passes the same-mode check
	 * in changeMode.
	 */
	private NavGuidanceServiceMode navGuidanceServiceMode;
	private long originalArriveTimeInMilliseconds;
	private long originalStartTime;
	private long startTime;
	private int distanceToDestinationInMeters;
	/**
	 * -1 until setTimeToDestinationInSeconds is called.
	 */
	private int timeToDestinationInSeconds = -1;
	/**
	 * Keyed by GuidanceSegment id and rebuilt by initRouteState whenever the navigation mode is
	 * entered.
	 */
	private SparseArray<NavGuidanceState> navGuidanceStates = new SparseArray<NavGuidanceState>();
	private TxNavEngine mapMatchingEngine;
	private TxNavEngineUser mapMatchingClient;
	private LocationListener locationListener;
	private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
	/**
	 * -1 means no deviation has been handled yet; deviation fills it once and logKontagentDevigate
	 * does nothing while it is -1.
	 */
	private long lastEtaInSeconds = -1; //estimated time of arrival for last route in seconds
	private int recalculationsCount;
    private boolean enableNavLog;

	/**
	 * the navState of the GuidanceSegment
	 */
	class NavGuidanceState
	{
		public int key;
		/**
		 * Flags for which prompts of this segment have already been played; initRouteState and
		 * newPath set them back to false.
		 */
		public boolean hasInfoPlayed;
		public boolean hasPrepPlayed;
		public boolean hasActionPlayed;
		public boolean hasAdiPlayed;
		public boolean hasTightTurnPlayed;
		/**
		 * The segment before this one in the same Path, or null for the first segment of a path.
		 */
		public GuidanceSegment prevSegment;
	}

	/**
	 * get the singleton.
	 *
	 * @return the singleton
	 */
	public static NavGuidanceDelegate getInstance()
	{
		return instance;
	}

	/**
	 * Reports true when there is no engine user, that is before start or after stop.
	 */
	public boolean isTileExisted(TileId t)
	{
		boolean isTileExisted = true;
		if(mapMatchingClient != null){
			isTileExisted = mapMatchingClient.IsTileExisted(t);
		}
		return isTileExisted;
	}

    /**
     * Null whenever the engine user does not exist.
     */
    public Location getMapMatchLocation(){
        if(null != mapMatchingClient)
            return mapMatchingClient.getIndicator().navigationLocation;
        return null;
    }


	/**
	 * Does nothing on a second call until stop runs, so the pools and callback are built once per
	 * session.
	 */
	void start(boolean enableNavLog)
	{
		if(this.isStarted)
		{
			return;
		}
		isStarted = true;
        this.enableNavLog = enableNavLog;
		navEngineDelegateCallback = new NavEngineDelegateCallback();

		// 8 fixed threads and a queue of 10; when all threads are busy and the queue is full, the
		// oldest queued map job is dropped to admit the new one.
		mapResourceThreadPoolExecutor = new ThreadPoolExecutor(8, 8, 15000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(10), new ThreadPoolExecutor.DiscardOldestPolicy());
		// Audio and deviation pools have 2 threads and unbounded queues, so their jobs are never
		// dropped for lack of room.
		audioResourceThreadPoolExecutor = new ThreadPoolExecutor(2, 2, 15000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		deviationRequestThreadPoolExecutor = new ThreadPoolExecutor(2, 2, 15000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

		// stopMapMatching nulls the user, so after a stop a new one is created; otherwise the
		// existing user is rewired to the fresh callback.
		if(mapMatchingClient == null){
            SPIUtil.log("GPS", "create TxNavEngineUser with delegate : " + navEngineDelegateCallback);
			mapMatchingClient = new TxNavEngineUser(navEngineDelegateCallback);
        }else{
            SPIUtil.log("GPS", "TxNavEngineUser set delegate : " + navEngineDelegateCallback);
			mapMatchingClient.setCallback(navEngineDelegateCallback);
        }
		isArrivedDestination = false;
		recalculationsCount = 0;
		// originalStartTime is set per start, not per navigation; startNavigation and
		// logKontagentDevigate add route durations to it.
		this.originalStartTime = System.currentTimeMillis();
		// Attaches the user to the engine with mask 2, creating the engine first if needed.
		changeMode(NavGuidanceServiceMode.start);
	}

	/**
	 * Mode changes to stop first, which removes the location listener and frees the engine and
	 * user, then the pools stop taking new jobs.
	 */
	void stop()
	{
		if(!this.isStarted)
		{
			return;
		}
		isStarted = false;
		changeMode(NavGuidanceServiceMode.stop);
		mapResourceThreadPoolExecutor.shutdown();
		audioResourceThreadPoolExecutor.shutdown();
		deviationRequestThreadPoolExecutor.shutdown();
	}

	boolean isStarted()
	{
		return isStarted;
	}

	/**
	 * Throws if start has not run or the session was stopped, and returns without change if
	 * already navigating.
	 */
	void startNavigation(boolean isDefaultSelectedRoute, Route route, Entity destination, int zoomLevel, RouteStyle routeStyle)
	{
		if(mapMatchingClient == null)
		{
			throw new IllegalStateException("NavGuidanceService is not started.");
		}
		if(navGuidanceServiceMode == NavGuidanceServiceMode.navigation){
			return;
		}
		// Callback state and deviation state are cleared before the new route is installed, so
		// nothing from a previous route carries over.
		navEngineDelegateCallback.reset();
		navEngineDelegateCallback.resetDeviation();
		this.route = route;
		this.routeStyle = routeStyle;
		// Example: start at time T, travel 1500 s plus delay 300 s gives an original arrival of T
		// + 1,800,000 ms.
		if (route != null && route.getRouteInfo() != null) { // calculate original
																// arrival time
			long durationInSeconds = route.getRouteInfo().getTrafficDelayInSeconds() + route.getRouteInfo().getTravelTimeInSeconds();
			this.originalArriveTimeInMilliseconds = originalStartTime + durationInSeconds * 1000;
			this.distanceToDestinationInMeters = route.getRouteInfo().getTravelDistanceInMeters();
		}
		this.destination = destination;
		this.isDefaultSelectedRoute = isDefaultSelectedRoute;
		this.zoomLevel = zoomLevel;
		isArrivedDestination = false;
		startTime = System.currentTimeMillis();
		changeMode(NavGuidanceServiceMode.navigation);
	}

	/**
	 * Only acts while navigating; idle keeps the engine running without route data, and queued
	 * audio is cancelled.
	 */
	void stopNavigation()
	{
		logger.debug("JW NavGuidanceDelegate  navGuidanceServiceMode=  {}",navGuidanceServiceMode);
		if (navGuidanceServiceMode != NavGuidanceServiceMode.navigation) {
			return;
		}

		changeMode(NavGuidanceServiceMode.idle);
		isArrivedDestination = false;
		navEngineDelegateCallback.reset();
		navEngineDelegateCallback.resetDeviation();
		TnAudioPlayer.getInstance().cancelAll();
	}

	boolean isInNavigationMode(){
		return navGuidanceServiceMode == NavGuidanceServiceMode.navigation;
	}

	boolean isArrivedDestination()
	{
		return isArrivedDestination;
	}

	boolean isDefaultSelectedRoute()
	{
		return isDefaultSelectedRoute;
	}

	Route getRoute()
	{
		return this.route;
	}

	RouteStyle getRouteStyle()
	{
		return this.routeStyle;
	}

	Entity getDestination()
	{
		return this.destination;
	}

	int getZoomLevel()
	{
		return zoomLevel;
	}

	int getDistanceToDestinationInMeters()
	{
		return this.distanceToDestinationInMeters;
	}

	void setDistanceToDestinationInMeters(final int distance){
		this.distanceToDestinationInMeters = distance;
	}
	void setTimeToDestinationInSeconds(final int timeInSeconds){
		this.timeToDestinationInSeconds = timeInSeconds;
	}
	String getDestinationLabel()
	{
		// An empty label when no destination has been set.
		return this.destination == null ? "" : AddressUtil.displayPoiNameWithLabel(this.destination);
	}

	EntityType getDestinationType()
	{
		// Falls back to Address when there is no destination.
		return this.destination == null ? EntityType.Address : this.destination.getEntityType();
	}

	/**
	 * Null and duplicate listeners are ignored; insertion order is the order of delivery in
	 * broadcastEvent.
	 */
	void addListener(NavGuidanceListener nl)
	{
		if(nl != null && !this.listeners.contains(nl))
		{
			this.listeners.add(nl);
		}
	}

	void removeListener(NavGuidanceListener nl)
	{
		if(nl != null && this.listeners.contains(nl))
		{
			this.listeners.remove(nl);
		}
	}

	/**
	 * Returns the live list, so changes to it affect later broadcasts.
	 */
	List<NavGuidanceListener> getAllListeners()
	{
		return this.listeners;
	}

	void replayLastAudio(){
		if(navEngineDelegateCallback == null){
			return;
		}
		// The replay runs on its own thread so the caller is not blocked while audio plays.
		new TnThread("REPLAY_LAST_AUDIO", new Runnable() {
			@Override public void run() {
				navEngineDelegateCallback.replay();
			}
		}, "NavGuidanceDelegate.replayLastAudio").start();
	}

	ArrayList<TnAudioData> getLastAudio(){
		if(navEngineDelegateCallback == null){
			return null;
		}
		return navEngineDelegateCallback.getLastAudio();
	}

	void playIncidentAudio(final TrafficIncident incident){
		if(navEngineDelegateCallback == null){
			return;
		}
		new TnThread("PLAY_INCIDENT_AUDIO", new Runnable() {
			@Override public void run() {
				navEngineDelegateCallback.playIncidentAudio(incident);
			}
		}).start();
	}

	/**
	 * Ignored when there is no data or no engine user.
	 */
	void addTile(byte[] data, TileId curTileId){
		if(mapMatchingClient == null || data == null){
			return;
		}
		mapMatchingClient.AddTile(data, curTileId, false);
	}

	/**
	 * Events are dropped while not started or when null.
	 */
	void broadcastEvent(NavGuidanceEvent event)
	{
		if (isStarted == false)
		{	// if guidance exit, do not broadcast event
			return;
		}
		// then send the info to the listener
		if (event != null)
		{
			// let all listener process the guidance
			List<NavGuidanceListener> lns = NavGuidanceDelegate.getInstance().getAllListeners();
			// One try wraps the whole loop, so an exception in one listener is logged and the
			// listeners after it do not get this event.
			try
			{
				for (NavGuidanceListener n : lns)
				{
					n.broadcastGuidance(event);
				}
			}
			catch (Exception e)
			{
				TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "listener failed...", e);
			}
		}
	}

	/**
	 * hands the job to the ThreadPoolExecutor matching its type.
	 *
	 * @param r the NavResourceRequestJob need be executed
	 */
	void requestResource(AbstractNavResourceJob r)
	{
		// Route jobs go to the deviation pool, audio and traffic jobs share the audio pool, and
		// every other job type goes to the map pool. Execution errors, for example a rejection,
		// are logged and swallowed.
		logger.debug("GPS-0  NavGuidanceDelegate  requestResource {} isStarted={}",r,isStarted);
		if(!isStarted)
		{
			return;
		}
		try
		{
			if(r instanceof NavAudioRequestJob || r instanceof NavTrafficRequestJob)
			{
				logger.debug("GPS-0  NavGuidanceDelegate  requestResource audioResourceThreadPoolExecutor {}",r);
				audioResourceThreadPoolExecutor.execute(r);
			}
			else if(r instanceof NavRouteRequestJob)
			{
				logger.debug("GPS-0  NavGuidanceDelegate  requestResource deviationRequestThreadPoolExecutor {}",r);
				deviationRequestThreadPoolExecutor.execute(r);
			}else{
				logger.debug("GPS-0  NavGuidanceDelegate  requestResource mapResourceThreadPoolExecutor {}", r);
				mapResourceThreadPoolExecutor.execute(r);
			}
		}
		catch (Exception e)
		{
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "requestResource failed...", e);
		}
	}

	/**
	 * Returns null for an id not present in the current route.
	 */
	NavGuidanceState getNavGuidanceState(int segmentKey){
		return navGuidanceStates.get(segmentKey);
	}

	void setArrivedDestination(boolean arrivedDestination)
	{
		if(isArrivedDestination != arrivedDestination)
		{
			isArrivedDestination = arrivedDestination;
		}
	}

	/**
	 * Ignored once the mode is stop.
	 */
	void deviation(Route route){
		logger.debug("{} NavGuidanceDelegate DEVIATION", "NavGuidanceDelegate");
		if(navGuidanceServiceMode == NavGuidanceServiceMode.stop) // user left service.
			return;

		// Set only while it is -1, so it keeps the ETA of the route in use before the first
		// deviation across later deviations.
		if (this.route != null && this.route.getRouteInfo() != null && lastEtaInSeconds == -1) { // run this code once only, first deviate run.
			// remember the ETA of the route before the first deviation
			lastEtaInSeconds = this.route.getRouteInfo().getTrafficDelayInSeconds() + this.route.getRouteInfo().getTravelTimeInSeconds();
		}

		this.route = route;
		// clear the pending jobs
		mapResourceThreadPoolExecutor.getQueue().clear();
		audioResourceThreadPoolExecutor.getQueue().clear();
		deviationRequestThreadPoolExecutor.getQueue().clear();
		isArrivedDestination = false;

		// changeMode skips a change to the current mode, so passing through idle forces the
		// navigation branch to rerun: clear route data, rebuild segment states and load the new
		// route.
		changeMode(NavGuidanceServiceMode.idle);
		changeMode(NavGuidanceServiceMode.navigation);

		navEngineDelegateCallback.reset();

		recalculationsCount ++;
		logKontagentDevigate(route);
	}

	/**
	 * Lets earlier prompt stages play again on every stored segment; keys and prevSegment links
	 * are kept.
	 */
	void newPath(){
		for(int i = 0; i < navGuidanceStates.size(); i++){
			NavGuidanceState state = navGuidanceStates.valueAt(i);
			state.hasActionPlayed = state.hasInfoPlayed = state.hasPrepPlayed = state.hasTightTurnPlayed = false;
		}
	}

	long getStartTime(){
		return startTime;
	}

	/**
	 * Holds a LocationProvider status constant, for example AVAILABLE or OUT_OF_SERVICE.
	 */
	int getLastLocationStatus(){
		return lastLocationStatus;
	}

	/**
	 * Every engine and listener change goes through here. Calling it with the current mode does
	 * nothing.
	 */
	public void changeMode(NavGuidanceServiceMode newNavGuidanceServiceMode){

		logger.debug("{} NavGuidanceDelegate changeMode current= {}  new={}", "NavGuidanceDelegate", navGuidanceServiceMode, newNavGuidanceServiceMode);

		if(navGuidanceServiceMode == newNavGuidanceServiceMode) // current service mode same as new service mode, then skip the change.
			return;

		this.navGuidanceServiceMode = newNavGuidanceServiceMode;
		SPIUtil.log(NavGuidanceDelegate.class.getSimpleName(), "change navGuidanceServiceMode : " + newNavGuidanceServiceMode);

		boolean restartService = false;
		// Any mode other than stop needs a started session; start(false) starts one without the
		// nav log.
		if (NavGuidanceServiceMode.stop != newNavGuidanceServiceMode)
		{
			/*
			 * if NavGuidanceService.state is stoped, then start service.
			 */
			if (!isStarted())
			{
				this.start(false);
				restartService = true;
			}
		}
		// start itself calls changeMode(start), which overwrites the mode, so the requested mode
		// is written back before the switch below runs.
		if (restartService)
		{
			/*
			 * if service has been restarted, then rollback to current service
			 * mode.
			 */
			this.navGuidanceServiceMode = newNavGuidanceServiceMode;
		}

		switch (newNavGuidanceServiceMode)
		{
		case idle:
		{
            // Idle drops the loaded route and leaves the user attached with mask 2.
            mapMatchingClient.ClearRouteData();
			startMapMatching(2);
			break;
		}
		case navigation:
		{
            mapMatchingClient.ClearRouteData();
			// Segment states are rebuilt before SetRoutes; this reads route.getPaths(), so route
			// must be set before entering navigation.
			initRouteState();
			mapMatchingClient.SetRoutes(route);
			startMapMatching(6);

			Location loc = TnLocationManager.getInstance().getLastKnownLocation();
			// A network fix, or any fix older than 30000 ms, is pushed to the engine and the
			// status is marked OUT_OF_SERVICE. Example: a GPS fix taken 45 s ago qualifies.
			if(loc != null && (loc.getProvider().equalsIgnoreCase(LocationManager.NETWORK_PROVIDER) || System.currentTimeMillis() - loc.getTime() > 30000)){ // NW or GPS over 30 seconds, set to mme.
				logger.debug("GPS-0 NavGuidanceDelegate mapMatchingEngine.setFix: lastKnownLocation = {}", loc);
				mapMatchingEngine.setFix(loc, true);
				lastLocationStatus = LocationProvider.OUT_OF_SERVICE;
			}

			break;
		}
		case start:
		{
			startMapMatching(2);
			break;
		}
		case stop:
		{
			stopMapMatching();
			break;
		}
		}
	}

	/**
	 * Returns null when there is no fix or when the fix is within 0.0001 degrees of 0,0 on both
	 * axes.
	 */
	private Location getLastKnownLocation(){
		Location location = TnLocationManager.getInstance().getLastKnownLocation();
		// skip a missing fix and the invalid 0,0 position
		if (location != null && !(Math.abs(location.getLatitude()) < 0.0001 && Math.abs(location.getLongitude()) < 0.0001))
			return location;
		return null;
	}

	/**
	 * The engine is built once and reused until stopMapMatching. Each call re-attaches the user
	 * with the given mask and registers the location listener.
	 */
	private void startMapMatching(int modeMask){
		if (mapMatchingEngine == null)
		{
			String logPath = "";
			// The log directory is created only when the nav log is enabled; otherwise the engine
			// gets an empty path.
			if (enableNavLog) {
				logPath = ScoutContextHelper.getInstance().getExternalStorageDirectory();
				File dir = new File(logPath + "/nav_log/");
				boolean isMkDirs = dir.mkdirs();
				logPath =  dir.getAbsolutePath();
				TnLog.log(LogEnum.LogPriority.debug, getClass(), "logPath : " + logPath + ", isMkDirs: " + isMkDirs);
			}
			TnNavParameters params = new TnNavParameters(1000,
					440, false,
					enableNavLog, logPath + "", false, true);
			mapMatchingEngine = new TxNavEngine(params);
			// The last known fix, if any, seeds the engine before Start.
			Location location = getLastKnownLocation();
			SPIUtil.log("XL", "navGuidanceDelegate  startMapMatching: location = " + location);
			if (location != null) {
				SPIUtil.log("XL", "navGuidanceDelegate  startMapMatching: setFix " + location);
				mapMatchingEngine.setFix(location, true);
			}
			mapMatchingClient.setPredictTime(2);
			mapMatchingEngine.Start(true, 0);
			mapMatchingClient.setPredictTime(2);
		}

		mapMatchingEngine.setUser(mapMatchingClient, modeMask);
		if (locationListener == null)
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// Fixes that arrive after stop are ignored.
					if (isStarted == false) {
						return;
					}
					// Only non-network fixes reach the engine. A fix near 0,0 is logged with a
					// stack trace and is forwarded either way.
					if (mapMatchingEngine != null && !LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
						logger.debug("GPS-0 NavGuidanceDelegate mapMatchingEngine.setFix: location = {}", location);
						if (Math.abs(location.getLatitude()) < 0.0001 && Math.abs(location.getLongitude()) < 0.0001){
							logger.error("GPS-0 Wrong GPS location!!!", new Throwable("GPS 0,0"));
						}
						mapMatchingEngine.setFix(location, true);
						lastLocationStatus = LocationProvider.AVAILABLE;
					}
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					// Network status and TEMPORARILY_UNAVAILABLE are ignored, so a brief outage
					// keeps the previous status.
					if (!LocationManager.NETWORK_PROVIDER.equals(provider)
							&& status != LocationProvider.TEMPORARILY_UNAVAILABLE
							&& status != getLastLocationStatus()) {
						lastLocationStatus = status;
					}
				}

				@Override
				public void onProviderEnabled(String provider) {
					if (!LocationManager.NETWORK_PROVIDER.equals(provider)
							&& getLastLocationStatus() != LocationProvider.AVAILABLE) {
						lastLocationStatus = LocationProvider.AVAILABLE;
					}
				}

				@Override
				public void onProviderDisabled(String provider) {
					if (!LocationManager.NETWORK_PROVIDER.equals(provider)
							&& getLastLocationStatus() != LocationProvider.OUT_OF_SERVICE) {
						lastLocationStatus = LocationProvider.OUT_OF_SERVICE;
					}
				}

			};

		logger.debug("GPS-0 NavGuidanceDelegate add location listener : " + locationListener);
		TnLocationManager.getInstance().addListener(locationListener);
	}

	/**
	 * The listener is removed first, then the engine and user are freed and nulled, so the next
	 * start and startMapMatching build new ones.
	 */
	private void stopMapMatching(){
		if(locationListener != null) {
			logger.debug("NavGuidanceDelegate remove location listener : {}",locationListener);
			TnLocationManager.getInstance().removeListener(locationListener);
			locationListener = null;
		}
		if(mapMatchingEngine != null)
		{
			mapMatchingEngine.Stop();
			mapMatchingEngine.FreeMemory();
			mapMatchingEngine = null;
		}
		if(mapMatchingClient != null)
		{
			mapMatchingClient.freeMemory();
			mapMatchingClient = null;
		}
	}

	/**
	 * Within each path, every segment state links to the segment before it. When an id repeats,
	 * the first state is kept. Example: path A has segments 5 and 6 and path B has 6 and 7; the
	 * state for 6 keeps 5 as its prevSegment.
	 */
	private void initRouteState(){
		GuidanceSegment prevSegment;

		navGuidanceStates.clear();
		int pathSize = route.getPaths().size();
		for(int i = 0; i < pathSize; i++){
			Path path = route.getPaths().get(i);
			int segmentSize = path.getGuidanceSegments().size();
			prevSegment = null;
			for(int j = 0; j < segmentSize; j++){
				GuidanceSegment guidanceSegment = path.getGuidanceSegments().get(j);
				NavGuidanceState state = new NavGuidanceState();
				state.hasInfoPlayed = state.hasPrepPlayed = state.hasActionPlayed = state.hasTightTurnPlayed = false;
				state.prevSegment = prevSegment;
				int _key = guidanceSegment.getId();
				state.key = _key;
				if(navGuidanceStates.get(_key) == null){
					navGuidanceStates.put(_key, state);
				}
				prevSegment = guidanceSegment;
			}
		}
	}
	private void logKontagentDevigate(Route lastRoute){
		// Runs only after a first deviation has stored lastEtaInSeconds and when the new route has
		// route info.
		if (lastEtaInSeconds == -1 || lastRoute == null || lastRoute.getRouteInfo() == null) {
			return;
		}
		long lastArrivalTime = originalStartTime + lastEtaInSeconds*1000;
		long newDurationInSeconds = lastRoute.getRouteInfo().getTrafficDelayInSeconds() + lastRoute.getRouteInfo().getTravelTimeInSeconds();
		long currentTime = System.currentTimeMillis();
		long arrivalTime = currentTime + newDurationInSeconds*1000;
		// Example: lastEta 1800 s, new duration 1200 s computed 900 s after originalStartTime
		// gives arrivals T+2100 s and T+1800 s, so 300000 ms / 60000 = 5 minutes, truncated toward
		// zero.
		long timeDifferenceBetweenEtas = (arrivalTime - lastArrivalTime) / (60 * 1000);

		JSONObject recalculationParameters = new JSONObject();
		try {
			recalculationParameters.put("timeChange", timeDifferenceBetweenEtas);
		} catch (Exception e) {
		}
		KontagentLogger.INSTANCE.addCustomEvent("Navigation", "", "", "Recalculation");
	}
}
