package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.standin.StandInBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: the finding pages on the HU (search, results, nearby categories, place details, a place
 * from the HU, route choice) open through PageManager and show what their models hold.
 */
@RunWith(RobolectricTestRunner.class)
public class HuPlacesTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = HuHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void placePagesShowTheirTexts() throws Exception {
        HuHost host = new HuHost().showVideo();
        Entity place = HuHost.place();

        assertTrue(host.push("Search", new SearchModel(SearchModel.Intent.SEARCH)).contains("Q"));
        SearchResult found = new SearchResult();
        found.setEntity(place);
        found.setDistance(500);
        List<String> results = host.push("SearchResult", new SearchResultModel("cafe",
                new ArrayList<>(Collections.singletonList(found)), new SearchModel(SearchModel.Intent.SEARCH)));
        assertTrue(results.toString(), results.contains("cafe") && results.contains("Cafe Blue"));
        assertTrue(host.push("Categories", new CategoryModel(0))
                .contains(TnApplication.application.getString(R.string.hus_categories_title)));

        List<String> details = host.push("POIDetails", new PoiDetailModel(100, place));
        assertTrue(details.toString(), details.contains("Cafe Blue") && details.contains("1 Main St\nSan Jose, CA 95110"));

        List<String> mashup = host.push("DataMashup", new DataMashupModel(0, "Cafe Blue", place,
                new AddressValidator(" 1 Main St,San Jose,CA", "Cafe Blue", 37.33, -121.89)));
        assertTrue(mashup.toString(), mashup.contains(TnApplication.application.getString(R.string.hus_details_title)));

        List<String> routes = host.push("RouteSelection", new RouteSelectionModel(
                Collections.singletonList(HuHost.route()), place, "r1", null, false));
        assertTrue(routes.toString(), routes.contains("Main St") && routes.contains("2 min"));
    }
}
