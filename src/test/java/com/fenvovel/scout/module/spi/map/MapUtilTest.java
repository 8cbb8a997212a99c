package com.fenvovel.scout.module.spi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Path;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The static-map framing the HU map_image operation uses: markers to a centre and zoom, and back
 * from the world square to lat/lon.
 */
public class MapUtilTest {

    private static LatLon latLon(double lat, double lon) {
        LatLon l = new LatLon();
        l.setLat(lat);
        l.setLon(lon);
        return l;
    }

    @Test
    public void globalPosRoundTripsToEarthPos() {
        EarthPos pos = new EarthPos(-122.4194, 37.7749).convert2GlobalPos().convert2EarthPos();
        assertEquals(37.7749, pos.getLatitude(), 1e-6);
        assertEquals(-122.4194, pos.getLongitude(), 1e-6);
    }

    @Test
    public void twoMarkersAreCentredAndFitted() {
        ArrayList<LatLon> markers = new ArrayList<LatLon>();
        markers.add(latLon(37.70, -122.50));
        markers.add(latLon(37.80, -122.40));
        EarthPos center = MapUtil.calculateMapCenterAndZoom(new ArrayList<Path>(), markers, 400, 400, 20, 20);
        assertEquals(-122.45, center.getLongitude(), 1e-4);
        assertEquals(37.75, center.getLatitude(), 1e-2);
        assertTrue(center.getZoom() > 0 && center.getZoom() <= 17);
    }

    @Test
    public void closePointsCollapseOnScreen() {
        ArrayList<LatLon> points = new ArrayList<LatLon>();
        points.add(latLon(37.7000, -122.4000));
        points.add(latLon(37.7000001, -122.4000001));
        points.add(latLon(37.8000, -122.3000));
        assertEquals(2, MapUtil.simplifyScreenPoints(points, 1.0, 10).size());
    }
}
