package com.fenvovel.map;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.NetworkContext;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Route planning through the hybrid map service against the stand-in backend, which draws a
 * straight line between the points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectionsStandInTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start(0);
        MapServiceConfig config = new MapServiceConfig();
        config.setMapendpoint(backend.baseUrl());
        MapServiceManager.getInstance().init(config);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Location at(double lat, double lon) {
        LatLon latLon = new LatLon();
        latLon.setLat(lat);
        latLon.setLon(lon);
        Location location = new Location();
        location.setLatLon(latLon);
        return location;
    }

    @Test
    public void directionsBetweenTwoPointsGiveDistanceAndTime() throws Exception {
        RouteRequest request = new RouteRequest();
        // One hundredth of a degree of latitude apart: 1,112 m.
        request.setOrigin(at(37.7800, -122.4000));
        request.setDestination(at(37.7900, -122.4000));
        request.setStyle(RouteStyle.Fastest);
        NetworkContext network = new NetworkContext();
        network.setConnectionType(InternetConnectionType.Cellular);
        ServiceContext context = new ServiceContext();
        context.setNetworkContext(network);
        request.setContext(context);

        RouteResponse response = MapServiceManager.getInstance().getService(MapServiceManager.ServiceKind.hybrid).directions(request);

        assertEquals(1, response.getRoutes().size());
        Route route = response.getRoutes().get(0);
        assertEquals(1112, route.getRouteInfo().getTravelDistanceInMeters());
        // 1,112 m at 50 km/h.
        assertEquals(80, route.getRouteInfo().getTravelTimeInSeconds());
        assertEquals(2, route.getSegments().get(0).getEdges().get(0).getShapePoints().size());
    }
}
