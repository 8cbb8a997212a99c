package com.fenvovel.entity.Utils;

import static org.junit.Assert.assertEquals;

import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.junit.Test;

/** Shape points as polyline text, in 1e-5 degree steps. */
public class PolylineCodecTest {

    @Test
    public void decodedPointsStayWithinHalfAStepOfTheEncodedOnes() {
        ArrayList<LatLon> points = new ArrayList<LatLon>();
        for (int i = 0; i < 4; i++) {
            LatLon point = new LatLon();
            point.setLat(37.38 + i * 0.000004);
            point.setLon(-121.98 - i * 0.000004);
            points.add(point);
        }

        ArrayList<LatLon> decoded = PolylineCodec.decode(PolylineCodec.encode(points));

        assertEquals(points.size(), decoded.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(points.get(i).getLat(), decoded.get(i).getLat(), 0.0000051);
            assertEquals(points.get(i).getLon(), decoded.get(i).getLon(), 0.0000051);
        }
    }
}
