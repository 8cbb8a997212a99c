/*
 * Static helpers for turn-by-turn guidance: building road, exit and place labels from sign posts
 * and segment names, measuring distances along a route and from a point to an edge polyline,
 * computing a heading, and estimating the time left on a route. The label methods read the current
 * segment's sign post first, then fill any blank fields from the next segment's road names, and
 * only then combine the fields into text. Route distance is summed from edge lengths up to the
 * matched position, and point-to-edge distance takes the minimum over the projections onto each
 * shape segment. ETA goes from calculateEtaForIndicator through etaToNextSegment to the per-edge
 * dynamic and static estimates, which both rely on getFreeSpeedInMPS. No state is kept between
 * calls.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Name;
import com.fenvovel.map.vo.RoadName;
import com.fenvovel.map.vo.SegementRoadName;
import com.fenvovel.map.vo.SignPost;
import com.fenvovel.map.vo.TrafficFlow;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;

import java.util.List;

/**
 * Has no fields; every method is static and works only on its arguments and on what the indicator
 * and segments return.
 */
public class NavGuidanceUtil
{

    /**
     * Picks one name for the segment in priority order: route numbers, then official names, then
     * alternate names. Within each list it takes the first entry with non-empty text. It returns
     * an empty string, not null, when the segment or its name object is missing or no entry
     * qualifies.
     */
    static String getGuidanceSegmentRoadName(GuidanceSegment segment)
    {
        String roadName = "";

        SegementRoadName segementRoadNameObj = segment != null ? segment.getSegementRoadName() : null;

        if (segementRoadNameObj != null)
        {

            if (segementRoadNameObj.getRouteNumbers() != null)
            {
                // The lists are raw, so each element is cast to RoadName; null entries and entries
                // without a Name are skipped rather than ending the search.
                for (Object objAsName : segementRoadNameObj.getRouteNumbers())
                {
                    RoadName name = (RoadName) objAsName;
                    if (name != null)
                    {
                        if (name.getName() != null && !name.getName().getText().isEmpty())
                        {
                            roadName = name.getName().getText();
                            break;
                        }
                    }
                }
            }
            // The official names are consulted only when no route number produced text, so a route
            // number always wins over an official name.
            if (roadName.isEmpty())
            {
                if (segementRoadNameObj.getOfficialNames() != null)
                {
                    for (Object objAsName : segementRoadNameObj.getOfficialNames())
                    {
                        RoadName name = (RoadName) objAsName;
                        if (name != null)
                        {
                            if (name.getName() != null && !name.getName().getText().isEmpty())
                            {
                                roadName = name.getName().getText();
                                break;
                            }
                        }
                    }
                }
            }

            // The alternate names are the last fallback; if they also yield nothing, the empty
            // string from the start is returned.
            if (roadName.isEmpty())
            {
                if (segementRoadNameObj.getAlternateNames() != null)
                {
                    for (Object objAsName : segementRoadNameObj.getAlternateNames())
                    {
                        RoadName name = (RoadName) objAsName;
                        if (name != null)
                        {
                            if (name.getName() != null && !name.getName().getText().isEmpty())
                            {
                                roadName = name.getName().getText();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return roadName;
    }

    /**
     * Returns the smallest distance in meters from p to any straight piece between consecutive
     * shape points of the edge.
     */
    public static double distanceFromPointToEdge(LatLon p, Edge e)
    {
        // A large starting value, so the first real distance replaces it; with fewer than two
        // shape points the loop never runs and this value is returned unchanged.
        double distance = 10000000000.0;
        final int segment_count = e.getShapePoints().size();

        // Each j pairs point j with point j+1, so n shape points give n-1 pieces to test.
        for (int j = 0; j < segment_count - 1; j++)
        {
            final double currentDistance = distanceFromPoint(p, e.getShapePoints().get(j), e.getShapePoints().get(j + 1));
            if (currentDistance < distance)
            {
                distance = currentDistance;
            }
        }
        return distance;
    }

    /**
     * Projects p onto the segment from start to end and returns the geodesic distance in meters
     * from p to that projected point. The projection is clamped to the segment, so a point beyond
     * either end is measured to the nearer endpoint, not to the infinite line.
     */
    public static double distanceFromPoint(LatLon p, LatLon start, LatLon end)
    {
        // we use 100000 times the degree as unit for geo points here, to avoid precision issues
        double latRadians = Math.cos(p.getLat() * Math.PI / 180.0);
        // The x values are latitude differences and the y values are longitude differences scaled
        // by the cosine of p's latitude, so one unit in either direction covers roughly the same
        // ground. Example: start (0,0), end (0,0.001), p (0.0005,0.0005) gives A=(0,100),
        // C=(50,50), len2=10000 and r=0.5, so the projection is (0,0.0005).
        double Ax = (end.getLat() - start.getLat()) * 100000;
        double Ay = (end.getLon() - start.getLon()) * 100000 * latRadians;
        double Cx = (p.getLat() - start.getLat()) * 100000;
        double Cy = (p.getLon() - start.getLon()) * 100000 * latRadians;
        double len2 = Ax * Ax + Ay * Ay;
        double r = 0.0;
        // A zero-length segment (start equals end) leaves r at 0, so the distance is simply
        // measured to start and there is no division by zero.
        if (len2 > 0)
        {
            r = (Cx * Ax + Cy * Ay) / len2;
            // Clamping keeps the projection on the segment: in the example above, moving p to
            // longitude 0.002 gives Cy=200 and r=2, which is clamped to 1, so the distance is
            // measured to end.
            if (r < 0)
            {
                r = 0.0;
            }
            if (r > 1)
            {
                r = 1.0;
            }
        }
        // The interpolation uses raw degrees; the scaling above only shapes r, and the final
        // distance is measured on the ellipsoid by the platform call.
        final double projectedLat = start.getLat() + (end.getLat() - start.getLat()) * r;
        final double projectedLon = start.getLon() + (end.getLon() - start.getLon()) * r;
        return NavGuidanceUtil.getDistanceLatFrom(p.getLat(), p.getLon(), projectedLat, projectedLon);
    }

    /**
     * Returns the distance in meters between the two coordinates as computed by
     * Location.distanceBetween.
     */
    public static float getDistanceLatFrom(double lat, double lng, double previousLat, double previousLng)
    {
        // distanceBetween writes the distance into results[0] and may also fill bearings in the
        // next slots, so the array must be at least that long; only index 0 is read here.
        float[] results = new float[5];
        Location.distanceBetween(lat, lng,
                previousLat, previousLng, results);
        return results[0];
    }

    public static int distFromPrevSegment(GuidanceSegment segment, int edgeIndex, int dist2Edge)
    {
        // Sums the full lengths of the edges before edgeIndex (capped at the edge count), then
        // adds the part of the edge at edgeIndex that lies before the position. Here dist2Edge is
        // taken as the distance still left on that edge. Example: edges 100, 200 and 300 m,
        // edgeIndex 2, dist2Edge 120: 100+200 plus 300-120 gives 480.
        double dist = 0;

        // add the dist of all the edges up to current edge
        for (int i = 0; i < edgeIndex && i < segment.getEdges().size(); i++)
        {
            dist += segment.getEdges().get(i).getLengthInMeter();
        }

        // add the length of the current edge minus dist2Edge
        if (edgeIndex < segment.getEdges().size())
        {
            // When edgeIndex is past the last edge, this block is skipped and the result is the
            // whole segment length.
            final double discount = dist2Edge;
            double currentEdgeDist = segment.getEdges().get(edgeIndex).getLengthInMeter() - discount;
            // A dist2Edge larger than the edge length would give a negative part; it is dropped so
            // the total never shrinks below the completed edges.
            if (currentEdgeDist > 0)
            {
                dist += currentEdgeDist;
            }
        }

        // The fractional meters are truncated, not rounded.
        return (int) dist;
    }


    /**
     * calculates distance
     *
     * @return distance in meter
     */
    static int distFromIndicatorStart(MapMatchingIndicator indicator)
    {
        // Distance in meters from the start of the indicator's route to the matched position.
        // Every segment before currentSegmentIndex counts in full, and the current one counts up
        // to currentEdgeIndex plus the covered part of that edge.
        int dist = 0;
        for (int segmentIndex = 0; segmentIndex <= indicator.currentSegmentIndex; segmentIndex++)
        {
            GuidanceSegment segment = indicator.getSegmentAtIndex(segmentIndex);
            // A missing segment adds nothing but does not stop the loop, so later segments are
            // still counted.
            if (segment == null)
            {
                continue;
            }

            int maxEdges = segment.getEdges().size();
            // Only the current segment is cut short. If currentEdgeIndex is out of range, maxEdges
            // stays at the full count, and the partial-edge step below is also skipped.
            if (segmentIndex == indicator.currentSegmentIndex && indicator.currentEdgeIndex < maxEdges)
            {
                maxEdges = indicator.currentEdgeIndex;
            }
            for (int edgeIndex = 0; edgeIndex < maxEdges; edgeIndex++)
            {
                dist += segment.getEdges().get(edgeIndex).getLengthInMeter();
            }

            // add the length of the current edge minus dist2Edge
            if (segmentIndex == indicator.currentSegmentIndex && indicator.currentEdgeIndex < segment.getEdges().size())
            {
                // The covered part is the edge length minus dist2Edge, cast to int before it is
                // added, so each partial edge loses its fraction. Example: a 250.8 m edge with
                // dist2Edge 100 adds 150.
                int currentEdgeDist = (int) (segment.getEdges().get(indicator.currentEdgeIndex).getLengthInMeter()
                        - indicator.dist2Edge);
                if (currentEdgeDist > 0)
                {
                    dist += currentEdgeDist;
                }
            }
        }

        return dist;
    }

    /**
     * Get the label to show on the indicator for the turn from {@code leavingSegment} at {@code enteringSegment}
     *
     * @param leavingSegment  the segment we are leaving
     * @param enteringSegment the segment we are entering
     * @return the label
     */
    public static String displayNameForRouteTurnFromSegment(GuidanceSegment leavingSegment,
                                                            GuidanceSegment enteringSegment)
    {
        // With no leaving segment there is nothing to describe, so an empty string is returned
        // even if an entering segment exists.
        if (leavingSegment != null)
        {
            String firstRouteNumber = null;
            String firstRoadName = null;
            String firstAlternateName = null;


            // A missing sign post leaves all three names null, so they are then taken entirely
            // from the entering segment.
            SignPost signPost = leavingSegment.getSignPost();
            if (signPost != null)
            {
                // look in route numbers for a valid label
                List routeNumbers = signPost.getRouteNumbers();
                if (routeNumbers != null && routeNumbers.size() > 0)
                {
                    // Unlike getGuidanceSegmentRoadName, only the first entry of each list is
                    // used; an empty first entry is not skipped in favour of later ones.
                    RoadName firstRoute = (RoadName) routeNumbers.get(0);
                    if (firstRoute != null && firstRoute.getName() != null)
                    {
                        firstRouteNumber = firstRoute.getName().getText();
                    }
                }

                // look in official names for a valid label
                List officialNames = signPost.getRoadNames();
                if (officialNames != null && officialNames.size() > 0)
                {
                    RoadName firstOfficial = (RoadName) officialNames.get(0);
                    if (firstOfficial != null && firstOfficial.getName() != null)
                    {
                        firstRoadName = firstOfficial.getName().getText();
                    }
                }

                // last resort - look in alternate names for a valid label
                List alternateNames = signPost.getAlternateNames();
                if (alternateNames != null && alternateNames.size() > 0)
                {
                    RoadName firstAlt = (RoadName) alternateNames.get(0);
                    if (firstAlt != null && firstAlt.getName() != null)
                    {
                        firstAlternateName = firstAlt.getName().getText();
                    }
                }
            }

            // fill in any blanks with names from the next segment
            if (enteringSegment != null)
            {
                // Each field is replaced only when it is still null or empty, so sign post text
                // always wins over the entering segment's names.
                SegementRoadName nextSegmentNames = enteringSegment.getSegementRoadName();
                if (firstRouteNumber == null || firstRouteNumber.isEmpty())
                {
                    List routeNumbers = nextSegmentNames.getRouteNumbers();
                    if (routeNumbers != null && routeNumbers.size() > 0)
                    {
                        RoadName firstRoute = (RoadName) routeNumbers.get(0);
                        if (firstRoute != null && firstRoute.getName() != null)
                        {
                            firstRouteNumber = firstRoute.getName().getText();
                        }
                    }
                }

                if (firstRoadName == null || firstRoadName.isEmpty())
                {
                    List officialNames = nextSegmentNames.getOfficialNames();
                    if (officialNames != null && officialNames.size() > 0)
                    {
                        RoadName firstOfficial = (RoadName) officialNames.get(0);
                        if (firstOfficial != null && firstOfficial.getName() != null)
                        {
                            firstRoadName = firstOfficial.getName().getText();
                        }
                    }
                }

                if (firstAlternateName == null || firstAlternateName.isEmpty())
                {
                    List alternateNames = nextSegmentNames.getAlternateNames();
                    if (alternateNames != null && alternateNames.size() > 0)
                    {
                        RoadName firstAlternate = (RoadName) alternateNames.get(0);
                        if (firstAlternate != null && firstAlternate.getName() != null)
                        {
                            firstAlternateName = firstAlternate.getName().getText();
                        }
                    }
                }
            }

            // choose official name if we have it, else the alternate
            if (firstRoadName == null || firstRoadName.isEmpty())
            {
                firstRoadName = firstAlternateName;
            }

            // make sure we wont have duplicate labels
            // in case they are the same for example "I-95   I-95"
            if (firstRouteNumber != null && firstRouteNumber.equalsIgnoreCase(firstRoadName))
            {
                // The comparison ignores case, so a route number of I-95 and a road name of i-95
                // leave only the route number. A null road name never matches.
                firstRoadName = null;
            }

            // build the label
            boolean haveFirstRouteNumber = firstRouteNumber != null && !firstRouteNumber.isEmpty();
            boolean haveFirstRoadName = firstRoadName != null && !firstRoadName.isEmpty();

            // The label is the route number and the road name joined by a slash, or whichever one
            // exists. Example: I-95 and Main St give I-95/Main St, and an empty result comes back
            // when neither exists.
            StringBuilder routeLabel = new StringBuilder();

            if (haveFirstRouteNumber)
            {
                routeLabel.append(firstRouteNumber);
            }

            if (haveFirstRouteNumber && haveFirstRoadName)
            {
                routeLabel.append("/");
            }

            if (haveFirstRoadName)
            {
                routeLabel.append(firstRoadName);
            }

            return routeLabel.toString();
        }
        return "";
    }

    /**
     * Get the label for the next segment to display in the indicator to the user
     *
     * @param nextSegment the segment to be displayed.
     * @return the next label
     */
    public static String nextSegmentLabelFromSegment(GuidanceSegment segment, GuidanceSegment nextSegment)
    {
        // Builds the exit, route/road and place text for the upcoming maneuver as up to three
        // parts joined by spaced em dashes. Names come from the segment's sign post, and blanks
        // are filled from nextSegment.
        String exitNumber = null;
        String firstRouteNumber = null;
        String firstRoadName = null;
        String firstAlternateName = null;
        String firstPlace = null;
        SignPost signPost;

        // Assigning inside the condition means signPost is read only when segment is non-null;
        // without a sign post, the exit number and the place stay null.
        if (segment != null && (signPost = segment.getSignPost()) != null)
        {
            Name exitLabel = signPost.getExitLabel();
            // The exit label text is kept as is here; the roundabout and EXIT prefix rules are
            // applied further down.
            exitNumber = exitLabel != null ? exitLabel.getText() : null;

            // look in route numbers for a valid label
            List routeNumbers = signPost.getRouteNumbers();
            if (routeNumbers != null && routeNumbers.size() > 0)
            {
                RoadName firstRoute = (RoadName) routeNumbers.get(0);
                if (firstRoute != null && firstRoute.getName() != null)
                {
                    firstRouteNumber = firstRoute.getName().getText();
                }
            }

            // look in official names for a valid label
            List officialNames = signPost.getRoadNames();
            if (officialNames != null && officialNames.size() > 0)
            {
                RoadName firstOfficial = (RoadName) officialNames.get(0);
                if (firstOfficial != null && firstOfficial.getName() != null)
                {
                    firstRoadName = firstOfficial.getName().getText();
                }
            }

            // last look in alternate names for a valid label
            List alternateNames = signPost.getAlternateNames();
            if (alternateNames != null && alternateNames.size() > 0)
            {
                RoadName firstAlt = (RoadName) alternateNames.get(0);
                if (firstAlt != null && firstAlt.getName() != null)
                {
                    firstAlternateName = firstAlt.getName().getText();
                }
            }

            // grab the first place name on the sign
            List placeNames = signPost.getPlaceNames();
            if (placeNames != null && placeNames.size() > 0)
            {
                // Place names are plain Name objects, not RoadName, so the text is read directly.
                Name firstPlaceName = (Name) placeNames.get(0);
                if (firstPlaceName != null)
                {
                    firstPlace = firstPlaceName.getText();
                }
            }
        }

        // fill in any blanks with names from the next segment
        if (nextSegment != null)
        {
            // Only route number, official name and alternate name are filled from the next
            // segment; the exit number and the place come from the sign post alone.
            SegementRoadName nextSegmentNames = nextSegment.getSegementRoadName();
            if (firstRouteNumber == null || firstRouteNumber.isEmpty())
            {
                List routeNumbers = nextSegmentNames.getRouteNumbers();
                if (routeNumbers != null && routeNumbers.size() > 0)
                {
                    RoadName firstRoute = (RoadName) routeNumbers.get(0);
                    if (firstRoute != null && firstRoute.getName() != null)
                    {
                        firstRouteNumber = firstRoute.getName().getText();
                    }
                }
            }

            if (firstRoadName == null || firstRoadName.isEmpty())
            {
                List officialNames = nextSegmentNames.getOfficialNames();
                if (officialNames != null && officialNames.size() > 0)
                {
                    RoadName firstOfficial = (RoadName) officialNames.get(0);
                    if (firstOfficial != null && firstOfficial.getName() != null)
                    {
                        firstRoadName = firstOfficial.getName().getText();
                    }
                }
            }

            if (firstAlternateName == null || firstAlternateName.isEmpty())
            {
                List alternateNames = nextSegmentNames.getAlternateNames();
                if (alternateNames != null && alternateNames.size() > 0)
                {
                    RoadName firstAlternate = (RoadName) alternateNames.get(0);
                    if (firstAlternate != null && firstAlternate.getName() != null)
                    {
                        firstAlternateName = firstAlternate.getName().getText();
                    }
                }
            }
        }

        // choose official name if we have it, else the alternate
        if (firstRoadName == null || firstRoadName.isEmpty())
        {
            firstRoadName = firstAlternateName;
        }

        // if we have a road name, drop the place name
        if (!TextUtils.isEmpty(firstRoadName))
        {
            // This runs before the duplicate check below. When the road name equals the route
            // number, it is cleared after the place has already been dropped, so neither the road
            // name nor the place appears in the label.
            firstPlace = null;
        }

        // make sure we wont have duplicate labels
        // in case they are the same for example "I-95   I-95"
        if (firstRouteNumber != null && firstRouteNumber.equalsIgnoreCase(firstRoadName))
        {
            firstRoadName = null;
        }

        // if we are on a roundabout do not show the exit #
        if (segment != null && segment.getTurnType() == TurnType.ROUNDABOUT_EXIT)
        {
            // Checked after the exit was read, so a roundabout exit segment never shows the exit
            // number, whatever its sign post holds.
            exitNumber = null;
        }

        if (exitNumber != null && !exitNumber.isEmpty())
        {
            // The keyword test ignores case, so text that already says Exit 12 or EXIT 12 is never
            // prefixed a second time.
            boolean exitWithKeyword = exitNumber.toLowerCase().contains("exit");
            boolean hasNetwork = TnConnectivityManager.getInstance().isNetworkAvailable();
            if (!exitWithKeyword && !hasNetwork)
            {
                // The prefix is added only when the connectivity manager reports no network; with
                // a network the bare number is kept.
                exitNumber = "EXIT " + exitNumber;
            }
        }

        // build the label if we have info
        boolean haveExitNumber = exitNumber != null && !exitNumber.isEmpty();
        boolean havePlace = firstPlace != null && !firstPlace.isEmpty();
        boolean haveFirstRouteNumber = firstRouteNumber != null && !firstRouteNumber.isEmpty();
        boolean haveFirstRoadName = firstRoadName != null && !firstRoadName.isEmpty();

        // Example offline: exit 12A, route I-95, no road name, place Downtown gives EXIT 12A —
        // I-95 — Downtown. With a road name of Main St, the place would have been dropped, giving
        // EXIT 12A — I-95/Main St.
        StringBuilder routeLabel = new StringBuilder();

        if (haveExitNumber)
        {
            routeLabel.append(exitNumber);
        }

        // add first route/road name
        if (haveFirstRouteNumber || haveFirstRoadName)
        {
            // add the divider between exit number and name if there is an exit number
            if (routeLabel.length() > 0)
            {
                // The divider is only added when something is already in the builder, so a label
                // never starts with a dash.
                routeLabel.append(" \u2014 ");
            }

            if (haveFirstRouteNumber)
            {
                routeLabel.append(firstRouteNumber);
            }
            // add divider
            if (haveFirstRouteNumber && haveFirstRoadName)
            {
                routeLabel.append("/");
            }

            if (haveFirstRoadName)
            {
                routeLabel.append(firstRoadName);
            }
        }

        if (havePlace)
        {
            // add the divider between road name and place name
            if (routeLabel.length() > 0)
            {
                routeLabel.append(" \u2014 ");
            }

            routeLabel.append(firstPlace);
        }

        return routeLabel.toString();
    }

    /**
     * Returns the sign post's exit label text, or null when the segment, the sign post or the
     * label is missing or the text is empty. Unlike nextSegmentLabelFromSegment, it applies no
     * roundabout rule and no EXIT prefix.
     */
    static String exitDisplayNameForRouteTurnFromSegment(GuidanceSegment segment)
    {
        if (segment == null)
        {
            return null;
        }
        SignPost signPost = segment.getSignPost();
        if (signPost != null && signPost.getExitLabel() != null && signPost.getExitLabel().getText() != null &&
                signPost.getExitLabel().getText().length() > 0)
        {
            return signPost.getExitLabel().getText();
        }
        return null;
    }

    /**
     * Returns the first place name on the segment's sign post, or null when there is none or when
     * it matches the road name that would be shown. Route numbers are not compared.
     */
    static String placeDisplayNameForRouteFromSegment(GuidanceSegment segment, GuidanceSegment nextSegment)
    {
        // grab the first place name on the sign
        if (segment == null || segment.getSignPost() == null)
        {
            return null;
        }

        String placeName = null;
        SignPost signPost = segment.getSignPost();

        List placeNames = signPost.getPlaceNames();
        if (placeNames != null && placeNames.size() > 0)
        {
            Name firstPlaceName = (Name) placeNames.get(0);
            if (firstPlaceName != null)
            {
                placeName = firstPlaceName.getText();
            }
        }

        // The road names are only looked up once a place exists, since they are needed only for
        // the duplicate check.
        if (placeName == null || placeName.isEmpty())
        {
            return null;
        }

        String firstRoad = null;
        String firstAlternateName = null;

        // look in official names for a valid label
        List officialNames = signPost.getRoadNames();
        // The sign post's official and alternate names are read first; the next segment only fills
        // those that are still blank.
        if (officialNames != null && officialNames.size() > 0)
        {
            RoadName firstOfficial = (RoadName) officialNames.get(0);
            if (firstOfficial != null && firstOfficial.getName() != null)
            {
                firstRoad = firstOfficial.getName().getText();
            }
        }

        // last look in alternate names for a valid label
        List alternateNames = signPost.getAlternateNames();
        if (alternateNames != null && alternateNames.size() > 0)
        {
            RoadName firstAlt = (RoadName) alternateNames.get(0);
            if (firstAlt != null && firstAlt.getName() != null)
            {
                firstAlternateName = firstAlt.getName().getText();
            }
        }

        if (nextSegment != null)
        {
            SegementRoadName nextSegmentNames = nextSegment.getSegementRoadName();
            // Here a missing name object on the next segment is tolerated and simply leaves the
            // sign post values in place.
            if (nextSegmentNames != null)
            {

                if (firstRoad == null || firstRoad.isEmpty())
                {
                    List officialNames2 = nextSegmentNames.getOfficialNames();
                    if (officialNames2 != null && officialNames2.size() > 0)
                    {
                        RoadName firstOfficial = (RoadName) officialNames2.get(0);
                        if (firstOfficial != null && firstOfficial.getName() != null)
                        {
                            firstRoad = firstOfficial.getName().getText();
                        }
                    }
                }

                if (firstAlternateName == null || firstAlternateName.isEmpty())
                {
                    List alternateNames2 = nextSegmentNames.getAlternateNames();
                    if (alternateNames2 != null && alternateNames2.size() > 0)
                    {
                        RoadName firstAlt = (RoadName) alternateNames2.get(0);
                        if (firstAlt != null && firstAlt.getName() != null)
                        {
                            firstAlternateName = firstAlt.getName().getText();
                        }
                    }
                }
            }
        }

        // choose official name if we have it, else the alternate
        if (firstRoad == null || firstRoad.isEmpty())
        {
            firstRoad = firstAlternateName;
        }

        // make sure we wont have duplicate labels
        // in case they are the same for example "I-95   I-95"
        if (placeName.equalsIgnoreCase(firstRoad))
        {
            // The comparison ignores case. Example: place Main St and road MAIN ST return null, so
            // the same text is not shown twice.
            return null;
        }

        return placeName;
    }


    /**
     * Returns a clockwise angle in degrees from north, in [0,360), for the direction from the
     * current location to the destination. It returns -1 for coordinates out of range or identical
     * points. Latitude and longitude differences are used as flat x and y without scaling by
     * latitude.
     */
    public static double getHeadingToNorthLatFrom(double currentLocationLat, double currentLocationLng, double destinationLat, double destinationLng)
    {
        // legal arguments
        if (!(currentLocationLat > -90 && currentLocationLat < 90 && currentLocationLng >= -180 && currentLocationLng <= 180
                && destinationLat > -90 && destinationLat < 90 && destinationLng >= -180 && destinationLng <= 180))
        {
            // Latitudes of exactly ±90 are rejected while longitudes of ±180 are accepted, and -1
            // marks both this case and the zero-length case below.
            return -1;
        }

        // vector A: current location to destination
        double Ax = destinationLat - currentLocationLat;
        // x is the north component and y the east component, so north is (1,0). Example: a
        // destination due east gives A=(0,1) and theta 90.
        double Ay = destinationLng - currentLocationLng;

        // vector B: current location to north pole (or any due north location)
        double Bx = 1;
        double By = 0;

        // compute dot product and magnitude of vector A
        double aDotB = (Ax * Bx) + (Ay * By);
        // The dot product with the unit north vector reduces to Ax, so aDotB/aMag is the cosine of
        // the angle from north.
        double aMag = Math.sqrt((Ax * Ax) + (Ay * Ay));

        if (aMag > 0)
        {
            // compute the angle between the two
            double theta = Math.acos(
                    Math.max(-1.0, Math.min(1.0, aDotB / aMag))
            );
            // The value is clamped to [-1,1] before acos so that rounding cannot push it out of
            // range and produce NaN; this line converts radians to degrees.
            theta = theta * 180 / 3.14159265358979;

            // always turn in the shortest way
            if (Ay < 0)
            {
                // acos only gives 0 to 180, so westward vectors are mirrored. Example: due west
                // gives A=(0,-1), theta 90, then 270.
                theta = 360 - theta;
            }

            if (theta >= 360 || theta < 0)
            {
                // A destination almost due north with a tiny negative Ay gives theta near 0 and so
                // 360 here; that is folded back to 0 to keep the range half-open.
                theta = 0;
            }

            return theta;
        }

        // if we reach here we could not determine the heading
        return -1;
    }

    /**
     * number of seconds to the end of the route
     */
    static double calculateEtaForIndicator(MapMatchingIndicator matchPoint)
    {
        // Seconds to the end of the route: the rest of the current segment plus every edge of each
        // later segment, added in order.
        double eta = 0.0;

        int numberOfSegments = matchPoint.getSegmentCount();
        int segmentIndex = matchPoint.currentSegmentIndex;

        // number of seconds from current position to end of current segment
        eta = etaToNextSegment(matchPoint);

        // add number of seconds from next segment to end of route
        segmentIndex++;
        // Segments after the current one count in full; getSegmentCount bounds the walk.
        while (segmentIndex < numberOfSegments)
        {
            GuidanceSegment segment = matchPoint.getSegmentAtIndex(segmentIndex);

            for (int edgeID = 0; edgeID < segment.getEdges().size(); edgeID++)
            {
                Edge edge = segment.getEdges().get(edgeID);

                double etaToNextEdge = 0.0;

                // The check uses the total so far, before this edge is added. Live traffic is
                // applied only to edges reached within the first hour. Example: at 3590 s an edge
                // adds its dynamic 30 s to reach 3620 s, and every later edge uses the static
                // estimate.
                if (eta < 3600.0) // 60 minutes
                {
                    etaToNextEdge = calculateDynamicETA(edge);
                }
                else
                {
                    etaToNextEdge = calculateStaticETA(edge);
                }
                eta += etaToNextEdge;
            }
            segmentIndex++;
        }

        return eta;
    }

    /**
     * Seconds from the matched position to the end of the current segment. Every edge here uses
     * the dynamic estimate regardless of the one-hour rule, and a missing segment gives 0.
     */
    private static double etaToNextSegment(MapMatchingIndicator matchInfo)
    {
        double eta = 0.0;
        // Edges before currentEdgeIndex are skipped because they are already behind the position.
        GuidanceSegment segment = matchInfo.getSegmentAtIndex(matchInfo.currentSegmentIndex);
        if (segment == null)
        {
            return eta;
        }

        // we must use current speed and position to compute the ETA for the current segment (1st segment)
        for (int edgeID = matchInfo.currentEdgeIndex; edgeID < segment.getEdges().size(); edgeID++)
        {
            Edge edge = segment.getEdges().get(edgeID);

            double etaToNextEdge = calculateDynamicETA(edge);

            // the ETA to next edge is limited to distance to edge
            if (edgeID == matchInfo.currentEdgeIndex)
            {
                if (edge.getLengthInMeter() > 0.0)
                {
                    // Only the remaining fraction of the current edge counts, with dist2Edge as
                    // the distance still left on it. Example: a 200 m edge estimated at 20 s with
                    // dist2Edge 50 gives 5 s. A zero-length edge keeps its unscaled value.
                    etaToNextEdge = etaToNextEdge * matchInfo.dist2Edge / edge.getLengthInMeter();
                }
            }
            eta += etaToNextEdge;
        }

        return eta;
    }

    /**
     * Seconds to traverse the edge at the current traffic speed plus its turn cost. It falls back
     * to the static estimate when there is no usable flow speed or the flow is faster than free
     * speed.
     */
    public static double calculateDynamicETA(Edge edge)
    {
        final TrafficFlow flow = edge.getFlow();

        // if we have no current flow info then use static ETA
        if (flow == null || flow.getSpeedInMps() <= 0)
        {
            return calculateStaticETA(edge);
        }

        // if current traffic is faster than free speed then use static ETA
        final double freeSpeed = NavGuidanceUtil.getFreeSpeedInMPS(edge);
        // The faster-than-free-speed test only applies when a free speed is known; with none, the
        // flow speed is used as is.
        if (freeSpeed > 0 && flow.getSpeedInMps() > freeSpeed)
        {
            return calculateStaticETA(edge);
        }

        // Example: 500 m at a flow of 10 m/s with a 4 s turn cost gives 54 s.
        double etaOverEdge = edge.getLengthInMeter() / flow.getSpeedInMps() + edge.getTurnCostInSecond();
        return etaOverEdge;
    }

    /**
     * Seconds to traverse the edge at free speed plus its turn cost.
     */
    public static double calculateStaticETA(Edge edge)
    {
        double etaOverEdge = 0.0;

        double freeSpeed = getFreeSpeedInMPS(edge);

        // With no known free speed the result is 0, and the turn cost is dropped as well, so such
        // edges add nothing to the total.
        if (freeSpeed <= 0.0)
        {
            return etaOverEdge;
        }

        // Example: 1000 m at 25 m/s with no turn cost gives 40 s.
        etaOverEdge = edge.getLengthInMeter() / freeSpeed + edge.getTurnCostInSecond();

        return etaOverEdge;
    }

    /**
     * Free speed in meters per second: the edge's travel speed if positive, else its speed limit
     * converted from km/h. A result of 0 or below means unknown, and both ETA methods treat it
     * that way.
     */
    public static double getFreeSpeedInMPS(Edge edge)
    {
        double speed = edge.getTravelSpeedInMps();

        // use speed limit if no travel speed (convert KPH to MPS)
        if (speed <= 0 && edge.getSpeedLimitInKPH() > 0)
        {
            // Dividing by 3.6 converts km/h to m/s. Example: 90 km/h gives 25 m/s.
            speed = edge.getSpeedLimitInKPH() / 3.6f;
        }

        return speed;
    }
}
