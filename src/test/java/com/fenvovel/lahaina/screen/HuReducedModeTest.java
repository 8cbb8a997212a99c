package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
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
 * H10: in reduced mode the phone asks the HU its version; on old firmware the pages change the HU's
 * template over JSON-RPC, the dashboard fills its template and a button touch from the HU opens the
 * categories list; new firmware gets the simplified pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HuReducedModeTest {

    @Test
    public void reducedPagesAnswerTheirJsonRpc() throws Exception {
        HuHost host = new HuHost().showReduced("UJBC Old");
        assertTrue(host.versionRequests.toString(),
                host.versionRequests.stream().anyMatch(m -> m.contains("\"method\":\"RequestVersion\"")));
        host.pageManager.push("Dashboard", null);
        ShadowLooper.idleMainLooper();
        assertTrue(host.sent.toString(), host.sent.stream().anyMatch(m -> m.contains("\"method\":\"PopulateTemplate\"")));

        List<String> answer = host.receive("ButtonTouch", "{\"name\":\"dash_center\"}");
        assertTrue(answer.toString(), answer.stream().anyMatch(m -> m.contains("\"method\":\"PopulateList\"")
                && m.contains("\"listname\":\"grid_list\"")));
        assertTrue(host.pageManager.isTopPageOnStack("Categories"));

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
    public void newFirmwareGetsTheSimplifiedPages() {
        HuHost host = new HuHost().showReduced("2.0");
        host.pageManager.push("Dashboard", null);
        ShadowLooper.idleMainLooper();
        assertTrue(host.sent.toString(), host.sent.stream().anyMatch(m -> m.contains("rm_full_message.png")));
        host.sent.clear();
        host.pageManager.push("EndSubscription", null);
        ShadowLooper.idleMainLooper();
        String message = TnApplication.application.getString(R.string.navsdk_subscription_sunset_message);
        assertTrue(host.sent.toString(), host.sent.stream().anyMatch(m -> m.contains(message)));
    }
}
