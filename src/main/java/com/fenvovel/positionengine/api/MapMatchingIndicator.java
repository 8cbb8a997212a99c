/*
 * Holds one snapshot of the native engine's map-matching state, decoded from a JSON object by
 * fromJson and resolved against the Route given at construction. fromJson copies the indices,
 * distances, locations and raw status bits, then derives the nav mode, the route status and the
 * tile status from bit flags. In navigation mode it also looks up the current and next guidance
 * segments and replaces the road name with one picked from the current segment. Segment lookups
 * read route.getPaths() at pathIndex, so the route and that index must agree.
 */
package com.fenvovel.positionengine.api;

import android.location.Location;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.RoadName;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.SegementRoadName;
import com.fenvovel.positionengine.vo.ProtocolConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMatchingIndicator
{
    /**
     * Chosen by modeFromInt from bit value 4 of the navMode field.
     */
    public enum NAV_MODE 
    { 
        NAV_MODE_NAV,
        NAV_MODE_MAPMATCH 
    }
    
    /**
     * value() gives a fixed integer code per status; fromJson picks the constant from navStatus
     * bits, not from these codes.
     */
    public enum NAV_STATUS_TYPE 
    { 
        NAV_STATUS_ON_TRACK(1), 
        NAV_STATUS_ADI(2), 
        NAV_STATUS_DEVIATED(3);
        
        NAV_STATUS_TYPE(int value) {
            this.value = value;
        }
        
        public int value() {
            return value;
        }
        
        private int value;
        
    }
    
    public enum NAV_TILE_STATUS_TYPE 
    { 
        NAV_TILE_STATUS_NO_TILE(1), 
        NAV_TILE_STATUS_RE_TILE(2);
        
        NAV_TILE_STATUS_TYPE(int value) {
            this.value = value;
        }
        
        public int value() {
            return value;
        }
        
        private int value;
    }
    
    public Route route;

    /**
     * Index into route.getPaths(); every segment lookup uses it, so it must be valid for the
     * route.
     */
    public int pathIndex;
    public int currentSegmentIndex;
    public int currentEdgeIndex;
    public int currentPointIndex;
    
    public String roadName;

    /**
     * The distance fields hold the raw JSON integers scaled by 1.113 and truncated back to int by
     * the compound assignment.
     */
    public int dist2Turn;
    public int dist2Dest;
    public int dist2Edge;
    public int dist2Segment;
    
    public int currentRange;
    
    /**
     * Raw status bit set as read; the tile and route status enums are derived from it.
     */
    public int m_NavStatus;
    public NAV_MODE m_NavMode;
    
    public NAV_STATUS_TYPE navStatusType;
    /**
     * Set only when bit 0x10000 or 0x10 is present; otherwise it keeps its previous value, which
     * is null on a fresh instance.
     */
    public NAV_TILE_STATUS_TYPE navTileStatusType;
    
    public Location rawLocation;
    public Location navigationLocation;
    
    public GuidanceSegment currSegment;
    public GuidanceSegment nextSegment;
    
    /**
     * Degrees times 100000, truncated toward zero: 37.123456 becomes 3712345.
     */
    public int latOnRouteDm5;
    public int lonOnRouteDm5;
    
    public MapMatchingIndicator(Route r)
    {
        route = r;
    }
    
    private NAV_MODE modeFromInt(int mode)
    {
        // Only bit value 4 matters: 5 or 12 give navigation mode, 3 or 8 give map-match mode.
        if ((mode & 4) != 0)
        {
            return NAV_MODE.NAV_MODE_NAV;
        }
        else
        {
            return NAV_MODE.NAV_MODE_MAPMATCH;
        }
    }
    
    public MapMatchingIndicator fromJson(JSONObject json)
    {
        try
        {
            // optInt yields 0 for a missing or non-numeric key, so absent fields read as index or
            // distance 0.
            pathIndex = json.optInt("routeIndex");
            currentSegmentIndex = json.optInt("segmentIndex");
            currentEdgeIndex = json.optInt("edgeIndex");
            currentPointIndex = json.optInt("pointIndex");            
            
            dist2Edge = json.optInt("dist2Edge");
            // int *= float computes in float and casts back: 100 becomes 111.3 and then 111.
            dist2Edge *= 1.113f;
            dist2Dest = json.optInt("dist2Dest");
            dist2Dest *= 1.113f;
            dist2Turn = json.optInt("GetDistanceToTurn");
            dist2Turn *= 1.113f;
            dist2Segment = json.optInt("distance2Segment");
            dist2Segment *= 1.113f;
            
            currentRange = json.optInt("range");
            
            // Guarded because getString throws on a missing key; without the key roadName keeps
            // its earlier value.
            if (json.has("currentStreetName"))
            {
                roadName = json.getString("currentStreetName");
            }
            m_NavStatus = json.optInt("navStatus");
            m_NavMode = modeFromInt(json.optInt("navMode"));
            // getJSONObject throws when a location object is missing; the catch then skips the
            // remaining assignments, while fields already set stay set.
            rawLocation = ProtocolConverter.locationFromJson(json.getJSONObject("rawLocation"));
            navigationLocation = ProtocolConverter.locationFromJson(json.getJSONObject("navLocation"));
            
            latOnRouteDm5 = (int)(ProtocolConverter.locationFromJson(json.getJSONObject("onRouteLocation")).getLatitude() * 100000.0);
            lonOnRouteDm5 = (int)(ProtocolConverter.locationFromJson(json.getJSONObject("onRouteLocation")).getLongitude() * 100000.0);

        } catch (JSONException e)
        {
            // The exception is only logged; the status decoding below still runs on whatever was
            // read.
            TxNavEngineUser.log(getClass(), LogEnum.LogPriority.warn, "failed", e);
        }
        // Default that stands in map-match mode, where only the tile status is decoded.
        navStatusType = NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK;
        
        if (m_NavMode == NAV_MODE.NAV_MODE_NAV)
        {
            // nextSegment is null on the last segment, because getSegmentAtIndex returns null past
            // the end.
            currSegment = getSegmentAtIndex(currentSegmentIndex);
            nextSegment = getSegmentAtIndex(currentSegmentIndex + 1);
            // Overrides any currentStreetName from the JSON; it becomes an empty string when no
            // segment exists at the index.
            roadName = getGuidanceSegmentRoadName(currSegment);
            
            // Re-tile wins when both tile bits are set. Example: navStatus 0x10012 gives RE_TILE,
            // and because bit 4 is clear but bit 2 is set, DEVIATED.
            if ((m_NavStatus & 0x10000) != 0)
            {
                navTileStatusType = NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_RE_TILE;
            }
            else if ((m_NavStatus & 0x10) != 0)
            {
                navTileStatusType = NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_NO_TILE;
            }
            
            if ((m_NavStatus & 4) != 0)
            {
                navStatusType = NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK;
            }
            else if ((m_NavStatus & 2) != 0)
            {
                navStatusType = NAV_STATUS_TYPE.NAV_STATUS_DEVIATED;
            }
            else
            {
                // Reached when neither the on-track nor the deviated bit is set, e.g. navStatus 0
                // or 1.
                navStatusType = NAV_STATUS_TYPE.NAV_STATUS_ADI;
            }
        }
        else
        {
            if ((m_NavStatus & 0x10000) != 0)
            {
                navTileStatusType = NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_RE_TILE;
            }
            else if ((m_NavStatus & 0x10) != 0)
            {
                navTileStatusType = NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_NO_TILE;
            }
        }

        return this;
    }
    
    /**
     * Returns null for any index outside the path's segment list, negative ones included; route
     * must be non-null.
     */
    public GuidanceSegment getSegmentAtIndex(int segmentIndex)
    {
        Path path = route.getPaths().get(pathIndex);
        if (segmentIndex >= 0 && segmentIndex < path.getGuidanceSegments().size())
        {
            return path.getGuidanceSegments().get(segmentIndex);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Yields 0 when the route has no path list; otherwise it reads the path at pathIndex, just as
     * getSegmentAtIndex does.
     */
    public int getSegmentCount()
    {
        if (route.getPaths() == null)
        {
            return 0;
        }
        
        return route.getPaths().get(pathIndex).getGuidanceSegments().size();
    }
    
    /**
     * Picks the first non-null entry with non-empty text, trying official names, then route
     * numbers, then alternate names; returns an empty string when nothing qualifies or the segment
     * is null.
     */
    private static String getGuidanceSegmentRoadName(GuidanceSegment guidanceSegment)
    {
        String roadName = "";
        SegementRoadName segementRoadName = null;

        if (guidanceSegment != null)
        {
            segementRoadName = guidanceSegment.getSegementRoadName();
        }

        if (segementRoadName != null)
        {
            //official name
            if (segementRoadName.getOfficialNames() != null)
            {
                for (RoadName s : segementRoadName.getOfficialNames())
                {
                    if (s != null && s.getName().getText() != null && s.getName().getText().length() > 0)
                    {
                        roadName = s.getName().getText();
                        break;
                    }
                }
            }

            // The trim test lets a whitespace-only official name fall through to the route
            // numbers, though that name stays the result if no later list yields text.
            if (roadName.trim().length() == 0)
            {
                //if there are route numbers, those are the road name
                if (segementRoadName.getRouteNumbers() != null)
                {
                    for (RoadName s : segementRoadName.getRouteNumbers())
                    {
                        if (s != null && s.getName().getText() != null && s.getName().getText().length() > 0)
                        {
                            roadName = s.getName().getText();
                            break;
                        }
                    }
                }
            }

            if (roadName.trim().length() == 0)
            {
                if (segementRoadName.getAlternateNames() != null)
                {
                    //fall back to the alternate names
                    for (RoadName s : segementRoadName.getAlternateNames())
                    {
                        if (s != null && s.getName().getText() != null && s.getName().getText().length() > 0)
                        {
                            roadName = s.getName().getText();
                            break;
                        }
                    }
                }
            }
        }
        return roadName;
    }
}
