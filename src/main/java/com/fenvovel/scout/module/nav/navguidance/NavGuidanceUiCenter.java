/*
 * Turns each map-matching indicator into a NavGuidanceInfoEvent and broadcasts it through the
 * NavGuidanceDelegate singleton. updateNextUi computes distance and time to destination, fills in
 * street names, exit label and nearby traffic items, and then hands the event to checkForAdi and
 * checkForTightTurns, which may overwrite or add fields. Shared state lives in the delegate: the
 * start time, the arrival flag, destination distance and time, and per-segment guidance state.
 * updateNextUi both reads and sets the arrival flag, so one update's outcome changes how the next
 * one is handled. When the vehicle is off the road, the turn type comes from the angle between the
 * vehicle-to-road line and the current edge, sorted into 60-degree sectors.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.location.Location;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.SignPost;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Package-level guidance UI related utility function center.
 */
class NavGuidanceUiCenter
{
    
    /**
     * Shared by all instances; only the time-to-destination trace below writes to it.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    
    private static final String TAG = NavGuidanceUiCenter.class.getSimpleName();
    
    /**
     * Expects newMMI.currSegment to be non-null, since it is dereferenced for its id, sign post
     * and length; rawGpsLocation matters only in the ADI status. checkForAdi runs after every base
     * field is set, so its turn type, distances and names replace the ones set here.
     */
    void updateNextUi(MapMatchingIndicator newMMI,
                      Location rawGpsLocation,
                      boolean isEnableTightTurnAlert,
                      NavGuidanceTrafficCenter navGuidanceTrafficCenter,
                      boolean isFirstGuidance,
                      Location lastDeviationLoc,
                      boolean isDeviated)
    {
        
        GuidanceSegment currSeg = newMMI.currSegment;
        GuidanceSegment nextSeg = newMMI.nextSegment;
        
        // Guidance state is looked up by the current segment's id; its prevSegment supplies the
        // previous turn type and its played flags drive the tight-turn check.
        NavGuidanceDelegate.NavGuidanceState curretGuidanceState = NavGuidanceDelegate.getInstance().getNavGuidanceState(newMMI.currSegment.getId());
        
        final NavGuidanceInfoEvent navGuidanceInfoEvent = new NavGuidanceInfoEvent(newMMI.pathIndex , newMMI.currentSegmentIndex , newMMI.currentEdgeIndex  , newMMI.currentPointIndex);
        
        final long startTime = NavGuidanceDelegate.getInstance().getStartTime();
        navGuidanceInfoEvent.setStartTime(startTime);
        
        navGuidanceInfoEvent.setFirstGuidanceInfoEvent(isFirstGuidance);
        
        navGuidanceInfoEvent.setLastDeviationLocation(lastDeviationLoc);
        
        navGuidanceInfoEvent.setNavStatusType(newMMI.navStatusType);
        
        // Time is computed before the arrival zeroing below, so it is not forced to 0 on arrival.
        final int timeToDestInSeconds = (int) timeToDestination(newMMI);
        int distToDest = distToDestination(newMMI);
        int dist2Turn = newMMI.dist2Turn;
        int dist2Edge = newMMI.dist2Edge;
        
        // handle arrive destination, make all distance to 0
        if(NavGuidanceDelegate.getInstance().isArrivedDestination() && distToDest <= 25)
        {
            // Zeroing needs the arrival flag already set, which happens at the last-segment check
            // further down on an earlier update. For example, at 20 m with the flag set, all three
            // distances become 0; at 30 m they keep their computed values.
            distToDest = 0;
            dist2Turn = 0;
            dist2Edge = 0;
        }
        
        // set destination distance and time
        NavGuidanceDelegate.getInstance().setDistanceToDestinationInMeters(distToDest);
        NavGuidanceDelegate.getInstance().setTimeToDestinationInSeconds(timeToDestInSeconds);
        
        // The delegate has already received the destination values above, before the event is
        // sent.
        final String currStreetName = NavGuidanceUtil.getGuidanceSegmentRoadName(newMMI.currSegment);
        String nextStreetName = LahainaNavUtils.getTurnRoadNameForSegmentChange(currSeg, nextSeg);
        // A null next segment means the vehicle is on the last segment, so the destination label
        // is shown instead of a turn road name.
        if(nextSeg == null){
        	nextStreetName = NavGuidanceDelegate.getInstance().getDestinationLabel();
        }
        final SignPost signPost = currSeg.getSignPost();
        // Stays empty unless the sign post has an exit label whose text is non-empty, so the event
        // never gets a null exit string from here.
        String exitInfo = "";
        if (signPost != null && signPost.getExitLabel() != null && signPost.getExitLabel().getText() != null && signPost.getExitLabel().getText().length() > 0)
        {
            exitInfo = signPost.getExitLabel().getText();
        }
        
        // This is the indicator's own Location object, so the bearing set in the ADI case also
        // changes newMMI.navigationLocation. In that case the heading comes from raw GPS, or is 0
        // when the speed is too low.
        Location vehicleLocation = newMMI.navigationLocation;
        if(!NavGuidanceDelegate.getInstance().isArrivedDestination() && newMMI.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI)
        {
            float angleInAdi = getHeadingFromRawGps(rawGpsLocation);
            vehicleLocation.setBearing(angleInAdi);
        }
        
        navGuidanceInfoEvent.setVehicleLocation(vehicleLocation);
        navGuidanceInfoEvent.setTurnType(currSeg.getTurnType());
        if(curretGuidanceState.prevSegment!=null) {
        	navGuidanceInfoEvent.setPreviousTurnType(curretGuidanceState.prevSegment.getTurnType());
        }
        navGuidanceInfoEvent.setTimeToDestinationInSeconds(timeToDestInSeconds);
        navGuidanceInfoEvent.setCurrentStreetName(currStreetName);
        navGuidanceInfoEvent.setDistanceToTurnInMeters(dist2Turn);
        navGuidanceInfoEvent.setDistanceToEdgeInMeters(dist2Edge);
        if(newMMI.nextSegment != null)
        {
            // The current segment's length is sent only when a next segment exists; on the last
            // segment the field keeps its default.
            navGuidanceInfoEvent.setDistanceOfCurrentSegmentInMeters((int) newMMI.currSegment.getLengthInMeter());
        }
        navGuidanceInfoEvent.setExitInfo(exitInfo);
        navGuidanceInfoEvent.setDistanceToDestinationInMeters(distToDest);
        navGuidanceInfoEvent.setNextStreetName(nextStreetName);
        // Always current plus one, even on the last segment, where no segment has that index.
        navGuidanceInfoEvent.setNextSegmentIndex(newMMI.currentSegmentIndex + 1);
        
        // for highway traffic incident, only check distance to next one
        TrafficIncident incident = navGuidanceTrafficCenter.getNextIncident();
        int distToIncident = navGuidanceTrafficCenter.getDistToNextIncident();
        // A highway incident is attached only strictly between 3200 and 8000 m away; for example
        // 5000 m is shown, while 3200 m and 8000 m are not.
        if(distToIncident > 3200 && distToIncident < 8000)
        {
            navGuidanceInfoEvent.setTrafficIncident(incident);
            navGuidanceInfoEvent.setDistanceToTrafficIncidentInMeters(distToIncident);
        }
        
        TrafficIncident instrument = navGuidanceTrafficCenter.getNextInstrument();
        int distToInstrument = navGuidanceTrafficCenter.getDistToNextInstrument();
        // A traffic instrument is attached only within 1 to 309 m; 0 or any negative distance
        // leaves it off.
        if(distToInstrument > 0 && distToInstrument < 310)
        {
            navGuidanceInfoEvent.setTrafficInstrument(instrument);
            navGuidanceInfoEvent.setDistanceToTrafficInstrumentInMeters(distToInstrument);
        }
        
        final int numOfSegs = newMMI.getSegmentCount();
        // True when a prep or action prompt has already played for the current segment; this gates
        // the tight-turn fields.
        boolean guidancePlayed = (curretGuidanceState != null && (curretGuidanceState.hasPrepPlayed || curretGuidanceState.hasActionPlayed));
        
        navGuidanceInfoEvent.setTotalSegmentCount(numOfSegs);
        final boolean isArrived = NavGuidanceDelegate.getInstance().isArrivedDestination();
        navGuidanceInfoEvent.setArrived(isArrived);
        
        // check for arriving on the last segment close to the destination
        if(newMMI.currentSegmentIndex == numOfSegs - 1 && distToDest < 100.0f)
        {
            // On the last segment, less than 100 m from the destination counts as arrived. The
            // flag stays in the delegate and enables the zeroing near the top on later updates.
            navGuidanceInfoEvent.setArrived(true);
            NavGuidanceDelegate.getInstance().setArrivedDestination(true);
        }
        
        // for ADI case
        checkForAdi(navGuidanceInfoEvent, newMMI, currSeg, vehicleLocation);
        
        // for tight turn alert
        checkForTightTurns(navGuidanceInfoEvent, newMMI, numOfSegs, isEnableTightTurnAlert, guidancePlayed, nextSeg);
        
        // Set last, after the helper checks, just before the event is broadcast to listeners.
        navGuidanceInfoEvent.setDeviated(isDeviated);
        NavGuidanceDelegate.getInstance().broadcastEvent(navGuidanceInfoEvent);
        
    }
    
