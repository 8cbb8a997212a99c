package com.fenvovel.map.proto.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvovel.map.proto.MapCommonProtoc;
import com.fenvovel.map.proto.TrafficProtoc;
import com.fenvovel.map.proto.VectorProtoc;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.services.ServiceStatus;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

/** Directions, vector tile and traffic tile messages survive a trip through bytes. */
public class DirectionsProtocTest {

    private static DirectionsProtoc.Location location(double lat, double lon) {
        return DirectionsProtoc.Location.newBuilder().setLatLon(LatLon.newBuilder().setLat(lat).setLon(lon)).build();
    }

    @Test
    public void routeRequestRoundTrips() throws Exception {
        DirectionsProtoc.RouteRequest request = DirectionsProtoc.RouteRequest.newBuilder()
                .setStyle(DirectionsProtoc.RouteStyle.ECO).setOrigin(location(37.0, -122.0))
                .setDestination(location(37.5, -121.5)).addWaypoint(location(37.2, -121.8)).setHeading(90)
                .setOutputOption(DirectionsProtoc.OutputOption.newBuilder().setEdgeDetail(true))
                .setOption(DirectionsProtoc.RouteOption.newBuilder().setAvoidFerry(true).addMustAvoidEdgeId("42"))
                .build();

        DirectionsProtoc.RouteRequest back = DirectionsProtoc.RouteRequest.parseFrom(request.toByteArray());

        assertEquals(DirectionsProtoc.RouteStyle.ECO, back.getStyle());
        assertEquals(-121.5, back.getDestination().getLatLon().getLon(), 0);
        assertEquals(37.2, back.getWaypoint(0).getLatLon().getLat(), 0);
        assertTrue(back.getOutputOption().getEdgeDetail());
        assertEquals("42", back.getOption().getMustAvoidEdgeId(0));
    }

    @Test
    public void routeResponseRoundTrips() throws Exception {
        DirectionsProtoc.GuidanceSegment segment = DirectionsProtoc.GuidanceSegment.newBuilder()
                .setLengthInMeter(250.5).setTurnType(DirectionsProtoc.TurnType.EXIT_RIGHT)
                .setTurnInfo(DirectionsProtoc.TurnInfo.newBuilder()
                        .setToRoadtype(DirectionsProtoc.GuidanceRoadType.GRT_RAMP).addNthTurnDistances(10.5))
                .setRoadName(DirectionsProtoc.SegmentRoadName.newBuilder().addOfficialName(
                        DirectionsProtoc.RoadName.newBuilder().setName(DirectionsProtoc.Name.newBuilder().setText("US-101"))))
                .addEdge(DirectionsProtoc.Edge.newBuilder().setLengthInMeter(250.5).addMapEdgeId("7")
                        .setRoadType(MapCommonProtoc.RoadType.RT_HIGHWAY))
                .addLaneInfo(DirectionsProtoc.LaneInfo.newBuilder().setPattern(DirectionsProtoc.LanePattern.LP_RIGHT))
                .addWarning(DirectionsProtoc.Warning.HAS_TOLL)
                .build();
        DirectionsProtoc.RouteResponse response = DirectionsProtoc.RouteResponse.newBuilder()
                .addRoute(DirectionsProtoc.Route.newBuilder()
                        .setRouteInfo(DirectionsProtoc.RouteInfo.newBuilder().setTravelTimeInSecond(60))
                        .addSegment(segment).addPath(DirectionsProtoc.Path.newBuilder().addSegmentIndex(0)))
                .build();

        DirectionsProtoc.RouteResponse back = DirectionsProtoc.RouteResponse.parseFrom(response.toByteArray());

        DirectionsProtoc.Route route = back.getRoute(0);
        assertEquals(60, route.getRouteInfo().getTravelTimeInSecond());
        DirectionsProtoc.GuidanceSegment s = route.getSegmentList().get(0);
        assertEquals(DirectionsProtoc.TurnType.EXIT_RIGHT, s.getTurnType());
        assertEquals(9, s.getTurnInfo().getToRoadtype().getNumber());
        assertEquals("US-101", s.getRoadName().getOfficialName(0).getName().getText());
        assertEquals(MapCommonProtoc.RoadType.RT_HIGHWAY, s.getEdge(0).getRoadType());
        assertEquals(DirectionsProtoc.Warning.HAS_TOLL, s.getWarning(0));
        assertEquals(Integer.valueOf(0), route.getPath(0).getSegmentIndexList().get(0));
    }

    @Test
    public void routeRequestWithoutDestinationDoesNotBuild() {
        try {
            DirectionsProtoc.RouteRequest.newBuilder().setOrigin(location(1, 2)).build();
            fail("built without destination");
        } catch (UninitializedMessageException expected) {
            assertTrue(expected.getMessage().contains("destination"));
        }
    }

    @Test
    public void tilesRoundTrip() throws Exception {
        VectorProtoc.VectorMapTile tile = VectorProtoc.VectorMapTile.newBuilder()
                .addRf(VectorProtoc.RoadFeature.newBuilder().setRoadType(MapCommonProtoc.RoadType.RT_LOCAL)
                        .setRoadName("Main St").setRoadDirection(VectorProtoc.RoadDirection.BOTHWAY)
                        .addLines(VectorProtoc.Polyline.newBuilder().addLatlon(373900).addLatlon(-1219800)
                                .addLatlon(-5).addLatlon(7)))
                .build();
        VectorProtoc.VectorMapTile tileBack = VectorProtoc.VectorMapTile.parseFrom(tile.toByteArray());
        assertEquals(1, tileBack.getRfCount());
        assertEquals(-5, tileBack.getRf(0).getLinesList().get(0).getLatlon(2));
        assertEquals(VectorProtoc.RoadDirection.BOTHWAY, tileBack.getRf(0).getRoadDirection());

        VectorProtoc.BigTileConfig config = VectorProtoc.BigTileConfig.parseFrom(VectorProtoc.BigTileConfig.newBuilder()
                .addZoomlevel(VectorProtoc.ZoomLevel.newBuilder().setPower(0))
                .addZoomlevel(VectorProtoc.ZoomLevel.newBuilder().setPower(3)).build().toByteArray());
        assertEquals(3, config.getZoomlevel(1).getPower());

        TrafficProtoc.TrafficResponse traffic = TrafficProtoc.TrafficResponse.parseFrom(TrafficProtoc.TrafficResponse
                .newBuilder().setStatus(ServiceStatus.newBuilder().setStatus(200).setMessage("ok"))
                .addTrafficFlow(TrafficProtoc.TrafficFlow.getDefaultInstance()).build().toByteArray());
        assertEquals("ok", traffic.getStatus().getMessage());
        assertEquals(1, traffic.getTrafficFlowCount());
        assertEquals(0, traffic.getTrafficIncidentCount());
    }
}
