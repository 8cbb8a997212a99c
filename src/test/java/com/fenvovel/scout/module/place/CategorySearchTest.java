package com.fenvovel.scout.module.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.place.category.PlaceCategoryActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * P6: the dashboard's "More" tile, the Food tile, its Grocery sub-category: the stand-in's grocery
 * places; the place board's Bars tile: the bars.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Test
    public void groceryFromTheCategoryBoard() throws Exception {
        // Nearby categories need the phone's fix: Union Square, San Francisco.
        PhoneFlow.locate(37.7880, -122.4075);
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        LinearLayout tiles = dashboard.findViewById(R.id.dashboard0PlaceContainerPortrait);
        // The tiles after the dashboard's categories have no category: "More".
        View more = tiles.getChildAt(tiles.getChildCount() - 1);
        assertTrue(more.isEnabled());
        more.performClick();
        Intent next = PhoneFlow.nextStarted(dashboard);
        assertEquals(PlaceBoardActivity.class.getName(), next.getComponent().getClassName());

        PlaceBoardActivity board = PhoneFlow.open(next);
        View food = PhoneFlow.viewWithText(board.findViewById(R.id.placeBoard0PoiContainer), "Food");
        ((View) food.getParent()).performClick();
        next = PhoneFlow.nextStarted(board);
        assertEquals(PlaceCategoryActivity.class.getName(), next.getComponent().getClassName());

        PlaceCategoryActivity category = PhoneFlow.open(next);
        ListView subCategories = category.findViewById(R.id.placeCategoryListView);
        assertEquals(Arrays.asList("Coffee", "Grocery"), PhoneFlow.rowsOf(subCategories, R.id.placeCategory0ItemNameView));
        PhoneFlow.clickRow(subCategories, 1);
        next = PhoneFlow.nextStarted(category);
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());

        PlaceListActivity list = PhoneFlow.open(next);
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> !PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName).isEmpty());
        assertEquals(Arrays.asList("Castro Market"), PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName));
    }

    @Test
    public void barsFromThePlaceBoard() throws Exception {
        PhoneFlow.locate(37.7880, -122.4075);
        PlaceBoardActivity board = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), PlaceBoardActivity.class));
        // The tile after the board's categories: Bars, a category of the full list.
        View bars = PhoneFlow.viewWithText(board.findViewById(R.id.placeBoard0PoiContainer), "Bars");
        ((View) bars.getParent()).performClick();
        PlaceListActivity list = PhoneFlow.open(PhoneFlow.nextStarted(board));
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> !PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName).isEmpty());
        assertEquals(Arrays.asList("North Beach Tavern", "Dogpatch Pub"), PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName));
    }
}