    /**
     * Get distance to destination from mmi
     */
    private int distToDestination(MapMatchingIndicator newMMI)
    {
        
        // Adds dist2Turn for the current segment to the full length of every edge in each later
        // segment. For example, with 150 m to the turn and a next segment with edges of 200 m and
        // 300 m, the result is 650 m. When the vehicle is deviated on the last segment, the
        // indicator's own dist2Dest is used instead.
        int currSegmentIdx = newMMI.currentSegmentIndex;
        int totalSegments = newMMI.getSegmentCount();
        int distToDest = 0;
        
        if(currSegmentIdx == (totalSegments -1) && newMMI.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED)
        {
            // If vehicle is deviated on last segment of the route than send dist2Dest of mmi.
            distToDest = newMMI.dist2Dest;
        }
        else
        {
            for(int i = currSegmentIdx; i < totalSegments; i++)
            {
                GuidanceSegment segment = newMMI.getSegmentAtIndex(i);
                if(i == currSegmentIdx)
                    distToDest += newMMI.dist2Turn;
                else
                {
                    // for each edge in current segment
                    int numOfEdge = segment.getEdges().size();
                    for(int j = 0; j < numOfEdge; j++)
                    {
                        distToDest += segment.getEdges().get(j).getLengthInMeter();
                    }
                }
            }
        }
        return distToDest;
    }
    
