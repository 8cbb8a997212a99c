/*
 * Turns guidance responses that the navigation guidance service posts to this Handler into map,
 * view, audio and notification updates on the moving-map screen. handleMessage unpacks a
 * NavGuidanceEvent from the message bundle, and broadcastGuidance dispatches it by type. Info
 * events drive junction zoom, the backlight, incident and camera markers, the vehicle position,
 * and the title, ETA and turn list. Voice events are filtered against the user's audio guidance
 * setting and played through the shared audio player, and traffic updates refresh the route list
 * adapter. Junction, turn and ADI flags, the last shown segment, the last GPS voice type, two map
 * annotations and the ETA counter persist between events, so the outcome depends on the order
 * events arrive in; screen state is shared with the activity through its intent extras.
 */
package com.fenvovel.scout.module.nav.movingmap;

import static com.fenvovel.scout.data.store.UserProfileDao.ProfileKeys.scout_navigation_carIcon;
import static com.fenvovel.scout.data.store.UserProfileDao.ProfileKeys.scout_navigation_showSpeedTraps;
import static com.fenvovel.scout.data.store.UserProfileDao.ProfileKeys.scout_navigation_showTrafficCameras;
import static com.fenvovel.scout.data.store.UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.AutoZoomWatcher;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.core.media.TnAudioPlayerCallback;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.GLMapSurfaceView.InteractionMode;
import com.fenvovel.map.engine.GLMapSurfaceView.RenderMode;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.store.UserProfileDao.AudioGuidance;
import com.fenvovel.scout.data.store.UserProfileDao.MapStyle;
import com.fenvovel.scout.data.store.UserProfileDao.UnitsType;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.TurnIconHelper;
import com.fenvovel.scout.module.nav.TurnIconHelper.TurnIconMode;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity.Keys;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity.MapDisplayMode;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService.ResponseKeys;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService.Responses;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent.NavGuidanceVoiceType;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.scout.module.nav.routelist.TurnsTrafficSummaryAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.NavUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.widget.map.GLMapIncidentAnnotation;
import com.fenvovel.scout.widget.swipelist.SwipeListView;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Handler so the guidance service can post responses to it, and implements the audio
 * player callback so the incident-playing flag set in playAudio is cleared when that clip reports
 * back.
 */
class MovingMapNavGuidanceCallback extends Handler implements TnAudioPlayerCallback
{
	/**
	 * Static, so it is shared by every instance; it cycles from 0 to 10 and lets setEta refresh
	 * the ETA views only at counts 0 and 5.
	 */
	static int etaSwitcherTimes=0;

	private MovingMapActivity activity;
	private Vibrator phoneVibrator;
	static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
	/**
	 * A value of -1 means no turn arrow has been drawn yet; handleNewRouteEvent resets it so the
	 * first info event on a new route always redraws the arrow.
	 */
	private int lastSegmentIndex = -1;
	/**
	 * True while the map is auto-zoomed for an approaching turn; only handleJunctionView changes
	 * it, and handleNavInfoEventAtTurn reads it to apply the enter and leave thresholds.
	 */
	private boolean isInJunctionMode;
	private boolean needToDwfList = true;

	private boolean isInTurnMode; //for backlight at turn mode.
	private boolean isInAdiMode; //for adi mode.
	/**
	 * Holds the voice type of the most recent GPS recover or unavailable event, so that a second
	 * notice of the same GPS state in a row is not spoken again.
	 */
	private NavGuidanceVoiceType lastGpsSignalAudioPlayerStatus;

	/**
	 * These three flags are read once in the constructor; a later change to the profile does not
	 * reach an instance that already exists.
	 */
	boolean isEnabledTrafficIncidents = false;
	boolean isEnabledSpeedTrap = false;
	boolean isEnabledTrafficCamera = false;

	private AutoZoomWatcher watcher = new AutoZoomWatcher();

	public MovingMapNavGuidanceCallback(MovingMapActivity activity){
		this.activity = activity;

		isEnabledTrafficIncidents = UserProfileDao.getInstance().getProfileBooleanValue(scout_navigation_showTrafficIncidents);
		isEnabledSpeedTrap = UserProfileDao.getInstance().getProfileBooleanValue(scout_navigation_showSpeedTraps);
		isEnabledTrafficCamera = UserProfileDao.getInstance().getProfileBooleanValue(scout_navigation_showTrafficCameras);
	}

	public void handleMessage(Message msg) {
		// msg.what is used as an ordinal into Responses, so the sender must post a valid ordinal;
		// any response other than updateNavGuidanceResponse is ignored.
		Responses response = Responses.values()[msg.what];
		switch(response){
		case updateNavGuidanceResponse:
			broadcastGuidance((NavGuidanceEvent) msg.getData().getParcelable(ResponseKeys.navGuidanceEvent.name()));
			break;
        default:
            break;
		}
	};



