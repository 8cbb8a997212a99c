/*
 * Decides which turn, traffic, speed-camera and GPS-status voice prompts to announce during
 * navigation, and broadcasts each one as a NavGuidanceVoiceEvent through the NavGuidanceDelegate
 * singleton. updateNextVoice is the per-position entry point. It first reports a GPS status
 * change, then stops unless the position is on track or in ADI mode. After that it tries the next
 * incident and instrument alerts, and finally the next turn prompt (info, prepare, action) or an
 * ADI heading prompt. Turn prompts are gated by per-speed-band distance thresholds from
 * NavGuidanceAsset and by played flags in the delegate's per-segment NavGuidanceState. The
 * instance remembers the last incident and instrument IDs announced and the last GPS status seen,
 * and reset clears them; getLastAudio and replay rebuild the current turn or ADI prompt without
 * touching any played flag.
 */
package com.fenvovel.scout.module.nav.navguidance;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Name;
import com.fenvovel.map.vo.RoadName;
import com.fenvovel.map.vo.SegementRoadName;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.asset.lib.NavGuidanceAsset;
import com.fenvovel.scout.data.audio.res.AudioDataAdapter;
import com.fenvovel.scout.data.audio.rule.TrafficInfoRuleParam;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The class to manage all nav guidance voice elements.
 */
class NavGuidanceVoiceCenter
{
    /**
     * ID of the last incident announced by playNextIncidentAudio. It is compared
     * case-insensitively with the next incident's ID so the same incident is not repeated unless
     * the call is forced. The empty string stands for none yet.
     */
    private String lastPlayedIncidentId = "";
    
    /**
     * ID of the last speed trap or camera announced by playNextInstrumentAudio. That method has no
     * force path, so an instrument plays at most once until the next instrument's ID differs or
     * reset clears this.
     */
    private String lastPlayedInstrumentId = "";

    // 2 is the location status under which the GPS counts as recovered
    private int lastLocationStatus = 2;
	
	/**
	 * Milliseconds from System.currentTimeMillis when the last GPS status change was accepted. It
	 * is zero after reset, so the first change after a reset passes the 30-second check at once.
	 */
	private long lastLocationCheckTime;
    
    /**
     * Incident types that playNextIncidentAudio may announce; any other type is suppressed there.
     * Matching uses List.contains, so it is case-sensitive, unlike the equalsIgnoreCase checks
     * used elsewhere in this class.
     */
    private static List<String> ALERT_INCIDENT_FILTER = new ArrayList<String>();
    static
    {
    	ALERT_INCIDENT_FILTER.add("ACCIDENT");
    	ALERT_INCIDENT_FILTER.add("CONGESTION");
    	ALERT_INCIDENT_FILTER.add("SPEED TRAP");
    	ALERT_INCIDENT_FILTER.add("TRAFFIC CAMERA");
    }

    /**
     * Makes the next incident, the next instrument and the next GPS status change all count as
     * new. Because lastLocationStatus returns to 2, any other status seen after a reset is
     * announced as GPS loss.
     */
    void reset()
    {
        lastPlayedIncidentId = "";
        lastPlayedInstrumentId = "";
        lastLocationStatus = 2;
        lastLocationCheckTime=0;
    }
    
    /**
	 * Get a play for next audio prompt;
	 */
	ArrayList<TnAudioData> getLastAudio(MapMatchingIndicator pos, boolean forceToPlay)
	{
		// The voice type only tells the generator which wording to build: prepare while driving,
		// action once the destination is reached.
		NavGuidanceVoiceEvent.NavGuidanceVoiceType voiceType = NavGuidanceVoiceEvent.NavGuidanceVoiceType.prepare;
		if(NavGuidanceDelegate.getInstance().isArrivedDestination())
		{
			voiceType = NavGuidanceVoiceEvent.NavGuidanceVoiceType.action;
		}
		ArrayList<TnAudioData> audioList = null;
		// On track, this asks the generator for the turn prompt with up to three segments of
		// look-ahead. In ADI mode before arrival it builds the heading prompt instead. Any other
		// nav status leaves the result null.
		if(pos.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK)
		{
			GuidanceSegment currSeg = pos.currSegment;
			GuidanceSegment nextSeg = pos.nextSegment;
			GuidanceSegment nextNextSeg = null;
			// The segment two ahead is fetched only if it exists. With 5 segments at index 2, the
			// test 2 < 3 holds and segment 4 is read; at index 3 it stays null. getSegmentCount
			// gives 0 without a route, so the test fails and both look-aheads stay null.
			if (pos.currentSegmentIndex < getSegmentCount(pos) - 2)
			{
		        nextNextSeg = pos.getSegmentAtIndex(pos.currentSegmentIndex + 2);
			}
			GuidanceSegment nextNextNextSeg = null;
			// Same bound for the segment three ahead; with 5 segments, only index 0 and 1 pass the
			// test 0 or 1 < 2.
			if (pos.currentSegmentIndex < getSegmentCount(pos) - 3)
			{
				nextNextNextSeg = pos.getSegmentAtIndex(pos.currentSegmentIndex + 3);
			}

			audioList = NavGuidanceVoiceGenerator.createAudioPrompt(voiceType, 
					UserProfileDao.getInstance().getUnitsType(), forceToPlay, pos.dist2Turn, currSeg, nextSeg, nextNextSeg, nextNextNextSeg);
		}
		else if(!NavGuidanceDelegate.getInstance().isArrivedDestination() 
				&& pos.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI)
		{
			// getHeadingForSegment returns -1 when the edge has too few shape points, so the north
			// default above is kept.
			float heading = getHeadingForSegment(pos.currSegment, pos.currentEdgeIndex, pos.currentPointIndex);
			// north is used when the heading is unknown
			int headingToNorth = 43;
			if(heading > -1)
			{
				headingToNorth = getHeadingType(heading);
			}
			audioList = NavGuidanceVoiceGenerator.createAdiPrompt(pos, headingToNorth);
		}

        return audioList;
	}

