package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import com.fenvovel.entity.vo.Entity;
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
 * H10: in reduced mode the pages change the HU's template over JSON-RPC, the dashboard fills its
 * template and a button touch from the HU opens the categories list.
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
}
