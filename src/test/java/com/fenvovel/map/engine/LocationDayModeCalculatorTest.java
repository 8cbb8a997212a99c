package com.fenvovel.map.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;

import java.sql.Time;
import java.util.Calendar;
import java.util.TimeZone;

/** P22: day or night from the sunrise and sunset at the device's location. */
public class LocationDayModeCalculatorTest {

    private static int minutes(Time time) {
        return time.getHours() * 60 + time.getMinutes();
    }

    @Test
    public void sunriseAndSunsetOfAKnownPlaceAndDay() {
        // San Francisco on 21 June 2024: sunrise 05:48 and sunset 20:35 local time (UTC-7).
        Calendar midsummer = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        midsummer.set(2024, Calendar.JUNE, 21);
        LocationDayModeCalculator.LatitudeLongitude sanFrancisco =
                new LocationDayModeCalculator.LatitudeLongitude(37.7749, -122.4194);
        TimeZone pacific = TimeZone.getTimeZone("America/Los_Angeles");

        assertEquals(5 * 60 + 48, minutes(LocationDayModeCalculator.sunriseTime(midsummer, sanFrancisco, pacific, true)), 2);
        assertEquals(20 * 60 + 35, minutes(LocationDayModeCalculator.sunsetTime(midsummer, sanFrancisco, pacific, true)), 2);
    }

    @Test
    public void noonIsDayAndMidnightIsNight() {
        // On the equator the sun is up from about 06:00 to 18:00 local solar time; pick the
        // longitudes where it is noon and midnight now.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        double utcHours = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
        double noonLongitude = (12 - utcHours) * 15;

        LocationDayModeCalculator.lastCheckedTime = -1;
        assertTrue(LocationDayModeCalculator.isDayMode(at(0, noonLongitude)));
        LocationDayModeCalculator.lastCheckedTime = -1;
        assertFalse(LocationDayModeCalculator.isDayMode(at(0, noonLongitude > 0 ? noonLongitude - 180 : noonLongitude + 180)));
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
