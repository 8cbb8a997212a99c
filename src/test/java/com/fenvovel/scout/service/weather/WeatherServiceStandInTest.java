package com.fenvovel.scout.service.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.service.weather.vo.WeatherRequest;
import com.fenvovel.scout.service.weather.vo.WeatherResponse;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Current weather at a point through the weather service, from the WEATHER host of the current
 * environment, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherServiceStandInTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start(0);
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(RuntimeEnvironment.getApplication());
        AppEnvAsset.getInstance().getCurrentHostEnv().put("WEATHER", backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void weatherAtAPointComesFromItsLatitude() throws Exception {
        WeatherRequest request = new WeatherRequest();
        request.setLat(37.79);
        request.setLon(-122.40);

        WeatherResponse response = WeatherService.getInstance().requestCurrentConditions(request);

        // 86 - 0.9 * 37.79, rounded.
        assertEquals(52.0, response.getTemperature(), 0.001);
        assertEquals("Partly Cloudy", response.getWeatherDescription());
    }
}
