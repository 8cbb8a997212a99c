package com.fenvovel.map;

import com.fenvovel.map.vo.ReportIncidentRequest;
import com.fenvovel.map.vo.ReportIncidentResponse;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.TrafficIdsRequest;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.map.vo.TrafficTileRequest;
import com.fenvovel.map.vo.VectorMapRequest;

/**
 *@category Map
 *MapService declares a set of methods for accessing the back-end geographic data service. 
 *These methods include retrieving vector tile, traffic information, route etc. 
 * 
 */
public interface MapService {

    /**
     * Return the vector map data of the requested tile.
     * 
     * @param vectorMapRequest request for the vector map Data
     * @param isBigTile whether big tiles are requested
     * 
     * @return byte[] the VectorMapResponse protocol data.
     */
    public byte[] vectorTileInPB(VectorMapRequest vectorMapRequest, boolean isBigTile) throws MapServiceException;
    /**
     * Returns the traffic tile as raw protocol bytes. Failures are reported as
     * MapServiceException.
     */
    public byte[] trafficTileRequestInPB(TrafficTileRequest trafficTileRequest) throws MapServiceException;
    /**
     * Returns a parsed route rather than raw bytes, unlike the tile methods.
     */
    public RouteResponse directions(RouteRequest routeRequest) throws MapServiceException;
    /**
     * Returns traffic data for the requested ids as a parsed response.
     */
    public TrafficResponse trafficIdsRequest(TrafficIdsRequest trafficIdsRequest) throws MapServiceException;
    /**
     * Sends an incident report and returns the parsed reply.
     */
    public ReportIncidentResponse reportIncident(ReportIncidentRequest reportIncidentRequest) throws MapServiceException;

    
    /**
     *  clear map vector tile cache of the memory buffer and disk file.
     */
    public void clearCache();
}
