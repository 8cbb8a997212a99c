package com.fenvovel.lahaina.core.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H9: the HU back stack that PageManager edits (clearTop, moveTo, pages pushed below a page). */
public class HistoryTest {

    @Test
    public void popToKeepsThePageFoundByNameAndLeavesTheOldHistoryAlone() {
        PageModel navPanel = new PageModel("NavPanel", "route");
        History history = History.emptyBuilder().push(new PageModel("Dashboard")).push(navPanel)
                .push(new PageModel("Search")).push(new PageModel("SearchResult")).build();

        History cleared = history.buildUpon().popTo(new PageModel("NavPanel")).push(new PageModel("POIDetails")).build();

        assertEquals("[Dashboard, NavPanel, POIDetails]", cleared.toString());
        assertSame(navPanel, cleared.asList().get(1));
        assertEquals("SearchResult", history.top().page);
    }

    @Test
    public void popToAPageNotInTheHistoryIsRefused() {
        History history = History.single(new PageModel("Dashboard"));
        try {
            history.buildUpon().popTo(new PageModel("Categories"));
        } catch (IllegalArgumentException expected) {
            assertTrue(history.buildUpon().contains(new PageModel("Dashboard")));
            return;
        }
        throw new AssertionError("popTo accepted a page that is not in the history");
    }
}