    /**
     * Get estimated time to destination from MapMatchingIndicator.
     */
    private double timeToDestination(MapMatchingIndicator mmi)
    {
        
        double timeToDest = 0;
        logger.debug("{} timeToDestination indicator currentSegmentIndex = {}, currentEdgeIndex = {}, currentPointIndex = {}", "TIME_TO_DEST", mmi.currentSegmentIndex, mmi.currentEdgeIndex , mmi.currentPointIndex );
        
        // Near the route start (first segment, first edge, point index below 30), the route's
        // planned travel time plus its traffic delay is used. Elsewhere the ETA is computed from
        // the indicator by NavGuidanceUtil.
        if(mmi.currentSegmentIndex == 0 && mmi.currentEdgeIndex == 0 && mmi.currentPointIndex < 30) {
            RouteInfo routeInfo = mmi.route.getRouteInfo();
            timeToDest = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();	
            logger.debug("{} first condition met ---> returned timeToDestination = {}  [time to dest = {} and traffic delay = {}]", "TIME_TO_DEST", timeToDest, routeInfo.getTravelTimeInSeconds() , routeInfo.getTrafficDelayInSeconds() );
        } else {
            timeToDest = NavGuidanceUtil.calculateEtaForIndicator(mmi);
            logger.debug("{} timeToDestination = {}", "TIME_TO_DEST", timeToDest);
        }
        
        return timeToDest;
    }
    
    /**
     * Get heading turn type angle from raw gps.
     */
    private float getHeadingFromRawGps(Location rawGpsLocation)
    {
        // Location speed is in metres per second, and 2.666 m/s × 3.6 ≈ 9.6 km/h. Below that, or
        // with no raw fix, 0 is returned, because GPS bearing is not dependable when moving
        // slowly.
        float headingAngle = 0;
        
        // if speed is larger then 9.6 Km/hr
        if(rawGpsLocation != null && rawGpsLocation.getSpeed() >= 2.666)
        {
            headingAngle = rawGpsLocation.getBearing();
        }
        
        return headingAngle;
    }
    
    private void checkForTightTurns(NavGuidanceInfoEvent event,
                                    MapMatchingIndicator newMMI,
                                    int totalSegNum,
                                    boolean isEnableTightTurnAlert,
                                    boolean guidancePlayed,
                                    GuidanceSegment currSeg)
    {
        // Needs a segment two ahead to exist; for example, at index 3 of 6 segments index 5
        // exists, but with 5 segments it does not. The turn type and name come from the currSeg
        // parameter, which updateNextUi fills with the next segment.
        int nextNextSegmentIdx = newMMI.currentSegmentIndex + 2;
        if(nextNextSegmentIdx < totalSegNum)
        {
            String tightTurnRoadName = NavGuidanceUtil.displayNameForRouteTurnFromSegment(currSeg, newMMI.getSegmentAtIndex(nextNextSegmentIdx));
            // checking for tight turns in next to next segments
            if(isEnableTightTurnAlert && guidancePlayed)
            {
                
                // Tight-turn fields are set only when the alert is enabled and a prompt has
                // already played for the current segment.
                event.setTightTurnType(currSeg.getTurnType());
                event.setTightTurnStreetName(tightTurnRoadName);
            }
        }
    }
    
