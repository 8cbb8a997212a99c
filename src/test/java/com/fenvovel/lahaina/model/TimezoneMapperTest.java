package com.fenvovel.lahaina.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** H9 arrival times: a destination's time zone comes from its coordinates. */
public class TimezoneMapperTest {

    @Test
    public void northAmericanZonesByPlace() {
        assertEquals("America/Los_Angeles", TimezoneMapper.latLngToTimezoneString(34.05, -118.24));
        assertEquals("America/Phoenix", TimezoneMapper.latLngToTimezoneString(33.45, -112.07));
        assertEquals("America/Chicago", TimezoneMapper.latLngToTimezoneString(41.88, -87.63));
        assertEquals("America/New_York", TimezoneMapper.latLngToTimezoneString(40.71, -74.0));
        assertEquals("Pacific/Honolulu", TimezoneMapper.latLngToTimezoneString(21.3, -157.86));
    }

    @Test
    public void elsewhereTheOffsetOfItsBand() {
        assertEquals("Etc/GMT-1", TimezoneMapper.latLngToTimezoneString(48.85, 13.0));
        assertEquals("Etc/GMT", TimezoneMapper.latLngToTimezoneString(51.5, -0.1));
    }
}