	private void broadcastGuidance(NavGuidanceEvent event) {
		if(event == null){
			logger.debug("JW broadcastGuidance: event is null");
			return;
		}
		// The vibrator is looked up on the first non-null event and then reused; the pedestrian
		// branch of handleVoiceEvent checks it for null before vibrating.
		if(phoneVibrator == null) {
			phoneVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		}
		switch(event.getGuidanceEventType()){
		case info:
			handleInfoEvent((NavGuidanceInfoEvent) event);
			break;
		case voice:
			handleVoiceEvent((NavGuidanceVoiceEvent)event);
			break;
		case trafficUpdate:
			handleTrafficUpdateEvent((NavTrafficUpdateEvent) event);
			break;
        default:
            break;
		}
	}


	/**
	 * Junction and backlight state are decided first, then the incident banner and instrument
	 * marker, and handleNavInfoEvent last, because it moves the vehicle and posts the title, ETA
	 * and list updates to the UI thread.
	 */
	private void handleInfoEvent(NavGuidanceInfoEvent event) {
		handleNavInfoEventAtTurn(event);
		handleBacklightAtTurn(event);
		handleTrafficIncident(event.getTrafficIncident(), event.getDistanceToTrafficIncidentInMeters());
		handleTrafficInstrument(event.getTrafficInstrument(), event.getDistanceToTrafficInstrumentInMeters());
		handleNavInfoEvent(event);
	}


	private void handleVoiceEvent(NavGuidanceVoiceEvent event) {
		boolean playAudio = true;
		AudioGuidance audioGuidance = UserProfileDao.getInstance().getAudioGuidance();

		logger.debug("{} handleVoiceEvent RouteStyle = {} VoiceType= {}", getClass().getName(), NavGuidanceService.getRouteStyle(), event.getVoiceType());
		// On pedestrian routes no voice audio is ever played, whatever the event type; action
		// events vibrate for 200 ms instead, and every other voice event is dropped without any
		// side effect.
		if (NavGuidanceService.getRouteStyle() == RouteStyle.Pedestrian ) {
			if (event.getVoiceType() == NavGuidanceVoiceType.action) {
				logger.debug(getClass().getName() + " Pedestrian Navigation - RouteStyle handleVoiceEvent ACTION ");
				if( phoneVibrator != null ) {
					phoneVibrator.vibrate(200);
				}
			} 
			logger.debug("{} Pedestrian Navigation  handleVoiceEvent  return  voiceType= {}", getClass().getName(), event.getVoiceType());
			return;
		}

		switch(event.getVoiceType()){
			case action:
				// The direction-type voices (action, adi, info, newRoute, newPath, prepare) play
				// only when the setting is directions_only or directions_traffic; any other
				// setting silences them.
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				break;
			case adi:
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				break;
			case camera:
				// Camera audio needs both a traffic audio setting (traffic_only or
				// directions_traffic) and the camera preference; the marker is updated whether or
				// not audio plays, and handleTrafficInstrument applies its own preference filter.
				if((audioGuidance == AudioGuidance.traffic_only || audioGuidance == AudioGuidance.directions_traffic)
						&& isEnabledTrafficCamera) {
					playAudio = true;
				}else{
					playAudio = false;
				}
				handleTrafficInstrument(event.getTrafficInstrument(), event.getDistanceToTrafficInstrumentInMeters());
				break;
			case incident:
				// When the event does not ask for a view update, its audio plays under every
				// setting; when it does, audio needs a traffic audio setting and the incidents
				// preference, and the banner and marker are refreshed as well.
				if(!event.isToUpdateIncidentView() ||
						((audioGuidance == AudioGuidance.traffic_only || audioGuidance == AudioGuidance.directions_traffic)
						&& isEnabledTrafficIncidents)) {
					playAudio = true;
				}else{
					playAudio = false;
				}
				if(event.isToUpdateIncidentView()){
					handleTrafficIncident(event.getTrafficIncident(), event.getDistanceToTrafficIncidentInMeters());
				}
				break;
			case info:
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				break;
			case newRoute:
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				// Both newRoute and newPath replace the displayed route even when their audio has
				// been suppressed.
				handleNewRouteEvent(event, event.getPathIndex(), event.getSegmentIndex()
						, event.getEdgeIndex(), event.getPointIndex());
				break;
			case newPath:
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				handleNewRouteEvent(event, event.getPathIndex(), event.getSegmentIndex()
						, event.getEdgeIndex(), event.getPointIndex());
				break;
			case prepare:
				if(audioGuidance != AudioGuidance.directions_only && audioGuidance != AudioGuidance.directions_traffic){
					playAudio = false;
				}
				break;
			case speedTrap:
				if((audioGuidance == AudioGuidance.traffic_only || audioGuidance == AudioGuidance.directions_traffic)
						&& isEnabledSpeedTrap) {
					playAudio = true;
				}else{
					playAudio = false;
				}
				handleTrafficInstrument(event.getTrafficInstrument(), event.getDistanceToTrafficInstrumentInMeters());
				break;
			case gpsRecover:
				// For example, two gpsUnAvailable events in a row: the first is spoken and the
				// second is silenced, while a gpsRecover in between re-arms it; the car model is
				// swapped on every one of these events.
				if(lastGpsSignalAudioPlayerStatus == event.getVoiceType())
					playAudio = false;
				lastGpsSignalAudioPlayerStatus = NavGuidanceVoiceType.gpsRecover;
				handleGpsEvent(true);
				break;
			case gpsUnAvailable:
				if(lastGpsSignalAudioPlayerStatus == event.getVoiceType())
					playAudio = false;
				lastGpsSignalAudioPlayerStatus = NavGuidanceVoiceType.gpsUnAvailable;
				handleGpsEvent(false);
				break;
			case deviationFailed:
				// playAudio stays true here and in the default case, so any audio list attached to
				// these events is played.
				handleDeviationFailedEvent();
				break;
			default:
				break;
		}

		if(playAudio){
			playAudio(event);
		}
	}


