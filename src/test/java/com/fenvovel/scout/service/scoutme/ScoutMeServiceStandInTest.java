package com.fenvovel.scout.service.scoutme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeShareETARequest;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeTinyUrlRequest;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sharing a place as a tiny URL, and a drive update on the share session it opens, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoutMeServiceStandInTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start(0);
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(RuntimeEnvironment.getApplication());
        AppEnvAsset.getInstance().getCurrentHostEnv().put("SCOUTME", backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tinyUrlOpensASessionThatTakesDriveUpdates() throws Exception {
        ScoutMeTinyUrlRequest request = new ScoutMeTinyUrlRequest();
        request.setProductToken("scout4cars");
        request.setDataToken("120 Market St, San Francisco@37.7936,-122.3966");
        request.setName("Blue Door Coffee");

        String tinyUrl = ScoutMeService.getInstance().requestTinyUrl(request).getTinyUrl();
        assertTrue(tinyUrl.startsWith(backend.baseUrl() + "/s/"));

        ScoutMeShareETARequest update = new ScoutMeShareETARequest();
        update.setSession(tinyUrl.substring(tinyUrl.lastIndexOf('/') + 1));
        update.setEta("125");
        assertEquals(12200, ScoutMeService.getInstance().shareETA(update).getStatus().getStatusCode());
        update.setSession("unknown");
        assertEquals(12404, ScoutMeService.getInstance().shareETA(update).getStatus().getStatusCode());
    }
}