    private void checkForAdi(NavGuidanceInfoEvent navGuidanceEvent, MapMatchingIndicator newMMI, GuidanceSegment currSeg, Location vehicleLocation)
    {
        // ADI status with no arrival means the vehicle is off the road network. The event is then
        // changed to guide back to the road point instead of to the next maneuver.
        if(newMMI.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI && !NavGuidanceDelegate.getInstance().isArrivedDestination())
        {
            navGuidanceEvent.setOffRoute(true);
            // Route coordinates are degrees scaled by 100000, so a stored 3774929 becomes
            // 37.74929.
            double latOnRoad = newMMI.latOnRouteDm5 / 100000.0;
            double longOnRoad = newMMI.lonOnRouteDm5 / 100000.0;
            // if lat/lon on route is not available take first point on current
            // segment
            if(latOnRoad == 0 && longOnRoad == 0)
            {
                // A position of 0,0 is treated as missing, and the first shape point of the
                // segment's first edge is used instead. This needs that edge and point to exist.
                latOnRoad = newMMI.currSegment.getEdges().get(0).getShapePoints().get(0).getLat();
                longOnRoad = newMMI.currSegment.getEdges().get(0).getShapePoints().get(0).getLon();
            }
            
            // Used only as a lat/lon holder for the event, so the provider name is left empty.
            Location roadLocation = new Location("");
            roadLocation.setLatitude(latOnRoad);
            roadLocation.setLongitude(longOnRoad);
            navGuidanceEvent.setAdiRoadLocation(roadLocation);
            // The turn direction compares the vehicle-to-road line with the current edge's
            // direction.
            TurnType turnType = getTurnTypeForAdi(currSeg, newMMI.currentEdgeIndex, newMMI.currentPointIndex, vehicleLocation.getLatitude(), vehicleLocation.getLongitude(), latOnRoad, longOnRoad);
            navGuidanceEvent.setTurnType(turnType);
            
            // With no "from" segment, the name shown is that of the segment to rejoin.
            String roadName = NavGuidanceUtil.displayNameForRouteTurnFromSegment(null, currSeg);
            navGuidanceEvent.setNextStreetName(roadName);
            navGuidanceEvent.setExitInfo("");
            
            // Distance to turn becomes the direct distance from the vehicle to the road point, and
            // the current street is cleared because the vehicle is on none.
            int dist2Road = (int) NavGuidanceUtil.getDistanceLatFrom(vehicleLocation.getLatitude(), vehicleLocation.getLongitude(), latOnRoad, longOnRoad);
            navGuidanceEvent.setDistanceToTurnInMeters(dist2Road);
            navGuidanceEvent.setCurrentStreetName("");
            
        }
    }
    
    private TurnType getTurnTypeForAdi(GuidanceSegment currSeg, int edgeIndex, int pointIndex, double vehicleLatitude, double vehicleLongitude, double latOnRoad, double longOnRoad)
    {
        TurnType turnType = TurnType.L2L_CONTINUE;
        // An edge index past the segment's edges falls back to continue, avoiding an out-of-range
        // access.
        if(edgeIndex >= currSeg.getEdges().size())
            return TurnType.L2L_CONTINUE;
        Edge currentEdge = currSeg.getEdges().get(edgeIndex);
        if(currentEdge.getShapePoints().size() > 1)
        {
            LatLon previousPoint, currentPoint;
            // The direction uses the shape points just before and at pointIndex; out of range, it
            // uses the edge's first two points.
            if(pointIndex > 0 && pointIndex < currentEdge.getShapePoints().size())
            {
                previousPoint = currentEdge.getShapePoints().get(pointIndex - 1);
                currentPoint = currentEdge.getShapePoints().get(pointIndex);
            }
            else
            {
                previousPoint = currentEdge.getShapePoints().get(0);
                currentPoint = currentEdge.getShapePoints().get(1);
            }
            // Line 1 is for vehicle position v2r = vehicle position road
            // position
            float angleBetweenLine = getAngleBetweenTwoLinesLine0Lat0(vehicleLatitude, vehicleLongitude, latOnRoad, longOnRoad, previousPoint.getLat(), previousPoint.getLon(), currentPoint.getLat(), currentPoint.getLon());
            // An angle of -1 from invalid input matches no sector and so yields continue.
            turnType = getTurnTypeForAngle(angleBetweenLine);
        }
        
        return turnType;
    }
    