	private void handleDeviationFailedEvent() {
		Toast.makeText(activity, 2131821903, Toast.LENGTH_SHORT).show();
	}


	private void handleTrafficUpdateEvent(NavTrafficUpdateEvent event) {
		// The segment list is captured before posting; if the route list has no adapter yet, the
		// update is dropped rather than kept for later.
		final ArrayList trafficSegmentList = event.getTrafficSegments();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SwipeListView listView = (SwipeListView) activity.findViewById(R.id.movingMap0RouteListListView);
				TurnsTrafficSummaryAdapter adapter = (TurnsTrafficSummaryAdapter) listView.getAdapter();
				if(adapter != null){
					adapter.setTrafficSegmentList(trafficSegmentList);
				}
			}
		});
	}


	/**
	 * With a missing or empty audio list, nothing is cancelled and nothing is played.
	 */
	private void playAudio(final NavGuidanceVoiceEvent event) {
		if(event.getAudioList() ==  null || event.getAudioList().isEmpty())
			return;
		// Every voice type whose priority value is greater than this event's is cancelled by name;
		// for example, an event with priority 2 cancels types with 3 or more and leaves types with
		// 2 or less playing.
		for(NavGuidanceVoiceType type: NavGuidanceVoiceType.values()){
			if(event.getVoiceType().getPriority() < type.getPriority()){
				TnAudioPlayer.getInstance().cancel(type.name());
			}
		}
		// The incident flag is put in the intent extras before playback starts and is removed by
		// audioPlayerResponse when the player reports on the clip named incident.
		if(event.getVoiceType().name().equalsIgnoreCase(NavGuidanceVoiceType.incident.name())){
			activity.getIntent().putExtra(Keys.isIncidentAudioPlaying.name(), true);
		}

		TnAudioPlayer.getInstance().play(activity.getApplication(), event.getVoiceType().name(), event.getAudioList(), this);
	}

	/**
	 * Reacts to any response for the incident clip, whatever its kind; responses for other clip
	 * names change nothing.
	 */
	public void audioPlayerResponse(String audioName, TnAudioPlayerResponse response) {
		if(audioName.equalsIgnoreCase(NavGuidanceVoiceType.incident.name())){
			activity.getIntent().removeExtra(Keys.isIncidentAudioPlaying.name());
		}
	}
	/**
	 * Camera, speed trap and speed camera types are matched case-insensitively against literal
	 * strings and dropped when their preference is off; a null incident passes through so that the
	 * current instrument marker is removed.
	 */
	private void handleTrafficInstrument(final TrafficIncident trafficIncident, final int distance){
		if(trafficIncident != null){
			if(trafficIncident.getIncidentType().equalsIgnoreCase("TRAFFIC CAMERA") && !isEnabledTrafficCamera){
				return;
			}
			if((trafficIncident.getIncidentType().equalsIgnoreCase("SPEED TRAP")
					|| trafficIncident.getIncidentType().equalsIgnoreCase("SPEED CAMERA"))
					&& !isEnabledSpeedTrap){
				return;
			}
		}

		updateIncidentAnnotationToMap(trafficIncident, true);
	}

	private void handleTrafficIncident(final TrafficIncident trafficIncident, final int distanceToTrafficIncidentInMeter) {


		// Returns early when there is nothing to show and the banner is already hidden; when the
		// incidents preference is off, neither the banner nor the marker is touched, so anything
		// already shown stays.
		final View trafficIncidentView = activity.findViewById(R.id.movingMap0IconTrafficView);

		if(trafficIncident == null && trafficIncidentView.getVisibility() == View.GONE)
			return;

		if(!isEnabledTrafficIncidents){
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The incident is written to the intent extras even when it is null, so that
				// readers of the extra see that no incident is active.
				activity.getIntent().putExtra(Keys.currentTrafficIncident.name(), trafficIncident);
				if(trafficIncident == null){
					trafficIncidentView.setVisibility(View.GONE);
				}else{
					trafficIncidentView.setVisibility(View.VISIBLE);
					ImageView iconView = (ImageView) trafficIncidentView.findViewById(R.id.movingMap0IconTrafficIconView);
					iconView.setImageBitmap(MapEngineAsset.getInstance().getIncidentBitmap(trafficIncident.getIncidentType()));
					TextView textView = (TextView) trafficIncidentView.findViewById(R.id.movingMap0IconTrafficTextView);
					UnitsType type = UserProfileDao.getInstance().getUnitsType();
					textView.setText(StringConverter.getInstance().convertDistance(activity.getApplication(), distanceToTrafficIncidentInMeter, type));
				}
			}
		});

		// The marker update runs on the calling thread, not inside the posted Runnable, so it can
		// happen before the banner changes.
		updateIncidentAnnotationToMap(trafficIncident, false);
	}


	/**
	 * One annotation is kept for incidents and one for traffic instruments, so each kind shows at
	 * most one marker at a time from this class.
	 */
	GLMapIncidentAnnotation lastIncidentAnnotation;
	GLMapIncidentAnnotation lastInstrumentAnnotation;

	/**
	 * A null incident removes the marker of that kind; an incident with the same id as the current
	 * marker keeps it; a different id removes the old marker and adds a new one. For example, ids
	 * 7, 7, 9, null in turn add one marker, keep it, replace it, then remove it.
	 */
	public void updateIncidentAnnotationToMap(TrafficIncident trafficIncident, boolean isInstrument){
		final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		if(isInstrument){
			if(trafficIncident == null){
				if(lastInstrumentAnnotation != null) {
					mapSurfaceView.removeAnnotation(lastInstrumentAnnotation);
					lastInstrumentAnnotation = null;
				}
			}else if(lastInstrumentAnnotation == null || lastInstrumentAnnotation.getTrafficIncident().getIncidentId() != trafficIncident.getIncidentId()) {
				if(lastInstrumentAnnotation != null)
					mapSurfaceView.removeAnnotation(lastInstrumentAnnotation);
				GLMapIncidentAnnotation annotation = new GLMapIncidentAnnotation(activity, 0, trafficIncident);
				mapSurfaceView.addAnnotation(annotation);
				lastInstrumentAnnotation = annotation;
			}
		} else{
			if(trafficIncident == null){
				if(lastIncidentAnnotation != null) {
					mapSurfaceView.removeAnnotation(lastIncidentAnnotation);
					lastIncidentAnnotation = null;
				}
			}else if(lastIncidentAnnotation == null || lastIncidentAnnotation.getTrafficIncident().getIncidentId() != trafficIncident.getIncidentId()) {
				if(lastIncidentAnnotation != null)
					mapSurfaceView.removeAnnotation(lastIncidentAnnotation);
				GLMapIncidentAnnotation annotation = new GLMapIncidentAnnotation(activity, 0, trafficIncident);
				mapSurfaceView.addAnnotation(annotation);
				lastIncidentAnnotation = annotation;
			}
		}
	}

	/**
	 * A null route leaves everything unchanged. Otherwise the location manager gets the route and
	 * its indices first, the trip distance is stored, the segment cursor is reset, and the route,
	 * path index and origin are published in the intent extras before the map redraws.
	 */
	private void handleNewRouteEvent(NavGuidanceVoiceEvent event, int pathIndex, int segmentIndex, int edgeIndex, int pointIndex) {
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		Route route = event.getRoute();
		if(route == null) return;
		TnLocationManager.getInstance().setRoute(route, pathIndex, segmentIndex, edgeIndex, pointIndex);
		MovingMapDao.getInstance().setLastTripDistance(route.getRouteInfo().getTravelDistanceInMeters());
		lastSegmentIndex = -1;
		activity.getIntent().putExtra(Keys.selectedRoute.name(), route);

		activity.getIntent().putExtra(Keys.currentPathIndex.name(), event.getPathIndex());
		// use the vehicle location as the origin of the new route
		if( event.getVehicleLocation() != null ) {
			Entity entity = new Entity();
			LatLon latLon = new LatLon();
			latLon.setLat(event.getVehicleLocation().getLatitude());
			latLon.setLon(event.getVehicleLocation().getLongitude());
			entity.setRooftopGeocode(latLon);
			activity.getIntent().putExtra(Keys.original.name(), entity);
		}

		// The new route is drawn for the event's path index, and the map is put back into
		// following the vehicle even if the user had panned away.
		mapSurfaceView.showTurnRoute(NavUtil.navRouteToGLMapRoute(route, event.getPathIndex()));
		
		mapSurfaceView.setInteractionMode(InteractionMode.followVehicle);

		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.updateRouteSummaryList();
				
			}
		});
		

	}

	/**
	 * The car icon id from the profile selects a car model name; a working GPS loads that name
	 * with ".mod" appended, and a lost GPS loads it with "_grey.mod" appended.
	 */
	private void handleGpsEvent(boolean isGpsOk) {
		String carId = UserProfileDao.getInstance().getProfileValue(scout_navigation_carIcon);
		String carName = MapEngineAsset.getInstance().getCarModel(carId).model;
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		if(isGpsOk){
			mapSurfaceView.addCarModel(null, carName + ".mod");
		}else{
			mapSurfaceView.addCarModel(null, carName + "_grey.mod");
		}
	}


	/**
	 * Applies only in nav mode and when no ADI road location is present. The junction view starts
	 * under 250 m to the turn; at 250 m or more it ends only after a roundabout exit or when the
	 * distance covered on the segment is 0 or less or above 100 m. For example, with a 600 m
	 * segment and 550 m left the covered distance is 50 and the view stays, while at 480 m left it
	 * is 120 and the view ends.
	 */
	private void handleNavInfoEventAtTurn(final NavGuidanceInfoEvent infoEvent) {
		
		if(activity.isMapInNavMode() && infoEvent.getAdiRoadLocation() == null){
			if(infoEvent.getDistanceToTurnInMeters() < 250){
				if(!isInJunctionMode){
					handleJunctionView(true);
				}
			}else{
				if(isInJunctionMode){
					int distanceToTurnPoint = infoEvent.getDistanceOfCurrentSegmentInMeters() - infoEvent.getDistanceToTurnInMeters();
					if(infoEvent.getPreviousTurnType() == TurnType.ROUNDABOUT_EXIT
							|| distanceToTurnPoint <= 0 || distanceToTurnPoint > 100){
						handleJunctionView(false);
					}
				}
			}
		}
	}

	/**
	 * Uses the same 250 m and 100 m thresholds as the junction view; it does nothing when the
	 * feature is off or after arrival, and while in turn mode it asks for the backlight again on
	 * every info event.
	 */
	private void handleBacklightAtTurn(NavGuidanceInfoEvent infoEvent){
		if(!BacklightUtil.isBacklightOnAtTurnMode() || infoEvent.isArrived())
			return;
		if(infoEvent.getDistanceToTurnInMeters() < 250){
			isInTurnMode = true;
		}else{
			if(isInTurnMode){
				int distanceToTurnPoint = infoEvent.getDistanceOfCurrentSegmentInMeters() - infoEvent.getDistanceToTurnInMeters();
				if(infoEvent.getPreviousTurnType() == TurnType.ROUNDABOUT_EXIT
						|| distanceToTurnPoint <= 0 || distanceToTurnPoint > 100){
					isInTurnMode = false;
				}
			}
		}

		if(isInTurnMode){
			BacklightUtil.turnOnBacklightAtTurnMode(activity);
		}
	}

	@SuppressWarnings("deprecation")
	private void handleJunctionView(boolean isInJunction){
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		boolean isManualZoomed = activity.movingMapZoomLevelHelper.isManuallyZoomed();
		if(isManualZoomed){
			if(isInJunctionMode && !isInJunction){
				isInJunctionMode = false;
				activity.getIntent().putExtra(Keys.isInJunctionView.name(), Boolean.valueOf(false));
				activity.updateDeclination();
			}
		}else{
			// auto zoom when junction view
			isInJunctionMode = isInJunction;
			activity.getIntent().putExtra(Keys.isInJunctionView.name(), Boolean.valueOf(isInJunction));
			if(isInJunction){
				mapSurfaceView.setZoomLevel(activity.movingMapZoomLevelHelper.getDefaultZoomLevel(), false);
			}else{
				mapSurfaceView.setZoomLevel(activity.movingMapZoomLevelHelper.getDefaultZoomLevel(), false);
			}
			activity.updateDeclination();
		}

	}



	/**
	 * When both ADI road and vehicle locations are present, the map switches to 2D north-up ADI,
	 * with a region bound only while following the vehicle. Once they are gone, the render mode is
	 * restored from the map style in the profile, and the zoom is reset only while following the
	 * vehicle.
	 */
	private void handleAdiMode(NavGuidanceInfoEvent infoEvent) {
		if(!activity.isMapInNavMode())
			return;
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		if(infoEvent.getAdiRoadLocation() != null && infoEvent.getVehicleLocation() != null){
			// only follow vehicle has lock ADI region
			Rect adiRegion = null;
			if(mapSurfaceView.getInteractionMode() == InteractionMode.followVehicle){
				adiRegion = getAdiRegionBound(infoEvent.getAdiRoadLocation(), infoEvent.getVehicleLocation());
			}
			mapSurfaceView.setAdi(infoEvent.getAdiRoadLocation(), RenderMode.m2dNorthUp, -1, adiRegion);
			isInAdiMode = true;
		}else if(isInAdiMode){
			MapDisplayMode mapStyle = UserProfileDao.getInstance().getMapStyle() == MapStyle.maps_3d?
					MapDisplayMode.movingMap3D : MapDisplayMode.movingMap2D;
			mapSurfaceView.setRenderMode((mapStyle == MapDisplayMode.movingMap3D)?  RenderMode.m3dHeadingUp : RenderMode.m2dHeadingUp );
			if(mapSurfaceView.getInteractionMode() == InteractionMode.followVehicle){
				mapSurfaceView.setZoomLevel(activity.movingMapZoomLevelHelper.getDefaultZoomLevel(), true);
			}
			isInAdiMode = false;
		}
	}

	private void handleNavInfoEvent(final NavGuidanceInfoEvent infoEvent) {
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) activity.findViewById(R.id.commonMapSurfaceView);
		// The turn arrow is redrawn only when the next segment index changes in nav mode, so
		// repeated events on the same segment do not redraw it.
		if(lastSegmentIndex != infoEvent.getNextSegmentIndex() && activity.isMapInNavMode()){
			mapSurfaceView.showTurnArrow(infoEvent.getNextSegmentIndex());
			lastSegmentIndex = infoEvent.getNextSegmentIndex();
		}
		activity.setMapSurfaceAutoColor(mapSurfaceView, infoEvent.getVehicleLocation());
		SPIUtil.log("GPS", "@MovingMapNavGuidanceCallback.handleNavInfoEvent. mapSurfaceView set loc : " + infoEvent.getVehicleLocation());
		mapSurfaceView.setVehicleLocation(infoEvent.getVehicleLocation(), false, false, false);

		handleAdiMode(infoEvent);
		if(infoEvent.isArrived()){
			BacklightUtil.turnOnBacklightAtTurnMode(activity);
		}
		
		// The remaining time arrives in seconds and is passed on in milliseconds; for example, 90
		// s becomes 90000.
		activity.updateNavigationStatus(infoEvent.getVehicleLocation(), infoEvent.getTimeToDestinationInSeconds() * 1000
						, infoEvent.isArrived(), infoEvent.getSegmentIndex(), infoEvent.getEdgeIndex(), infoEvent.getPointIndex());

		// View changes are posted to the UI thread, because this method can run on the Handler's
		// thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				handleNavInfoEventInUiThread(infoEvent);


			}
		});
	}



	/**
	 * Degrees are scaled by 100000, so one unit is 0.00001 degree, and the bounds are truncated to
	 * int. For example, a vehicle at longitude 10.0 (1000000) and an ADI point at 10.001 (1000100)
	 * give a mirrored x of 999900, so minX is 999900 and maxX is 1000100.
	 */
	private Rect getAdiRegionBound(Location adiLocation, Location vehLocation) {
		double adiLat = adiLocation.getLatitude() * 100000;
		double adiLon = adiLocation.getLongitude() * 100000;
		double vehLat = vehLocation.getLatitude() * 100000;
		double vehLon = vehLocation.getLongitude() * 100000;

		// mirror the ADI point around the vehicle so the region keeps the vehicle in its center
		double vx = vehLon + (vehLon - adiLon);
		double vy = vehLat + (vehLat - adiLat);

		int maxX=(int) Math.max(adiLon, vx);
		int minY=(int) Math.min(adiLat, vy);
		int minX=(int) Math.min(adiLon, vx);
		int maxY=(int) Math.max(adiLat, vy);
		
		return new Rect(minX, maxY, maxX, minY);
	}

	/**
	 * Runs on the UI thread: the destination card, the title, the ETA, the tight-turn row and the
	 * route list selection are each refreshed from the same event.
	 */
	private void handleNavInfoEventInUiThread(NavGuidanceInfoEvent infoEvent) {
		setDestinationContainer(infoEvent);
		View turnContainerView = activity.findViewById(R.id.movingMap0TurnContainer);
		setNavTitle(infoEvent);
		this.setEta(infoEvent);
		setTightTurnView(turnContainerView, infoEvent);
		updateTurnListSummary(infoEvent);
	}

	private void updateTurnListSummary(NavGuidanceInfoEvent infoEvent) {
		SwipeListView listView = (SwipeListView) activity.findViewById(R.id.movingMap0RouteListListView);
		TurnsTrafficSummaryAdapter adapter = (TurnsTrafficSummaryAdapter) listView.getAdapter();
		boolean isOffRoute = infoEvent.isOffRoute();
		int currentSegmentIndex = infoEvent.getSegmentIndex();
		// When off route, the selection is one before the current segment; for example, segment 4
		// selects row 3, and segment 0 selects -1.
		int segmentIndex = isOffRoute? currentSegmentIndex -1 : currentSegmentIndex;

		if(adapter != null && adapter.getSelection() != segmentIndex) {
			adapter.setSelection(segmentIndex);
		}
	}


	private void setDestinationContainer(final NavGuidanceInfoEvent infoEvent) {

		final View container = activity.findViewById(R.id.movingMap0DestinationContainer);

		// Before arrival the card is always hidden. After arrival it is filled in and animated
		// only while it is hidden and the destination is under 200 m away, so later events do not
		// fill it in again.
		if(!infoEvent.isArrived()){
			container.setVisibility(View.GONE);
			return;
		}


		if(infoEvent.getDistanceToDestinationInMeters() <200
				&& container.getVisibility() == View.GONE) {

			Entity dest = (Entity)activity.getIntent().getParcelableExtra(Keys.destination.name());

			ImageView iconView = (ImageView)container.findViewById(R.id.movingMap0DestinationFavoriteView);
			if(dest.getEntityId() == null) {
				iconView.setVisibility(View.GONE);
			}else {
				iconView.setSelected(UserItemDao.getInstance().isExist(dest, SystemMarker.FAVORITE));
				iconView.setVisibility(View.VISIBLE);
			}


			TextView labelView = (TextView)container.findViewById(R.id.movingMap0DestinationLabelView);
			TextView streetView = (TextView)container.findViewById(R.id.movingMap0DestinationAddressView);

			String label = AddressUtil.displayPoiNameWithLabel(dest);

			// When the formatted street address is null or empty, the city part of the address is
			// used instead; a null from either call is shown as empty text.
			String street = AddressUtil.formulateAddress(dest.getAddress());
			if(street == null || street.isEmpty())
				street = AddressUtil.extractCityAddress(dest);

			labelView.setText(label==null?"":label);
			streetView.setText(street==null?"":street);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.moving_map_destination_card_in);
			container.setAnimation(anim);
			container.setVisibility(View.VISIBLE);
		}
	}

	private void setNavTitle(final NavGuidanceInfoEvent infoEvent) {

		// The distance text is built once and applied to both the portrait and the landscape
		// title, and the notification gets the destination label with the turn description.
		String totalText = StringConverter.getInstance().convertDistanceToTurn(activity.getApplication(), infoEvent.getDistanceToTurnInMeters(),
				UserProfileDao.getInstance().getUnitsType());
		setNavTitleByOrientation(infoEvent, totalText, true);
		setNavTitleByOrientation(infoEvent, totalText, false);
		String destLabel = getDestinationLabel();
		String desc = TurnIconHelper.getTurnTypeDesc(infoEvent.getTurnType(),
				totalText,
				infoEvent.getNextStreetName()==null? "" : infoEvent.getNextStreetName()
				, activity);
		NavNotificationManager.showNotification(destLabel, desc);
	}


	private void setNavTitleByOrientation(NavGuidanceInfoEvent infoEvent,String totalText,boolean onPortrait){
		ImageView turnIconView = (ImageView) activity.findViewById(onPortrait?R.id.movingMap0TitleTurnIconView:R.id.movingMap0TitleTurnIconViewLandscape);
		ProgressBar titleProgressView  = (ProgressBar) activity.findViewById(onPortrait?R.id.movingMap0TitleProgressView:R.id.movingMap0TitleProgressViewLandscape);
		TextView nextStreetView = (TextView) activity.findViewById(onPortrait?R.id.movingMap0TitleNextStreetView:R.id.movingMap0TitleNextStreetViewLandscape);
		TextView turnDisntanceView = (TextView) activity.findViewById(onPortrait?R.id.movingMap0TitleTurnDistanceView:R.id.movingMap0TitleTurnDistanceViewLandscape);
		TextView turnDisntanceUnitView = (TextView) activity.findViewById(onPortrait?R.id.movingMap0TitleTurnDistanceUnitView:R.id.movingMap0TitleTurnDistanceUnitViewLandscape);

		int turnIconResIdForTitle = TurnIconHelper.getTurnTypeResId(infoEvent.getTurnType(), TurnIconMode.title);
		int progress = 0;
		// Within 250 m the bar fills linearly: progress = (250 - d) * 100 / 250, so d = 100 gives
		// 60, d = 250 gives 0 and d = 0 gives 100; beyond 250 m it stays at 0.
		if(infoEvent.getDistanceToTurnInMeters() <= 250){
			int distanceToNextTurnInMeters = 250 - infoEvent.getDistanceToTurnInMeters();
			progress = distanceToNextTurnInMeters * 100 / 250;
		}
		titleProgressView.setProgress(progress);
		String roadName = LahainaNavUtils.validateRoadName(infoEvent.getNextStreetName());
		// A next segment index equal to the segment count marks the final maneuver, so the
		// destination description replaces the road name.
		if(infoEvent.getNextSegmentIndex() == infoEvent.getTotalSegmentCount()){
			roadName = TurnIconHelper.getDestinationDesc(infoEvent.getTurnType(), activity);
		}
		// The text is set only when it differs, so unchanged road names are not rewritten on every
		// event.
		if(nextStreetView.getText() != null && !nextStreetView.getText().equals(roadName))
			nextStreetView.setText(roadName);
		// The distance text is split at its first space into number and unit; for example, "300
		// ft" gives "300" and "ft".
		int index = totalText.indexOf(" ");
		turnDisntanceView.setText(totalText.substring(0, index));
		turnDisntanceUnitView.setText(totalText.substring(index + 1));
		turnIconView.setImageResource(turnIconResIdForTitle);
	}

	private String getDestinationLabel() {
		Entity destination = (Entity)activity.getIntent().getParcelableExtra(Keys.destination.name());
		if(destination == null){
			return "";
		}
		return AddressUtil.displayPoiNameWithLabel(destination);
	}

	private void setEta(final NavGuidanceInfoEvent infoEvent) {
		// The counter is reset on the first guidance event. Trace: counts 0 and 5 refresh both
		// layouts; at 10 it is set to -1 and then incremented to 0, so the next event refreshes
		// again, which gives two refreshes every 11 events.
		if( infoEvent.isFirstGuidanceInfoEvent()){
			etaSwitcherTimes = 0;
		}
		if( etaSwitcherTimes == 0 || etaSwitcherTimes == 5 ) {
			setEtaByOrientation(infoEvent,true);
			setEtaByOrientation(infoEvent,false);
		}else if( etaSwitcherTimes == 10 ){
			etaSwitcherTimes = -1;
		}
		etaSwitcherTimes++;
	}

	private void setEtaByOrientation(NavGuidanceInfoEvent infoEvent,boolean onPortrait){
		RelativeLayout titleLayout = (RelativeLayout) activity.findViewById(onPortrait?R.id.movingMap0TitleLayout:R.id.movingMap0TitleViewLandscapeLayout);
		TextView totalEtaDescView = (TextView) titleLayout.findViewById(R.id.movingMap0TitleTotalEtaDescView);
		TextView totalEtaUnitView = (TextView) titleLayout.findViewById(R.id.movingMap0TitleTotalEtaUnitView);
		TextView totalEtaView = (TextView) titleLayout.findViewById(R.id.movingMap0TitleTotalEtaView);

		// The ETA is the current wall-clock time plus the remaining seconds converted to
		// milliseconds.
		long eta = infoEvent.getTimeToDestinationInSeconds() * 1000 + System.currentTimeMillis();
		String etaStr = StringConverter.getInstance().convertETA(eta);
		// With a space, the time and its suffix go to separate views; without one, the whole
		// string goes to the time view and the unit view is cleared.
		int index = etaStr.indexOf(" ");
		if (index != -1) {
			// format: ETA 3:48 AM
			totalEtaDescView.setText(2131820943);
			totalEtaView.setText(etaStr.substring(0, index));
			totalEtaUnitView.setText(etaStr.substring(index + 1));
		} else {
			//format: ETA 15:48
			totalEtaDescView.setText(2131820943);
			totalEtaView.setText(etaStr);
			totalEtaUnitView.setText("");
		}
	}

	private void setTightTurnView(View turnContainerView, final NavGuidanceInfoEvent infoEvent) {
		
		ImageView tightTurnIconView = (ImageView) turnContainerView.findViewById(R.id.movingMap0TurnTightIconView);
		TextView tightTurnStreetNameView = (TextView) turnContainerView.findViewById(R.id.movingMap0TurnTightStreetNameView);
		
		// The tight-turn row is shown only when the event has a tight turn type; a null street
		// name is shown as empty text.
		if(infoEvent.getTightTurnType() != null){
			turnContainerView.setVisibility(View.VISIBLE);
			
			int tightTurnIconRes = TurnIconHelper.getTurnTypeResId(infoEvent.getTightTurnType(), TurnIconMode.tightIcon);
			tightTurnIconView.setImageResource(tightTurnIconRes);
			tightTurnStreetNameView.setText(infoEvent.getTightTurnStreetName()==null ? "" : infoEvent.getTightTurnStreetName());
		}else {
			turnContainerView.setVisibility(View.GONE);
		}
	}
	
}
