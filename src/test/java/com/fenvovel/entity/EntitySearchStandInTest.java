package com.fenvovel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Place search through the cloud entity service against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitySearchStandInTest {

    private StandInBackend backend;
    private EntityService service;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start(0);
        EntityServiceConfig config = new EntityServiceConfig();
        config.put("ENTITY", backend.baseUrl());
        EntityServiceManager.getInstance().init(config);
        service = EntityServiceManager.getInstance().getService(EntityServiceManager.ServiceKind.cloud);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static LatLon downtownSanFrancisco() {
        LatLon here = new LatLon();
        here.setLat(37.7880);
        here.setLon(-122.4000);
        return here;
    }

    @Test
    public void searchCoffeeFindsCoffeePlacesNearestFirst() throws Exception {
        EntitySearchRequest request = new EntitySearchRequest();
        request.setQuery("coffee");
        request.setCurrentLocation(downtownSanFrancisco());
        request.setLimit(3);

        EntitySearchResponse response = service.search(request);

        assertEquals(EntityServiceStatus.OK.value(), response.getStatus().getStatusCode());
        assertEquals(3, response.getResults().size());
        double previous = 0;
        for (SearchResult result : response.getResults()) {
            assertTrue(result.getEntity().getCategories().contains("241"));
            assertTrue(result.getDistance() >= previous);
            previous = result.getDistance();
        }
        assertEquals("Blue Door Coffee", response.getResults().get(0).getEntity().getName());
    }

    @Test
    public void searchWithNoMatchSaysZeroResults() throws Exception {
        EntitySearchRequest request = new EntitySearchRequest();
        request.setQuery("submarine");
        assertEquals(EntityServiceStatus.ZeroResults.value(), service.search(request).getStatus().getStatusCode());
    }

    @Test
    public void suggestionsComeByPrefix() throws Exception {
        EntitySuggestionsRequest request = new EntitySuggestionsRequest();
        request.setKeyword("gold");
        request.setCurrentLocation(downtownSanFrancisco());

        EntitySuggestionsResponse response = service.suggestion(request);

        assertEquals(1, response.getResults().size());
        assertEquals("Golden Noodle Kitchen", response.getResults().get(0).getSuggestion().getQuery());
    }
}