    /**
     * Re-announces whatever getLastAudio builds for the current position. Nothing is broadcast
     * when that list is null or empty, as happens for statuses other than on track or ADI.
     */
    void replay(MapMatchingIndicator pos, boolean forceToPlay)
    {
    	ArrayList<TnAudioData> lastAudioList = getLastAudio(pos, forceToPlay);
		// The voice type is worked out here the same way as inside getLastAudio, so the event's
		// type matches the audio it carries.
		NavGuidanceVoiceEvent.NavGuidanceVoiceType voiceType = NavGuidanceVoiceEvent.NavGuidanceVoiceType.prepare;
		if(NavGuidanceDelegate.getInstance().isArrivedDestination())
		{
			voiceType = NavGuidanceVoiceEvent.NavGuidanceVoiceType.action;
		}

        if(lastAudioList != null && !lastAudioList.isEmpty())
		{
			// The event records the path, segment, edge and point indices and the vehicle location
			// of the position the audio was built for.
			NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex, pos.currentEdgeIndex, pos.currentPointIndex);
			voiceEvent.setVehicleLocation(pos.navigationLocation);
			voiceEvent.setVoiceType(voiceType);
			voiceEvent.setAudioList(lastAudioList);
			NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
		}
    }

	/**
	 * Plays the incident audio.
	 */
	void playIncidentAudio(MapMatchingIndicator pos, NavGuidanceTrafficCenter navGuidanceTrafficCenter, TrafficIncident incident)
	{
		// Announces a given incident directly. It skips the type filter and the
		// lastPlayedIncidentId check, and it does not update lastPlayedIncidentId, so later
		// automatic alerts are unaffected.
		if(incident == null) return;

		int distToIncident = navGuidanceTrafficCenter.getDistanceToIncident(pos, incident.getIncidentId());
		// A distance of zero or less skips the announcement entirely.
		if (distToIncident > 0)
		{
			String mainCrossStreet = incident.getStreetName();
			// The first cross street stands in when the incident has no street name, null or empty
			// alike.
			if (mainCrossStreet == null || mainCrossStreet.isEmpty())
			{
				mainCrossStreet = incident.getFirstCrossStreet();
			}
			
			// The incident is announced only when the generator has audio for that street name;
			// otherwise nothing is broadcast.
			boolean hasTTS = NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(mainCrossStreet, null, null);

			if (hasTTS)
			{
				NavGuidanceVoiceEvent voiceEvent = createIncidentAudio(pos, incident.getIncidentType(), distToIncident, mainCrossStreet, incident.getSecondCrossStreet());
				voiceEvent.setTrafficIncident(incident);
				voiceEvent.setDistanceToTrafficIncidentInMeters(distToIncident);
				// Direct announcements never ask the incident view to update, whereas automatic
				// ones from playNextIncidentAudio do.
				voiceEvent.setToUpdateIncidentView(false);
				NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
			}
		}
	}

	/**
	 * Plays the next incident audio.
	 * @param forceToPlay
	 */
	void playNextIncidentAudio(MapMatchingIndicator pos, NavGuidanceTrafficCenter navGuidanceTrafficCenter, boolean forceToPlay)
	{
		// Announces the traffic center's next incident when its type is listed, it has not just
		// been played (unless forced), it is close enough, and street audio exists.
		TrafficIncident nextIncident = navGuidanceTrafficCenter.getNextIncident();
		String nextIncidentId = null;
		
		if (nextIncident != null)
		{
			// The ID is the first traffic ID if it is non-blank, else the first edge ID if that is
			// non-blank, else null. A null ID leaves bNotFilter true, so such an incident is never
			// announced here.
			if ((nextIncident.getTrafficIds().size() > 0) && nextIncident.getTrafficIds().get(0).trim().length() > 0)
			{
                nextIncidentId = nextIncident.getTrafficIds().get(0);
            }
			else if ((nextIncident.getEdgeIds().size() > 0) && nextIncident.getEdgeIds().get(0).trim().length() > 0)
			{
                nextIncidentId = nextIncident.getEdgeIds().get(0);
            }
		}
		
		// bNotFilter true means suppress. An unlisted type is suppressed. A listed type plays when
		// forced or when its ID differs from lastPlayedIncidentId. For example, ACCIDENT "a1"
		// after "A1" was played matches ignoring case, so it is suppressed unless forced.
		boolean bNotFilter = true;
		if(nextIncidentId != null)
		{
			if(!(ALERT_INCIDENT_FILTER.contains(nextIncident.getIncidentType())))
			{
				bNotFilter = true;
			}
			else if(forceToPlay || !nextIncidentId.equalsIgnoreCase(lastPlayedIncidentId))
			{
				bNotFilter = false;
			}
			else
			{
				bNotFilter = true;
			}
		}
		
		boolean closeEnough = false;
		// A forced call skips the range check; otherwise the next incident must be under 8000
		// away, in the same unit later passed to the event as meters.
		if(forceToPlay)
		{
			closeEnough = true;
		}
		else if(navGuidanceTrafficCenter.getDistToNextIncident() < 8000*1)
		{
			closeEnough = true;
		}

		// A positive distance is still required even when forced, so an incident at or behind zero
		// distance is never announced.
		if (nextIncident != null && !bNotFilter && closeEnough
			&& navGuidanceTrafficCenter.getDistToNextIncident() > 0)
		{
			String mainCrossStreet = nextIncident.getStreetName();
			if (mainCrossStreet == null || mainCrossStreet.isEmpty())
			{
				mainCrossStreet = nextIncident.getFirstCrossStreet();
			}
			
			boolean hasTTS = NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(mainCrossStreet, null, null);

			if (hasTTS)
			{
				// The ID is recorded only when audio exists, so an incident without street audio
				// is tried again on later calls.
				lastPlayedIncidentId = nextIncidentId;
				NavGuidanceVoiceEvent voiceEvent = createIncidentAudio(pos, nextIncident.getIncidentType(), navGuidanceTrafficCenter.getDistToNextIncident(), mainCrossStreet, nextIncident.getSecondCrossStreet());
				voiceEvent.setTrafficIncident(nextIncident);
				voiceEvent.setDistanceToTrafficIncidentInMeters(navGuidanceTrafficCenter.getDistToNextIncident());
				// Automatic announcements ask the incident view to update; forced ones do not.
				voiceEvent.setToUpdateIncidentView(!forceToPlay);
				NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
			}
		}
	}

	/**
	 * Plays the speed trap or traffic camera audio.
	 */
	void playNextInstrumentAudio(MapMatchingIndicator pos, NavGuidanceTrafficCenter navGuidanceTrafficCenter)
	{
		// Types SPEED TRAP and SPEED CAMERA, matched ignoring case, get a spoken speed-trap
		// prompt; any other instrument type gets the fixed camera audio from createSpeedTrapAudio.
		TrafficIncident nextInstrument = navGuidanceTrafficCenter.getNextInstrument();
		boolean showSpeedTrapMode = false;
		
		if (nextInstrument != null && (nextInstrument.getIncidentType().equalsIgnoreCase("SPEED TRAP")||nextInstrument.getIncidentType().equalsIgnoreCase("SPEED CAMERA")))
		{
			showSpeedTrapMode = true;
		}

		// This stays true for non-speed-trap instruments, because their camera audio does not
		// depend on a street name.
		boolean hasAudioPrompt = true;
		if (showSpeedTrapMode)
		{
			String mainCrossStreet = nextInstrument.getStreetName();
			if (mainCrossStreet == null || mainCrossStreet.isEmpty())
			{
				mainCrossStreet = nextInstrument.getFirstCrossStreet();
			}
			
			hasAudioPrompt = NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(mainCrossStreet, null, null);
		}

		String nextIncidentId = null;
		if (nextInstrument != null)
		{
			if ((nextInstrument.getTrafficIds().size() > 0) && nextInstrument.getTrafficIds().get(0).trim().length() > 0)
			{
                nextIncidentId = nextInstrument.getTrafficIds().get(0);
            }
			else if ((nextInstrument.getEdgeIds().size() > 0) && nextInstrument.getEdgeIds().get(0).trim().length() > 0)
			{
                nextIncidentId = nextInstrument.getEdgeIds().get(0);
            }
		}
		
		boolean bNotFilter = true;
		if(nextIncidentId != null)
		{
			// An instrument plays only when its ID differs, ignoring case, from the last one
			// played; there is no force override.
			if(!lastPlayedInstrumentId.equalsIgnoreCase(nextIncidentId))
				bNotFilter = false;
			else
				bNotFilter = true;
		}
		
		// The instrument must be under 310 away. Its ID is stored before broadcasting, so it plays
		// once per approach.
		if (nextInstrument != null && !bNotFilter
			&& navGuidanceTrafficCenter.getDistToNextInstrument() < 310
			&& hasAudioPrompt)
		{
			lastPlayedInstrumentId = nextIncidentId;
			NavGuidanceVoiceEvent voiceEvent = createSpeedTrapAudio(pos, navGuidanceTrafficCenter.getDistToNextInstrument(), showSpeedTrapMode);
			voiceEvent.setTrafficIncident(nextInstrument);
			voiceEvent.setDistanceToTrafficIncidentInMeters(navGuidanceTrafficCenter.getDistToNextInstrument());
			NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
		}
	}

    /**
     * Announces GPS changes, traffic alerts and the next turn or ADI prompt.
     */
    void updateNextVoice(MapMatchingIndicator pos, NavGuidanceTrafficCenter navGuidanceTrafficCenter, double speed,
			int distAfterTurn, boolean forceToPlay, boolean isRouteStart)
    {
    	// A null position produces no announcements at all, not even a GPS status change.
    	if (pos == null) return;
    	
    	int locationProviderStatus = NavGuidanceDelegate.getInstance().getLastLocationStatus();
    	// A status change is accepted when it differs from the last status and either 30 seconds
    	// have passed since the last accepted change or the new status is 2. Example: loss at t=0s
    	// is accepted, recovery at t=5s is accepted because it is 2, and a new loss at t=10s is
    	// held back until a call after t=35s. A held-back change is not lost, because
    	// lastLocationStatus is left unchanged until acceptance.
    	if(lastLocationStatus != locationProviderStatus
    			&& (System.currentTimeMillis() - lastLocationCheckTime > 30*1000 || locationProviderStatus == 2))
    	{
    		lastLocationStatus = locationProviderStatus;
    		lastLocationCheckTime=System.currentTimeMillis();
    		if(lastLocationStatus == 2)
    		{
    			onGpsRecover(pos);
    		}
    		else
    		{
    			onGpsUnAvailable(pos);
    		}
    	}

        // Any status other than on track or ADI returns here, after the GPS check but before
        // traffic alerts, so off-route positions get no incident or camera audio.
        if (pos.navStatusType != MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK &&
        		pos.navStatusType != MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI)
        {
        	return;
        }

		// The delegate's state for the current segment ID carries the info, prep, action and ADI
		// played flags that limit each prompt to one play.
		NavGuidanceDelegate.NavGuidanceState nextState = NavGuidanceDelegate.getInstance().getNavGuidanceState(pos.currSegment.getId());
		GuidanceSegment nextGuideSegment = pos.currSegment;
		
		NavGuidanceVoiceEvent voiceEvent = null;

        // Traffic alerts broadcast their own events before the turn prompt, so one call can
        // broadcast up to three voice events plus a GPS one.
        playNextIncidentAudio(pos, navGuidanceTrafficCenter, false);
        playNextInstrumentAudio(pos, navGuidanceTrafficCenter);

        
		if(pos.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK)
        {
			// createNextTurnAudioPrompt returns null when no stage is due; the result is broadcast
			// as it comes.
			voiceEvent = createNextTurnAudioPrompt(pos, nextState, speed, distAfterTurn, forceToPlay, isRouteStart);
        		
			NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
        }
		else if(!NavGuidanceDelegate.getInstance().isArrivedDestination()
				&& pos.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI)
		{
			// The heading is taken from the current segment at the current edge and point, the
			// same way getLastAudio does it for replay.
			float heading = getHeadingForSegment(nextGuideSegment, pos.currentEdgeIndex, pos.currentPointIndex);
			// north is used when the heading is unknown
			int headingToNorth = 43;
			if(heading > -1)
			{
				headingToNorth = getHeadingType(heading);
			}

			voiceEvent = createAdiAudioPrompt(pos, nextState, headingToNorth);
            NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
		}
    }


	/**
	 * Broadcasts the GPS-loss announcement: two clips from AudioDataAdapter, in this order, tagged
	 * gpsUnAvailable at the current position.
	 */
	private void onGpsUnAvailable(MapMatchingIndicator pos) 
	{
		NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(
				pos.pathIndex, pos.currentSegmentIndex, pos.currentEdgeIndex,
				pos.currentPointIndex);
		voiceEvent
				.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.gpsUnAvailable);
		voiceEvent.setVehicleLocation(pos.navigationLocation);
		TnAudioData signalStart = AudioDataAdapter.getInstance()
				.createAudioData(65);
		TnAudioData signalLost = AudioDataAdapter.getInstance()
				.createAudioData(40);
		ArrayList<TnAudioData> audioList = new ArrayList<TnAudioData>();

		audioList.add(signalStart);
		audioList.add(signalLost);
		voiceEvent.setAudioList(audioList);
		NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
	}

	/**
	 * Broadcasts the GPS-recovery announcement, built the same way as the loss one but with its
	 * own two clips and the gpsRecover type.
	 */
	private void onGpsRecover(MapMatchingIndicator pos) 
	{
		NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(
				pos.pathIndex, pos.currentSegmentIndex, pos.currentEdgeIndex,
				pos.currentPointIndex);
		voiceEvent
				.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.gpsRecover);
		voiceEvent.setVehicleLocation(pos.navigationLocation);
        TnAudioData signalEnd = AudioDataAdapter.getInstance()
                .createAudioData(64);
		TnAudioData signalRestored = AudioDataAdapter.getInstance()
				.createAudioData(41);
		ArrayList<TnAudioData> audioList = new ArrayList<TnAudioData>();

        audioList.add(signalEnd);
		audioList.add(signalRestored);
		voiceEvent.setAudioList(audioList);
		NavGuidanceDelegate.getInstance().broadcastEvent(voiceEvent);
	}

    /**
     * Builds, but does not broadcast, an incident event. The incident type is mapped
     * case-insensitively to a traffic rule type; any type not matched below, such as SPEED TRAP or
     * TRAFFIC CAMERA, stays MISC.
     */
    private NavGuidanceVoiceEvent createIncidentAudio(MapMatchingIndicator pos, String incidentType, int distance, String mainCrossStreet, String crossCrossStreet)
	{
		ArrayList<TnAudioData> audioList = null;

		//Type sent to audio router.
		int ruleType = TrafficInfoRuleParam.ruleIncidentType.MISC.value();

		if(incidentType.equalsIgnoreCase("ACCIDENT"))
		{
			ruleType = TrafficInfoRuleParam.ruleIncidentType.ACCIDENT.value();
		}
		else if(incidentType.equalsIgnoreCase("CONGESTION"))
		{
			ruleType = TrafficInfoRuleParam.ruleIncidentType.CONGESTION.value();
		}
		else if(incidentType.equalsIgnoreCase("CONSTRUCTION"))
		{
			ruleType = TrafficInfoRuleParam.ruleIncidentType.CONSTRUCTION.value();
		}
		else if(incidentType.equalsIgnoreCase("DISABLED VEHICLE"))
		{
			ruleType = TrafficInfoRuleParam.ruleIncidentType.DISABLED_CAR.value();
		}
		else if(incidentType.equalsIgnoreCase("EVENT"))
		{
			ruleType = TrafficInfoRuleParam.ruleIncidentType.EVENT.value();
		}
		
		// The generator builds the clips from the distance, the user's unit setting, the rule type
		// and both street names.
		audioList = NavGuidanceVoiceGenerator.createIncidentPrompt(distance,
				UserProfileDao.getInstance().getUnitsType(), ruleType, mainCrossStreet, crossCrossStreet, 0);

		//Create a voice event for road condition alert announces
		NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex,
				pos.currentEdgeIndex,
				pos.currentPointIndex);

		voiceEvent.setVehicleLocation(pos.navigationLocation);
		voiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.incident);
		voiceEvent.setAudioList(audioList);
		
		return voiceEvent;
	}

	/**
	 * Builds, but does not broadcast, an instrument event. Speed-trap mode speaks the distance in
	 * the user's units. Otherwise the event gets a fixed two-clip camera list that does not depend
	 * on distance.
	 */
	private NavGuidanceVoiceEvent createSpeedTrapAudio(MapMatchingIndicator pos, int distance, boolean showSpeedTrapMode)
	{
 		if (showSpeedTrapMode)
		{
			ArrayList<TnAudioData> audioList = NavGuidanceVoiceGenerator.createSpeedTrapPrompt(distance, UserProfileDao.getInstance().getUnitsType());
			NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex,
					pos.currentEdgeIndex,
					pos.currentPointIndex);
			voiceEvent.setVehicleLocation(pos.navigationLocation);
			voiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.speedTrap);
			voiceEvent.setAudioList(audioList);
			
			return voiceEvent;
		}
		else
		{
			NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex,
					pos.currentEdgeIndex,
					pos.currentPointIndex);
			voiceEvent.setVehicleLocation(pos.navigationLocation);
			voiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.camera);
			
			TnAudioData camera = AudioDataAdapter.getInstance().createAudioData(65);
			TnAudioData alertBeep = AudioDataAdapter.getInstance().createAudioData(156);
	        ArrayList<TnAudioData> audioList = new ArrayList<TnAudioData>();

	        audioList.add(camera);
	        audioList.add(alertBeep);
	        voiceEvent.setAudioList(audioList);
			
			return voiceEvent;
		}
	}
    
    /** 
    *  If the next turn is L2L_CONTINUE or could be continue
    * return true otherwise false.
    */
    static boolean isContinueTurnType(TurnType turnType)
    {
    	// Segments with these turn types get no info or prep prompt, and their action prompt plays
    	// only when street audio exists.
    	if((turnType == TurnType.L2L_CONTINUE)
    		|| (turnType == TurnType.STAY_MIDDLE)
    		|| (turnType == TurnType.H2H_MERGE_AHEAD))
    	{
    		return true;
    	}
    	else
    		return false;
    }

	/**
	 * Tries the info, prep and action stages in order, and a later stage runs only while
	 * voiceEvent is still null. A stage's flag is set before createAudio runs, so a stage whose
	 * audio comes back null is still marked played and the next stage may run in the same call.
	 */
	private NavGuidanceVoiceEvent createNextTurnAudioPrompt(MapMatchingIndicator pos, NavGuidanceDelegate.NavGuidanceState nextState, double speed, double distAfterTurn, boolean forceToPlay, boolean isRouteStart)
	{
		// Without a guidance state for the segment there is nothing to track, so no prompt is
		// produced.
		if(nextState == null) return null;
        
        NavGuidanceVoiceEvent voiceEvent = null;
        int distance = pos.dist2Turn;
        
        boolean isFirstSeg = false;
        // On the first segment there is no previous turn. distAfterTurn is replaced by ten times
        // the top speed band's no-audio-after-turn threshold, and isFirstSeg unlocks the extra
        // prep rules in checkToPlayPrep.
        if(pos.currentSegmentIndex == 0)
        {
        	distAfterTurn = NavGuidanceAsset.getInstance().getThreshold(
					 "minThresholdsForNoAudioAfterTurn", "mph_55_1000")* 10;
			isFirstSeg = true;
        }
        //info prompt
        if(!isContinueTurnType(pos.currSegment.getTurnType())
            && !nextState.hasInfoPlayed 
        	&& !nextState.hasPrepPlayed 
            && !nextState.hasActionPlayed
            && NavGuidanceVoiceCenter.checkToPlayInfo(distance, speed, distAfterTurn))
        {
			// Info plays only for a non-continue turn with no stage played yet, once
			// checkToPlayInfo finds the turn far enough ahead and the previous turn far enough
			// behind.
			nextState.hasInfoPlayed = true;

			voiceEvent = createAudio(pos, NavGuidanceVoiceEvent.NavGuidanceVoiceType.info, forceToPlay);
		}

		//prep prompt
		if(voiceEvent == null 
				&& !isContinueTurnType(pos.currSegment.getTurnType())
				&& !nextState.hasPrepPlayed 
				&&!nextState.hasActionPlayed)
		{
			// Prep needs a non-continue turn, no prep or action played yet, and an info stage that
			// did not produce an event in this call.
			if(NavGuidanceVoiceCenter.checkToPlayPrep(distance, speed, nextState.hasInfoPlayed, distAfterTurn, isFirstSeg))
			{
				boolean isPrepAudioAvailable = false;
				String displayStreetName = null;
                String cachedExitDirection = null;
                String cachedExitSignName = null;
                
                // The street name and exit sign and direction come from the turn into the next
                // segment. On the last segment there is no next one, so the destination label is
                // used.
                if(pos.nextSegment != null)
                {
                	displayStreetName = NavGuidanceUtil
						.displayNameForRouteTurnFromSegment(pos.currSegment,
								pos.nextSegment);
                	
                	cachedExitSignName = NavGuidanceUtil
						.exitDisplayNameForRouteTurnFromSegment(pos.currSegment);
                	cachedExitDirection = NavGuidanceUtil.placeDisplayNameForRouteFromSegment(pos.currSegment, pos.nextSegment);
                }
                else
                {
                	displayStreetName = NavGuidanceDelegate.getInstance().getDestinationLabel();
                }
                
                if(NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(displayStreetName, cachedExitSignName, cachedExitDirection))
            	{
                	isPrepAudioAvailable = true;
            	}
                else
                {
                	// Toward the destination, prep is allowed even without street audio, so
                	// arrival still gets a prep prompt.
                	if(pos.nextSegment == null)
                	{
                		isPrepAudioAvailable = true;
                	}
                }
                
                if(isPrepAudioAvailable)
                {
	
                	// The flag is set only when the prompt is allowed, so a turn without street
                	// audio is re-checked on each call.
                	nextState.hasPrepPlayed = true;
					voiceEvent = createAudio(pos, NavGuidanceVoiceEvent.NavGuidanceVoiceType.prepare, forceToPlay);
        		}
            }
        }
        
        
        boolean bSkipActionForMeaningfulPrep = false;
        // After a U-turn followed by a continue segment, the action prompt is skipped for this
        // segment.
        if(nextState.prevSegment != null 
        		&& nextState.prevSegment.getTurnType() == TurnType.L2L_U_TURN
        		&& pos.currSegment.getTurnType() == TurnType.L2L_CONTINUE)
        {
        	bSkipActionForMeaningfulPrep = true;
        }
        
        //check if action prompt should be played
        if(voiceEvent == null
            && !bSkipActionForMeaningfulPrep
            && !nextState.hasActionPlayed)
        {
			boolean isActionAudioAvailable = false;
			String displayStreetName = null;
            String cachedExitDirection = null;
            String cachedExitSignName = null;
            // Continue-type turns, and the first segment at route start, need street, exit or
            // destination audio before an action plays; every other turn type is allowed without
            // it.
            if(isContinueTurnType(pos.currSegment.getTurnType())
					|| (isRouteStart
					&& pos.currentSegmentIndex == 0))
            {	
                if(pos.nextSegment != null)
                {
	            	displayStreetName = NavGuidanceUtil
						.displayNameForRouteTurnFromSegment(pos.currSegment,
								pos.nextSegment);
	
                	cachedExitSignName = NavGuidanceUtil
						.exitDisplayNameForRouteTurnFromSegment(pos.currSegment);
                	cachedExitDirection = NavGuidanceUtil.placeDisplayNameForRouteFromSegment(pos.currSegment, pos.nextSegment);
                }
                else
                {
                	displayStreetName = NavGuidanceDelegate.getInstance().getDestinationLabel();
                }
	            
	            if(NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(displayStreetName, cachedExitSignName, cachedExitDirection))
	            {
	            	isActionAudioAvailable = true;
	            }
            }
            else
            {
            	isActionAudioAvailable = true;
            }
			
            // Action plays once the turn is within the band's maximum action distance. There is no
            // lower bound, so it can still fire very close to the turn.
            if(isActionAudioAvailable
				&& NavGuidanceVoiceCenter.checkToPlayAction(distance, speed))
			{
				nextState.hasActionPlayed = true;

				voiceEvent = createAudio(pos, NavGuidanceVoiceEvent.NavGuidanceVoiceType.action, forceToPlay);
			}
        }
        
        return voiceEvent;
	}

    /**
     * Creates the ADI prompt once per guidance state.
     */
    private NavGuidanceVoiceEvent createAdiAudioPrompt(MapMatchingIndicator pos, NavGuidanceDelegate.NavGuidanceState nextState, int headingToNorth)
    {
    	NavGuidanceVoiceEvent voiceEvent = null;
    	
        if(nextState == null) return voiceEvent;

		String displayStreetName = null;
		//match recorded tts names to the street names.
        if(pos.currSegment != null)
        {
            // The name is taken from the current edge. The first official name is read first, and
            // the first route number overrides it when present; for an edge with both, the route
            // number is used.
            GuidanceSegment.EdgeRoadNames edgeNames = pos.currSegment.getNamesForEdge(pos.currentEdgeIndex);
            if (edgeNames != null && edgeNames.roadName != null)
            {
                SegementRoadName roadNames = edgeNames.roadName;
                List<RoadName> officialNames = roadNames.getOfficialNames();
                
                if (officialNames != null && !officialNames.isEmpty())
                {
                    Name roadName = officialNames.get(0).getName();
					if (roadName != null)
					{
						displayStreetName = roadName.getText();
					}
                }
                
                List<RoadName> routeNames = roadNames.getRouteNumbers();
                if (routeNames != null && !routeNames.isEmpty())
                {
                    Name routeName = routeNames.get(0).getName();
                    if (routeName != null)
                    {
                        displayStreetName = routeName.getText();
                    }
                }
            }
        }
        
        // When the edge gives no name, the utility is asked for a display name for the current
        // segment with no previous segment.
        if(displayStreetName == null || displayStreetName.isEmpty())
        {
        	displayStreetName = NavGuidanceUtil
        	            			.displayNameForRouteTurnFromSegment(null, pos.currSegment);
        }
		
		boolean isAdiAudioAvailable = false;
		// An empty name also counts as available, so the ADI prompt can still play without a
		// street name.
		if(displayStreetName == null || displayStreetName.isEmpty()
				|| NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(
						displayStreetName, null, null))
		{
			isAdiAudioAvailable = true;
		}

		// hasAdiPlayed limits the ADI prompt to one play per guidance state; a state without audio
		// is retried on later calls.
		if(isAdiAudioAvailable && !nextState.hasAdiPlayed)
		{
			nextState.hasAdiPlayed = true;
            voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex, pos.currentEdgeIndex, pos.currentPointIndex);
            voiceEvent.setVehicleLocation(pos.navigationLocation);
            voiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.adi);
			voiceEvent.setAudioList(NavGuidanceVoiceGenerator.createAdiPrompt(pos, headingToNorth));
		}
        
        return voiceEvent;
    }

    /**
     * @param pos
     * @param voiceType
     * @return the voice event, or null if there is no audio
     */
    private NavGuidanceVoiceEvent createAudio(MapMatchingIndicator pos, NavGuidanceVoiceEvent.NavGuidanceVoiceType voiceType, boolean forceToPlay)
    {    	
        // Uses the same look-ahead bounds as getLastAudio. An empty or null list yields null,
        // which lets createNextTurnAudioPrompt fall through to its next stage.
        ArrayList<TnAudioData> audioList = null;
		GuidanceSegment currSeg = pos.currSegment;
		GuidanceSegment nextSeg = pos.nextSegment;
		GuidanceSegment nextNextSeg = null;
		if (pos.currentSegmentIndex < getSegmentCount(pos) - 2)
        {
            nextNextSeg = pos.getSegmentAtIndex(pos.currentSegmentIndex + 2);
        }
		GuidanceSegment nextNextNextSeg = null;
		if (pos.currentSegmentIndex < getSegmentCount(pos) - 3)
		{
			nextNextNextSeg = pos.getSegmentAtIndex(pos.currentSegmentIndex + 3);
		}
        
        audioList = NavGuidanceVoiceGenerator.createAudioPrompt(voiceType, 
				UserProfileDao.getInstance().getUnitsType(), forceToPlay, pos.dist2Turn, currSeg, nextSeg, nextNextSeg, nextNextNextSeg);
        if(audioList != null && audioList.size() > 0)
        {
			NavGuidanceVoiceEvent voiceEvent = new NavGuidanceVoiceEvent(pos.pathIndex, pos.currentSegmentIndex, pos.currentEdgeIndex, pos.currentPointIndex);
			voiceEvent.setVehicleLocation(pos.navigationLocation);
			voiceEvent.setVoiceType(voiceType);
			voiceEvent.setAudioList(audioList);

	        return voiceEvent;
        }
        
        return null;
    }

	/**
	 * @param distToTurnInMeters
	 * @param speed
	 * @return
	 */
	private static boolean checkToPlayInfo(int distToTurnInMeters, double speed, double distAfterTurn)
	{
		// Speed picks one of five bands; for example, speed 30 uses the mph_25_35 keys. Info
		// requires the turn to be strictly farther than the band's info minimum and distAfterTurn
		// to be at least the band's no-audio-after-turn threshold.
		if (speed <= 25)
        {
	        return (NavGuidanceAsset.getInstance().getThreshold(
	                "minThresholdsForInfoAudio", "mph_00_25") < distToTurnInMeters) 
	        	&& NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_00_25") <= distAfterTurn;
		}
        else if (speed <= 35)
        {
	        return (NavGuidanceAsset.getInstance().getThreshold(
	                "minThresholdsForInfoAudio", "mph_25_35") < distToTurnInMeters)
	            && NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_25_35") <= distAfterTurn;
	    }
        else if (speed <= 45)
        {
	        return (NavGuidanceAsset.getInstance().getThreshold(
	                "minThresholdsForInfoAudio", "mph_35_45") < distToTurnInMeters)
	            && NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_35_45") <= distAfterTurn;
	    }
        else if (speed <= 55)
        {
	        return (NavGuidanceAsset.getInstance().getThreshold(
	                "minThresholdsForInfoAudio", "mph_45_55") < distToTurnInMeters)
	            && NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_45_55") <= distAfterTurn;
	    }
        else
        {
	        return (NavGuidanceAsset.getInstance().getThreshold(
	                "minThresholdsForInfoAudio", "mph_55_1000") < distToTurnInMeters) 
	            		&& NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_55_1000") <= distAfterTurn;
	    }
    }

	/**
	 * @param distToTurnInMeters
	 * @param speed
	 * @return
	 */
	private static boolean checkToPlayPrep(int distToTurnInMeters, double speed, boolean hasInfoPlayed, double distAfterTurn, boolean isFirstSeg)
	{
		// After info has played, prep needs the distance inside the band's prep window (above the
		// minimum, at most the maximum) and the after-turn threshold met.
		if (hasInfoPlayed)
		{
            if (speed <= 25)
            {
            	return (NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForPrepAudio", "mph_00_25") < distToTurnInMeters) 
            		&& distToTurnInMeters <= NavGuidanceAsset.getInstance().getThreshold(
					"maxThresholdsForPrepAudio", "mph_00_25")
					&& NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForNoAudioAfterTurn", "mph_00_25") <= distAfterTurn;
			}
            else if (speed <= 35)
            {
            	return (NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForPrepAudio", "mph_25_35") < distToTurnInMeters)
					&& distToTurnInMeters <= NavGuidanceAsset.getInstance().getThreshold(
					"maxThresholdsForPrepAudio", "mph_25_35")
					&& NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForNoAudioAfterTurn", "mph_25_35") <= distAfterTurn;
			}
            else if (speed <= 45)
            {
            	return (NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForPrepAudio", "mph_35_45") < distToTurnInMeters)
					&& distToTurnInMeters <= NavGuidanceAsset.getInstance().getThreshold(
					"maxThresholdsForPrepAudio", "mph_35_45")
					&& NavGuidanceAsset.getInstance().getThreshold(
                	"minThresholdsForNoAudioAfterTurn", "mph_35_45") <= distAfterTurn;
			}
            else if (speed <= 55)
            {
            	return (NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForPrepAudio", "mph_45_55") < distToTurnInMeters)
					&& distToTurnInMeters <= NavGuidanceAsset.getInstance().getThreshold(
					"maxThresholdsForPrepAudio", "mph_45_55")
					&& NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForNoAudioAfterTurn", "mph_45_55") <= distAfterTurn;
			}
            else
            {
            	return (NavGuidanceAsset.getInstance().getThreshold(
					"minThresholdsForPrepAudio", "mph_55_1000") < distToTurnInMeters)
					&& distToTurnInMeters <= NavGuidanceAsset.getInstance().getThreshold(
					"maxThresholdsForPrepAudio", "mph_55_1000")
					&& NavGuidanceAsset.getInstance().getThreshold(
                	"minThresholdsForNoAudioAfterTurn", "mph_55_1000") <= distAfterTurn;
			}
		}
		else
		{
			// Without info played there is no upper bound. Prep plays past the prep minimum when
			// the after-turn threshold is met, or, on the first segment, when the turn is more
			// than the band's action maximum plus 91.44 away.
			boolean playPrep;
            if (speed <= 25)
            {
            	playPrep = ((NavGuidanceAsset.getInstance().getThreshold(
				        "minThresholdsForPrepAudio", "mph_00_25") < distToTurnInMeters
							 && NavGuidanceAsset.getInstance().getThreshold(
				        "minThresholdsForNoAudioAfterTurn", "mph_00_25") <= distAfterTurn)
						 || (isFirstSeg && NavGuidanceAsset.getInstance().getThreshold(
								"maxThresholdsForActionAudio", "mph_00_25") + 91.44 < distToTurnInMeters));
			}
            else if (speed <= 35)
            {
            	playPrep = ((NavGuidanceAsset.getInstance().getThreshold(
							"minThresholdsForPrepAudio", "mph_25_35") < distToTurnInMeters
							 && NavGuidanceAsset.getInstance().getThreshold(
						"minThresholdsForNoAudioAfterTurn", "mph_25_35") <= distAfterTurn)
						 || (isFirstSeg && NavGuidanceAsset.getInstance().getThreshold(
								"maxThresholdsForActionAudio", "mph_25_35") + 91.44 < distToTurnInMeters));
			}
            else if (speed <= 45)
            {
            	playPrep = ( (NavGuidanceAsset.getInstance().getThreshold(
							"minThresholdsForPrepAudio", "mph_35_45") < distToTurnInMeters
							&& NavGuidanceAsset.getInstance().getThreshold(
						"minThresholdsForNoAudioAfterTurn", "mph_35_45") <= distAfterTurn)
						 || (isFirstSeg && NavGuidanceAsset.getInstance().getThreshold(
								"maxThresholdsForActionAudio", "mph_35_45") + 91.44 < distToTurnInMeters));
			}
            else if (speed <= 55)
            {
            	playPrep = ( (NavGuidanceAsset.getInstance().getThreshold(
							"minThresholdsForPrepAudio", "mph_45_55") < distToTurnInMeters
							&& NavGuidanceAsset.getInstance().getThreshold(
						"minThresholdsForNoAudioAfterTurn", "mph_45_55") <= distAfterTurn)
						 || (isFirstSeg && NavGuidanceAsset.getInstance().getThreshold(
								"maxThresholdsForActionAudio", "mph_45_55") + 91.44 < distToTurnInMeters));
			}
            else
            {
            	playPrep = ((NavGuidanceAsset.getInstance().getThreshold(
							"minThresholdsForPrepAudio", "mph_55_1000") < distToTurnInMeters
							&& NavGuidanceAsset.getInstance().getThreshold(
						"minThresholdsForNoAudioAfterTurn", "mph_55_1000") <= distAfterTurn)
						 || (isFirstSeg && NavGuidanceAsset.getInstance().getThreshold(
								"maxThresholdsForActionAudio", "mph_55_1000") + 91.44 < distToTurnInMeters));
			}
			// As a last resort on the first segment at speeds up to 55, any turn more than 20 away
			// still gets a prep. At distance 15, for example, the method returns false.
			if (!playPrep && isFirstSeg && speed <= 55 && 20 < distToTurnInMeters)
			{
				return true;
			}
			return playPrep;
		}
	}

	/**
	 * @param distToTurnInMeters
	 * @param speed
	 * @return
	 */
	private static boolean checkToPlayAction(int distToTurnInMeters, double speed)
	{
        // Action is due once the distance is at or below the band's maximum action threshold;
        // speed chooses the band exactly as in checkToPlayInfo.
        if (speed <= 25)
        {
    	return distToTurnInMeters <=
    			NavGuidanceAsset.getInstance()
    			.getThreshold(
    						"maxThresholdsForActionAudio",
    						"mph_00_25"
    					);
        }
        else if (speed <= 35)
        {
    	return distToTurnInMeters <= 
    			NavGuidanceAsset.getInstance()
    			.getThreshold(
    						"maxThresholdsForActionAudio",
    						"mph_25_35"
    			);
        }
        else if (speed <= 45)
        {
    	return distToTurnInMeters <= 
    			NavGuidanceAsset.getInstance()
    			.getThreshold(
    						"maxThresholdsForActionAudio",
    						"mph_35_45"
    					);
        }
        else if (speed <= 55)
        {
    	return distToTurnInMeters <= 
    			NavGuidanceAsset.getInstance()
    			.getThreshold(
    						"maxThresholdsForActionAudio",
    						"mph_45_55"
    					);
        }
        else
        {
    	return distToTurnInMeters <= 
    			NavGuidanceAsset.getInstance()
    			.getThreshold(
    				"maxThresholdsForActionAudio",
    				"mph_55_1000"
    					);
        }
		
	}
	
	/**
	 * Gets the heading to north at the current point of the edge, or -1 if it is unknown.
	 */
	private float getHeadingForSegment(GuidanceSegment currSegment, int edgeIndex, int pointIndex)
    {
        // The heading comes from shape points pointIndex-1 and pointIndex when pointIndex is from
        // 1 to size-1, and otherwise from points 0 and 1; pointIndex 0, for example, uses points 0
        // and 1. A null segment, an edgeIndex past the edge list, or an edge with fewer than two
        // points yields -1.
        float heading = -1;
        LatLon prePoint = null;
        LatLon curPoint = null;
		if(currSegment != null && edgeIndex < currSegment.getEdges().size())
		{
			Edge edge = currSegment.getEdges().get(edgeIndex);
			if(edge.getShapePoints().size() > 1)
			{
				if(pointIndex > 0 && pointIndex < edge.getShapePoints().size())
				{
					prePoint = edge.getShapePoints().get(pointIndex - 1);
					curPoint = edge.getShapePoints().get(pointIndex);
				}
				else
				{
					prePoint = edge.getShapePoints().get(0);
					curPoint = edge.getShapePoints().get(1);
				}
			
				
				heading = (float)NavGuidanceUtil.getHeadingToNorthLatFrom(prePoint.getLat(),
	                    prePoint.getLon(),
	                    curPoint.getLat(),
	                    curPoint.getLon());
			}
		}
		
		return heading;
    }

    private int getSegmentCount(MapMatchingIndicator indicator)
    {
        // A missing indicator or route counts as zero segments, which keeps the look-ahead fetches
        // from running.
        if ((indicator==null) || (indicator.route == null))
            return 0;
        return indicator.getSegmentCount();
    }
    
    /**
	 * Get ADI direction: 44 east, 45 south, 46 west, 43 north.
	 * 
	 * @return the direction.
	 */
	private int getHeadingType(float heading)
	{
		// Quadrants are centred on the four directions. Heading 90 gives 44, 180 gives 45 and 270
		// gives 46. Anything from 315 up, or under 45, falls through to 43.
		if (heading >= 45 && heading < 135)
		{
			return 44;
		}
		else if (heading >= 135 && heading < 225)
		{
			return 45;
		}
		else if (heading >= 225 && heading < 315)
		{
			return 46;
		}

		return 43;
	}
}
