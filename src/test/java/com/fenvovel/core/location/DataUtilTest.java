package com.fenvovel.core.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Headings and distances on coordinates in 1e-5 degrees. */
public class DataUtilTest {

    @Test
    public void bearingIsClockwiseFromNorth() {
        assertEquals(0, DataUtil.bearing(3700000, -12200000, 3700100, -12200000));
        assertEquals(90, DataUtil.bearing(3700000, -12200000, 3700000, -12199900));
        assertEquals(180, DataUtil.bearing(3700100, -12200000, 3700000, -12200000));
        assertEquals(270, DataUtil.bearing(3700000, -12199900, 3700000, -12200000));
        // At 60 degrees a longitude step is half as long as a latitude step.
        assertEquals(45, DataUtil.bearing(6000000, 0, 6000100, 200));
    }

    @Test
    public void distanceShrinksLongitudeByTheCosineOfTheLatitude() {
        int cos60 = DataUtil.getCosLat(6000000);
        assertEquals(32768, cos60);
        assertEquals(500, DataUtil.gpsDistance(0, 1000, cos60));
        assertEquals(500, DataUtil.gpsDistance(300, 800, cos60));
        assertEquals(1000, DataUtil.gpsDistance(-1000, 0, DataUtil.getCosLat(0)));
    }
}