    private TurnType getTurnTypeForAngle(float angleBetweenLine)
    {
        TurnType turnType = TurnType.L2L_CONTINUE;
        // Angles run counterclockwise from the edge direction in 60-degree sectors: 0–180 map to
        // lefts, 180–360 to rights. For example, 90 gives a left turn and 270 a right turn.
        if(angleBetweenLine >= 0 && angleBetweenLine < 60)
        {
            turnType = TurnType.L2L_TURN_SLIGHT_LEFT;
        }
        else if(angleBetweenLine >= 60 && angleBetweenLine < 120)
        {
            turnType = TurnType.L2L_TURN_LEFT;
        }
        else if(angleBetweenLine >= 120 && angleBetweenLine < 180)
        {
            turnType = TurnType.L2L_TURN_HARD_LEFT;
        }
        else if(angleBetweenLine >= 180 && angleBetweenLine < 240)
        {
            turnType = TurnType.L2L_TURN_HARD_RIGHT;
        }
        else if(angleBetweenLine >= 240 && angleBetweenLine < 300)
        {
            turnType = TurnType.L2L_TURN_RIGHT;
        }
        else if(angleBetweenLine >= 300 && angleBetweenLine < 360)
        {
            turnType = TurnType.L2L_TURN_SLIGHT_RIGHT;
        }
        return turnType;
    }
    
    private float getAngleBetweenTwoLinesLine0Lat0(double line1Lat0, double line1Long0, double line1Lat1, double line1Long1, double line2Lat0, double line2Long0, double line2Lat1, double line2Long1)
    {
        double angleInDegree = -1;
        // Latitudes must lie strictly inside ±90 and longitudes within ±180 inclusive; any point
        // outside these ranges leaves the result at -1.
        if(line1Lat0 > -90 && line1Lat0 < 90 && line1Long0 >= -180 && line1Long0 <= 180)
        {
            if(line1Lat1 > -90 && line1Lat1 < 90 && line1Long1 >= -180 && line1Long1 <= 180)
            {
                if(line2Lat0 > -90 && line2Lat0 < 90 && line2Long0 >= -180 && line2Long0 <= 180)
                {
                    if(line2Lat1 > -90 && line2Lat1 < 90 && line2Long1 >= -180 && line2Long1 <= 180)
                    {
                        
                        final double converter = 100000d;
                        // Degree differences are treated as flat x/y components, with x from
                        // latitude and y from longitude. The scale factor of 100000 does not
                        // change the angle.
                        double l1X = (line1Lat1 - line1Lat0) * converter;
                        double l1Y = (line1Long1 - line1Long0) * converter;
                        
                        double l2X = (line2Lat1 - line2Lat0) * converter;
                        double l2Y = (line2Long1 - line2Long0) * converter;
                        
                        double product = l1X * l2X + l1Y * l2Y;
                        double l1Distance = Math.sqrt(l1X * l1X + l1Y * l1Y);
                        double l2Distance = Math.sqrt(l2X * l2X + l2Y * l2Y);
                        
                        if(l1Distance > 0 && l2Distance > 0)
                        {
                            // The clamp keeps rounding error from pushing the cosine outside
                            // acos's domain of -1 to 1.
                            double cosAngle = product / l1Distance / l2Distance;
                            if(cosAngle > 1)
                                cosAngle = 1;
                            if(cosAngle < -1)
                                cosAngle = -1;
                            double squareAngle = Math.acos(cosAngle);
                            
                            // acos gives 0 to π, so this converts the angle to 0 to 180 degrees.
                            angleInDegree = squareAngle * 180 / 3.14159265358979;
                            
                            // If the line2 is clockwise rotated from line1, the angle should be 0-180, conter clockwise rotated, the angle should be 180-360
                            if((l1X * l2Y - l1Y * l2X) > 0)
                            {
                                // A positive cross product reflects the angle into 180–360. For
                                // example, line1 (1,0) and line2 (0,1) give 90, the cross product
                                // 1 makes it 270, and that is a right turn. Line2 (0,-1) stays at
                                // 90.
                                angleInDegree = 360 - angleInDegree;
                            }
                            if(angleInDegree >= 360 || angleInDegree < 0)
                            {
                                // A result outside 0 to under 360 is reported as -1, the same as
                                // invalid input.
                                angleInDegree = -1;
                            }
                        }
                        
                    }
                }
            }
        }
        // Returns -1 when any coordinate is out of range or either line has zero length.
        return (float) angleInDegree;
    }
}
