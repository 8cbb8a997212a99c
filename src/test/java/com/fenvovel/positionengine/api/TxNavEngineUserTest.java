package com.fenvovel.positionengine.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;

import com.fenvovel.positionengine.vo.TnNavParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A nav engine user (whose class loads the map-matching library) gets back the fix it is fed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TxNavEngineUserTest {

    @Test
    public void aFixFedToTheEngineComesBackToItsUser() {
        final MapMatchingIndicator[] matched = new MapMatchingIndicator[1];
        final int[] tileCalls = new int[2];
        TxNavEngineUser user = new TxNavEngineUser(new NavEngineDelegate() {
            public void mapMatchUpdate(MapMatchingIndicator indicator) {
                matched[0] = indicator;
            }

            public void needMoreTiles() {
                tileCalls[0]++;
            }

            public void resetTileRequestOffset() {
                tileCalls[1]++;
            }
        });
        TxNavEngine engine = new TxNavEngine(new TnNavParameters(1000, 440, false, false, "", false, true));
        engine.setUser(user, 2);
        engine.Start(true, 0);

        Location fix = new Location("gps");
        fix.setLatitude(37.4);
        fix.setLongitude(-122.1);
        fix.setBearing(90);
        fix.setTime(1700000000000L);
        engine.setFix(fix, true);

        assertNotNull(matched[0]);
        assertEquals(MapMatchingIndicator.NAV_MODE.NAV_MODE_MAPMATCH, matched[0].m_NavMode);
        assertEquals(MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK, matched[0].navStatusType);
        assertEquals(37.4, matched[0].rawLocation.getLatitude(), 1e-5);
        assertEquals(-122.1, matched[0].navigationLocation.getLongitude(), 1e-5);
        assertEquals(90, matched[0].navigationLocation.getBearing(), 0);
        assertEquals(0, tileCalls[0]);
        assertEquals(1, tileCalls[1]);
    }
}
