/*
 * Queues requests for resources ahead of the vehicle's map-matched position on the route, and
 * handles their results when the jobs call back. Each prefetch call runs several passes. Tile
 * requests cover the next 5000 m, and audio requests cover names on up to about 50 km of guidance
 * segments plus the destination. Incident street names get audio requests, and traffic requests
 * run on two timers. Every job is sent through NavGuidanceDelegate with this object as its
 * callback. updateNavResource then adds tiles, caches audio, records incident counts and
 * broadcasts traffic events. Last-indicator fields and refresh times decide when each pass runs
 * again, and reset clears them all.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.util.Pair;

import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.scout.module.nav.navguidance.resource.AbstractNavResourceJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavAudioRequestJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavResourceJobFactory;
import com.fenvovel.scout.module.nav.navguidance.resource.NavTileRequestJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavTrafficRequestJob;
import com.fenvovel.speech.vo.Audio;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NavGuidancePrefetch implements AbstractNavResourceJob.AbstractNavResourceJobCallback {
    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    /**
     * Indicator from the last tile pass. isStartNextPrefetch measures progress against it, and
     * null means the next pass runs at once.
     */
    private MapMatchingIndicator lastTileMapMatchingIndicator;
    /**
     * Indicator from the last audio pass. The audio callback also sets it to null when a result
     * has no audio, so the next prefetch call repeats the whole audio pass.
     */
    private MapMatchingIndicator lastStreetMapMatchingIndicator;
    /**
     * Indicator that the latest traffic request, short or long, was built from. Traffic responses
     * must match it in isValidTrafficUpdate before they are broadcast.
     */
    private MapMatchingIndicator lastTrafficMapMatchingIndicator;
    /**
     * Last name queued by prefetchAudio, shared by street, turn, exit and place names. It persists
     * across calls until reset, so a name equal to the one just before it is not requested again.
     */
    private String lastAudioStreetName;

    /**
     * Both refresh times start at zero, so the elapsed-time checks in prefetchTraffic pass on the
     * first call.
     */
    private long lastTrafficRefreshTimeForShortDistance;
    private long lastTrafficRefreshTimeForLongDistance;
    /**
     * Each count is zeroed when its request is sent and set again when the response arrives.
     */
    private int trafficIncidentCountForShort;
    private int trafficIncidentCountForLong;

    /**
     * After reset every pass in prefetch runs on the next call, because each gate sees null
     * indicators or zero times.
     */
    void reset() {
        lastTileMapMatchingIndicator = null;
        lastStreetMapMatchingIndicator = null;
        lastTrafficMapMatchingIndicator = null;
        lastAudioStreetName = null;
        lastTrafficRefreshTimeForShortDistance = 0;
        lastTrafficRefreshTimeForLongDistance = 0;
        trafficIncidentCountForShort = 0;
        trafficIncidentCountForLong = 0;

    }

    /**
     * While a request is pending, its half of the sum is zero.
     */
    public int getTrafficIncidentCount() {
        return trafficIncidentCountForShort + trafficIncidentCountForLong;
    }

    @Override
    public void updateNavResource(AbstractNavResourceJob navResourceJob) {
        if (navResourceJob instanceof NavTileRequestJob) {
            NavTileRequestJob tileJob = (NavTileRequestJob) navResourceJob;
            for (NavTileRequestJob.NavTileObject object : tileJob.getTiles()) {
                // Entries whose tile is null are skipped, and the rest are still added.
                if (object.tile == null) {
                    continue;
                }
                NavGuidanceDelegate.getInstance().addTile(object.tile, object.tileId);
            }
        } else if (navResourceJob instanceof NavAudioRequestJob) {
            NavAudioRequestJob audioJob = (NavAudioRequestJob) navResourceJob;
            ArrayList<Pair> audios = audioJob.getAudios();
            // An empty result clears the audio indicator, so the next prefetch call treats audio
            // as never fetched and requests it again.
            if (audios == null || audios.isEmpty()) {
                lastStreetMapMatchingIndicator = null;
                return;
            }
            // Only the first pair and the first Audio in its list are used. The pair's first value
            // is cast to String and used as the cache key along with the job's address label.
            Pair pair = audios.get(0);
            ArrayList audioList = (ArrayList) pair.second;
            if (audioList == null || audioList.isEmpty()) {
                lastStreetMapMatchingIndicator = null;
                return;
            }
            AudioDataCache.getInstance().put(audioJob.getAddressLabel(), (String) pair.first, ((Audio) audioList.get(0)).getData());
        } else if (navResourceJob instanceof NavTrafficRequestJob) {
            NavTrafficRequestJob navTrafficRequestJob = (NavTrafficRequestJob) navResourceJob;
            // 10000 is the upper bound of the short-window request in prefetchTraffic. A response
            // with a larger maximum length came from the long window and goes to the long count.
            if (navTrafficRequestJob.getMaxTrafficUpdateLength() <= 10000) {
                trafficIncidentCountForShort = navTrafficRequestJob.getTrafficIncidentCount();
            } else {
                trafficIncidentCountForLong = navTrafficRequestJob.getTrafficIncidentCount();
            }
            // The count is stored before this check, so even a response that no longer matches
            // still updates getTrafficIncidentCount. A newer request replaces
            // lastTrafficMapMatchingIndicator, which makes a response to an older request fail
            // validation.
            if (lastTrafficMapMatchingIndicator == null || !isValidTrafficUpdate(navTrafficRequestJob)) {
                return;
            }
            if (navTrafficRequestJob.getTrafficSegments() != null) {
                logger.debug("TK BORIS updateNavResource navTrafficRequestJob.getTrafficSegments()! {}", navTrafficRequestJob.getTrafficSegments().toString());
                try {
                    if(lastTrafficMapMatchingIndicator != null) {
                        // The event carries the position of the indicator the request was built
                        // from, not the vehicle's current position.
                        NavTrafficUpdateEvent trafficUpdateEvent = new NavTrafficUpdateEvent(lastTrafficMapMatchingIndicator.pathIndex, lastTrafficMapMatchingIndicator.currentSegmentIndex, lastTrafficMapMatchingIndicator.currentEdgeIndex,lastTrafficMapMatchingIndicator.currentPointIndex);
                        trafficUpdateEvent.setTrafficSegments(navTrafficRequestJob.getTrafficSegments());

                        NavGuidanceDelegate.getInstance().broadcastEvent(trafficUpdateEvent);
                    } else {
                        logger.debug("TK updateNavResource lastTrafficMapMatchingIndicator is NULL!");
                    }


                } catch (NullPointerException npe) {
                    logger.debug("TK updateNavResource NullPointerException= {}", npe);
                }
            } else {
                logger.debug("BORIS updateNavResource navTrafficRequestJob.getTrafficSegments() is NULL! ");
            }
        }
    }

    /**
     * Checks that the traffic response still matches the indicator the last traffic request was sent for.
     */
    private boolean isValidTrafficUpdate(NavTrafficRequestJob navTrafficRequestJob) {

        // Distance to edge, segment, path and edge index must all equal the stored indicator's
        // values. One mismatch rejects the response.
        if (lastTrafficMapMatchingIndicator == null || navTrafficRequestJob == null) {
            return false;
        }
        if (navTrafficRequestJob.getDistToEdge() != lastTrafficMapMatchingIndicator.dist2Edge) {
            return false;
        }
        if (navTrafficRequestJob.getSegmentIndex() != lastTrafficMapMatchingIndicator.currentSegmentIndex) {
            return false;
        }

        if (navTrafficRequestJob.getPathIndex() != lastTrafficMapMatchingIndicator.pathIndex) {
            return false;
        }

        return navTrafficRequestJob.getEdgeIndex() == lastTrafficMapMatchingIndicator.currentEdgeIndex;
    }

    /**
     * prefetch tiles, street names, audio name for traffic incidents, traffic updates, etc
     */
    void prefetch(MapMatchingIndicator mapMatchingIndicator, TrafficIncident atIncidentRight, TrafficIncident atIncidentRightFromViaLane) {
        // A null indicator skips every pass, including the incident audio requests.
        if (mapMatchingIndicator == null) {
            return;
        }

        // Each pass decides on its own whether to issue requests, using its own last indicator or
        // timer.
        prefetchTile(mapMatchingIndicator);

        prefetchAudio(mapMatchingIndicator);

        prefetchTrafficAudio(atIncidentRight);
        prefetchTrafficAudio(atIncidentRightFromViaLane);

        prefetchTraffic(mapMatchingIndicator);
    }

    private void prefetchTile(MapMatchingIndicator mapMatchingIndicator) {
        // For example, if the indicator was 12000 and is now 16500 along the route, the 4500 m
        // difference is not over 5000, so no tiles are requested.
        if (!isStartNextPrefetch(mapMatchingIndicator, lastTileMapMatchingIndicator, 5000))
            return;

        // Requests tiles every 256 m starting at 0: 0, 256, … 4864, which is 20 requests. The next
        // step, 5120, exceeds 5000 and stops the loop.
        int distance = 0;
        LatLon lastPoint = null;
        while (true) {
            LatLon point = walkRoute(distance, mapMatchingIndicator);
            AbstractNavResourceJob tileJob = NavResourceJobFactory.getInstance().newTileResourceRequestJob(point.getLat(), point.getLon(), 1, NavGuidanceDelegate.getInstance().getZoomLevel());
            tileJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(tileJob);


            distance += 256;
            if (distance > 5000) {
                break;
            }

            // This is a reference comparison. Interpolated points from walkRoute are always new
            // objects, so it only stops the loop when walkRoute returns the same existing
            // shape-point instance twice in a row, after the tile there was requested twice.
            if (lastPoint == point) {
                break;
            }
            lastPoint = point;
        }

        // Stored only after all requests are queued, so the next 5000 m gate counts from this
        // call's position.
        lastTileMapMatchingIndicator = mapMatchingIndicator;
    }

    private void prefetchAudio(MapMatchingIndicator mapMatchingIndicator) {
        // Audio names cover a longer stretch, so this pass reruns only after more than 50000 m of
        // progress or a path change.
        if (!isStartNextPrefetch(mapMatchingIndicator, lastStreetMapMatchingIndicator, 50000))
            return;

        int segmentCount = mapMatchingIndicator.getSegmentCount();
        int segmentIndex = mapMatchingIndicator.currentSegmentIndex;
        double totalLengthMeters = 0;
        while (segmentIndex < segmentCount) {
            GuidanceSegment segment2 = null;
            // The last segment has no next segment, so the turn and place helpers receive null as
            // the second segment.
            if (segmentIndex < segmentCount - 1) {
                segment2 = mapMatchingIndicator.getSegmentAtIndex(segmentIndex + 1);
            }

            GuidanceSegment segment = mapMatchingIndicator.getSegmentAtIndex(segmentIndex);
            String streetName = NavGuidanceUtil.getGuidanceSegmentRoadName(segment);
            String turnName = NavGuidanceUtil.displayNameForRouteTurnFromSegment(segment, segment2);
            String exitName = NavGuidanceUtil.exitDisplayNameForRouteTurnFromSegment(segment);
            String placeName = NavGuidanceUtil.placeDisplayNameForRouteFromSegment(segment, segment2);

            // The deduplication only compares against the previous name. Names A, A, B cause two
            // requests, but A, B, A cause three.
            if (streetName != null && !streetName.isEmpty() && !streetName.equals(lastAudioStreetName)) {
                lastAudioStreetName = streetName;

                AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(streetName, true);
                audioJob.setCallback(this);
                NavGuidanceDelegate.getInstance().requestResource(audioJob);
            }


            if (turnName != null && !turnName.isEmpty() && !turnName.equals(lastAudioStreetName)) {
                lastAudioStreetName = turnName;

                AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(turnName, true);
                audioJob.setCallback(this);
                NavGuidanceDelegate.getInstance().requestResource(audioJob);
            }

            if (exitName != null && !exitName.isEmpty() && !exitName.equals(lastAudioStreetName)) {
                lastAudioStreetName = exitName;

                // Exit names are the only ones requested with false as the second argument.
                AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(exitName, false);
                audioJob.setCallback(this);
                NavGuidanceDelegate.getInstance().requestResource(audioJob);
            }

            if (placeName != null && !placeName.isEmpty() && !placeName.equals(lastAudioStreetName)) {
                lastAudioStreetName = placeName;

                AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(placeName, true);
                audioJob.setCallback(this);
                NavGuidanceDelegate.getInstance().requestResource(audioJob);
            }

            // The segment's names are queued before its length is added, so the segment that
            // crosses 50000 is still covered. For example, 30000 m plus 25000 m gives 55000, which
            // stops the loop after both segments.
            totalLengthMeters += segment.getLengthInMeter();
            if (totalLengthMeters > 50000.0) {
                break;
            }

            segmentIndex++;
        }

        // The destination label bypasses lastAudioStreetName and is requested on every audio pass
        // that runs.
        String destLabel = NavGuidanceDelegate.getInstance().getDestinationLabel();
        if (destLabel != null && !destLabel.isEmpty()) {
            EntityType type = NavGuidanceDelegate.getInstance().getDestinationType();
            // The second argument is true only when the destination type is Address.
            AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(destLabel, type == EntityType.Address);
            audioJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(audioJob);
        }

        lastStreetMapMatchingIndicator = mapMatchingIndicator;
    }

    /**
     * There is no distance or time gate, and the names are not checked against
     * lastAudioStreetName. Each prefetch call with a non-null incident queues up to three requests
     * again.
     */
    private void prefetchTrafficAudio(TrafficIncident incident) {
        if (incident == null)
            return;

        String streetName = incident.getStreetName();
        if (streetName != null && !streetName.isEmpty()) {
            AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(streetName, true);
            audioJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(audioJob);
        }

        String streetName1 = incident.getFirstCrossStreet();
        if (streetName1 != null && !streetName1.isEmpty()) {
            AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(streetName1, true);
            audioJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(audioJob);
        }

        String streetName2 = incident.getSecondCrossStreet();
        if (streetName2 != null && !streetName2.isEmpty()) {
            AbstractNavResourceJob audioJob = NavResourceJobFactory.getInstance().newAudioResourceRequestJob(streetName2, true);
            audioJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(audioJob);
        }
    }

    private void prefetchTraffic(MapMatchingIndicator mapMatchingIndicator) {
        // The short window, 0 to 10000, refreshes after more than 300000 ms. Its maximum length is
        // at most 10000, so the callback stores its count as short.
        if (System.currentTimeMillis() - lastTrafficRefreshTimeForShortDistance > 300000L) {
            AbstractNavResourceJob navTrafficRequestJob = NavResourceJobFactory.getInstance().newTrafficResourceRequestJob(
                    mapMatchingIndicator.route,
                    mapMatchingIndicator.pathIndex,
                    mapMatchingIndicator.currentSegmentIndex,
                    mapMatchingIndicator.currentEdgeIndex,
                    0,
                    10000,
                    mapMatchingIndicator.dist2Edge);
            navTrafficRequestJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(navTrafficRequestJob);


            lastTrafficRefreshTimeForShortDistance = System.currentTimeMillis();
            // The count reads zero from now until this request's response arrives.
            trafficIncidentCountForShort = 0;
            // When both windows fire in one call, they store the same indicator, so both responses
            // can pass validation.
            lastTrafficMapMatchingIndicator = mapMatchingIndicator;
        }
        // The long window, 10000 to 100000, refreshes after more than 1200000 ms. Its maximum
        // length is over 10000, so the callback stores its count as long.
        if (System.currentTimeMillis() - lastTrafficRefreshTimeForLongDistance > 1200000L) {
            AbstractNavResourceJob navTrafficRequestJob = NavResourceJobFactory.getInstance().newTrafficResourceRequestJob(
                    mapMatchingIndicator.route,
                    mapMatchingIndicator.pathIndex,
                    mapMatchingIndicator.currentSegmentIndex,
                    mapMatchingIndicator.currentEdgeIndex,
                    10000,
                    100000,
                    mapMatchingIndicator.dist2Edge);
            navTrafficRequestJob.setCallback(this);
            NavGuidanceDelegate.getInstance().requestResource(navTrafficRequestJob);


            lastTrafficRefreshTimeForLongDistance = System.currentTimeMillis();
            trafficIncidentCountForLong = 0;
            lastTrafficMapMatchingIndicator = mapMatchingIndicator;
        }
    }

    /**
     * This method steps through a guidance notification in order to find an LatLon that is distanceMeters
     * ahead of MMI's closest point.
     * <p/>
     * However, in order to also return results when there is no route ahead, this method actually goes
     * as far as possible in the current guidance notification, even if that's less than distanceMeters ahead.
     *
     * @param distanceMeters route distance ahead of current MMI path
     * @param mmi            current MapMatchingIndicator
     * @return LatLon that is distanceMeters ahead on the route or has walked as far as possible
     */
    private LatLon walkRoute(int distanceMeters, MapMatchingIndicator mmi) {
        // Stays null until a point is found. The checks after each loop use null to mean keep
        // walking or fall back.
        LatLon point = null;
        int segCount = mmi.getSegmentCount();
        int distanceTotal = 0;
        int segIndex = mmi.currentSegmentIndex;
        while (segIndex < segCount) {
            GuidanceSegment segment = mmi.getSegmentAtIndex(segIndex);
            int edgeCount = segment.getEdges().size();
            // Only the current segment starts at the indicator's edge. Later segments start at
            // their first edge.
            int edgeIndex = segIndex == mmi.currentSegmentIndex ? mmi.currentEdgeIndex : 0;
            while (edgeIndex < edgeCount) {
                Edge edge = segment.getEdges().get(edgeIndex);
                // dist2Edge only applies to current segment && current edge
                int startIndex = 1; // start at 1 since each step also uses the previous shape point
                double edgeLen = edge.getLengthInMeter();
                double dist2Edge = 0.0d;
                // Worked example: shape points A, B, C with AB 40 m and BC 60 m, currentPointIndex
                // 0 and mmi.dist2Edge 80. The start offset is 80 - 100 = -20. A request for 30 m
                // then adds AB, giving 20, and stops 10 m into BC, which is 50 m from A. A request
                // for 0 m lands 20 m into AB, the indicator itself.
                if (segIndex == mmi.currentSegmentIndex && edgeIndex == mmi.currentEdgeIndex) {
                    startIndex = mmi.currentPointIndex + 1; // continue after the current shape point
                    // mmi.dist2Edge is the distance still left on the current edge. The walk starts
                    // at the shape point before the indicator, so it starts negative by the part of
                    // that polyline piece already behind the indicator: the shape length from that
                    // point to the edge's end, less dist2Edge.
                    ArrayList<LatLon> aheadPoints = edge.getShapePoints();
                    dist2Edge = mmi.dist2Edge;
                    for (int i = mmi.currentPointIndex + 1; i < aheadPoints.size(); i++) {
                        dist2Edge -= NavGuidanceUtil.getDistanceLatFrom(aheadPoints.get(i - 1).getLat(), aheadPoints.get(i - 1).getLon(), aheadPoints.get(i).getLat(), aheadPoints.get(i).getLon());
                    }
                    // Only the part of the current edge still ahead of the indicator counts.
                    edgeLen = mmi.dist2Edge;
                }
                // if this whole edge is less than the distance requested, add whole edge
                // and keep walking
                if (distanceTotal + edgeLen < distanceMeters) {
                    // This compound assignment narrows to int, so each whole edge adds its length
                    // with the fraction dropped.
                    distanceTotal += edgeLen;
                }
                // otherwise, step thru the current edge until we reach the distance requested
                else {
                    ArrayList<LatLon> shapePoints = edge.getShapePoints();
                    int spCount = shapePoints.size();
                    // traverse polyline segments until we are at requested route distance ahead of mmi
                    for (int spIndex = startIndex; spIndex < spCount; spIndex++) {
                        LatLon lastPoint = shapePoints.get(spIndex - 1);
                        LatLon point1 = shapePoints.get(spIndex);
                        double edgeDist = NavGuidanceUtil.getDistanceLatFrom(lastPoint.getLat(), lastPoint.getLon(), point1.getLat(), point1.getLon());
                        // if segment won't put us over, then add it
                        if (distanceTotal + dist2Edge + edgeDist < distanceMeters) {
                            dist2Edge += edgeDist;
                        }
                        // otherwise, walk only the distance needed
                        // starting from last polyline segment
                        else {
                            // The remaining distance is measured into the current polyline piece.
                            // In the example above, 30 - 20 = 10 m into BC.
                            double distLeft = distanceMeters - (distanceTotal + dist2Edge);
                            point = new LatLon();
                            // Interpolates linearly in latitude and longitude at the fraction
                            // distLeft / edgeDist of the piece.
                            point.setLat(lastPoint.getLat() + (point1.getLat() - lastPoint.getLat()) * distLeft / edgeDist);
                            point.setLon(lastPoint.getLon() + (point1.getLon() - lastPoint.getLon()) * distLeft / edgeDist);
                            break;
                        }
                    }
                    // if no point was found on the shape points, use the last shape point of the edge
                    if (point == null) {
                        // Used when the loop runs out of pieces without reaching the distance, for
                        // instance when startIndex is already at or past spCount.
                        point = shapePoints.get(spCount - 1);
                    }
                    // The edge that reaches the distance always ends the edge loop. point is set
                    // by then, so the segment loop ends as well.
                    break;
                }
                edgeIndex++;
            }
            if (point != null) {
                break;
            }
            segIndex++;
        }
        // if entire notification isn't long enough, use last point on notification
        if (point == null) {
            // The walk ran past the last segment, so the result is the final shape point of its
            // last edge, which is an existing object rather than a new one.
            GuidanceSegment seg = mmi.getSegmentAtIndex(segCount - 1);
            int edgeIndex = seg.getEdges().size() - 1;
            Edge edge = seg.getEdges().get(edgeIndex);
            ArrayList<LatLon> shapePoints = edge.getShapePoints();
            point = shapePoints.get(shapePoints.size() - 1);
        }

        return point;
    }

    /**
     * Returns true when there is no earlier indicator, when the path index changed, or when
     * progress exceeds distanceLimit. Progress is the difference between
     * NavGuidanceUtil.distFromIndicatorStart for the two indicators.
     */
    private boolean isStartNextPrefetch(MapMatchingIndicator mapMatchingIndicator, MapMatchingIndicator lastMapMatchingIndicator, int distanceLimit) {
        if (lastMapMatchingIndicator == null) {
            return true;
        }

        if (lastMapMatchingIndicator.pathIndex != mapMatchingIndicator.pathIndex) {
            return true;
        }

        // A difference exactly equal to the limit, or a negative one, returns false. With limit
        // 5000, 10000 - 5000 does not trigger, but 10001 - 5000 does.
        int distance = NavGuidanceUtil.distFromIndicatorStart(mapMatchingIndicator) - NavGuidanceUtil.distFromIndicatorStart(lastMapMatchingIndicator);

        return distance > distanceLimit;
    }
}
