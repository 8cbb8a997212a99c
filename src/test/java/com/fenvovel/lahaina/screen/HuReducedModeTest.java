package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.model.SearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * H10, H11: in reduced mode the pages change the HU's template over JSON-RPC, the dashboard fills
 * its template and a button touch from the HU opens the categories list; a place sent by the HU
 * becomes the data mashup model.
 */
@RunWith(RobolectricTestRunner.class)
public class HuReducedModeTest {

    @Test
    public void reducedPagesAnswerTheirJsonRpc() {
        HuHost host = new HuHost().showReduced();
        host.sent.clear();
        host.pageManager.push("Dashboard", null);
        ShadowLooper.idleMainLooper();
        assertTrue(host.sent.toString(), host.sent.stream().anyMatch(m -> m.contains("\"method\":\"PopulateTemplate\"")));

        List<String> answer = host.receive("ButtonTouch", "{\"name\":\"dash_center\"}");
        assertTrue(answer.toString(), answer.stream().anyMatch(m -> m.contains("\"method\":\"PopulateList\"")
                && m.contains("\"listname\":\"grid_list\"")));
        assertTrue(host.pageManager.isTopPageOnStack("Categories"));
    }

    @Test
    public void eachReducedPageChangesTheHuTemplate() throws Exception {
        HuHost host = new HuHost().showReduced();
        Entity place = HuHost.place();
        Object[][] pages = {
                {"Search", new SearchModel(SearchModel.Intent.SEARCH)},
                {"POIDetails", new PoiDetailModel(100, place)},
                {"RouteSelection", new RouteSelectionModel(Collections.singletonList(HuHost.route()), place, "r1", null, false)},
                {"Favorites", new FavoritesModel(new ArrayList<>(), FavoritesModel.Type.Favorites)},
                {"Settings", null},
                {"FtueWarning", null},
                {"EndSubscription", null},
        };
        for (Object[] page : pages) {
            host.sent.clear();
            host.pageManager.push((String) page[0], page[1]);
            ShadowLooper.idleMainLooper();
            assertTrue(page[0] + " " + host.sent, host.sent.stream().anyMatch(m -> m.contains("\"method\":\"ChangeTemplate\"")));
        }
    }

    @Test
    public void placeFromTheHuBecomesTheDataMashupModel() {
        HuHost host = new HuHost().showReduced();
        host.receive("DataMashup", "{\"street\":\"1 Main St\",\"city\":\"San Jose\",\"state\":\"CA\",\"name\":\"Cafe Blue\","
                + "\"lat\":\"37.33\",\"lon\":\"-121.89\",\"phone\":\"4085551234\"}");
        DataMashupManager manager = DataMashupManager.getDataMashupManager();
        assertTrue(manager.isDataMashupReceived());
        assertEquals("Cafe Blue", manager.getModel().getEntity().getName());
        assertEquals("4085551234", manager.getPhoneNumberReceivedFromExternalSource());
    }
}
