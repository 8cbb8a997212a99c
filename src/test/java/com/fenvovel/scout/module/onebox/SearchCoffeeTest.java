package com.fenvovel.scout.module.onebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** P5/P6: "coffee" typed in the one-box lists the stand-in's coffee places, and the list shows them on the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchCoffeeTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Test
    public void coffeeFromTheOneboxToThePlaceListAndTheMap() throws Exception {
        // The phone's fix: Union Square, San Francisco.
        PhoneFlow.locate(37.7880, -122.4075);
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.commonOneboxTextView).performClick();
        OneboxActivity onebox = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));

        EditText filterBox = onebox.findViewById(R.id.commonFilterBoxTextView);
        filterBox.setText("coffee");
        filterBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = PhoneFlow.nextStarted(onebox);
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());

        PlaceListActivity list = PhoneFlow.open(next);
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));
        List<String> shown = PhoneFlow.rowTexts(rows);
        // The five coffee places of the stand-in, nearest first.
        assertEquals(Arrays.asList("Blue Door Coffee", "Harbor Espresso Bar", "Mission Coffee Roasters",
                "Sunset Coffee House", "Palo Alto Coffee Corner"), PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName));
        assertFalse(shown.contains("Civic Center Fuel"));

        list.findViewById(R.id.commonTitleIconButton).performClick();
        next = PhoneFlow.nextStarted(list);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        MapActivity map = PhoneFlow.open(next);
        final GLMapSurfaceView mapView = map.findViewById(R.id.commonMapSurfaceView);
        PhoneFlow.runUntil(() -> mapView.getAnnotations().size() >= 5);
        assertEquals(5, mapView.getAnnotations().size());
        assertTrue(PhoneFlow.texts(map.findViewById(R.id.staticMap0MiniPoiViewPager)).contains("Blue Door Coffee"));
    }

    @Test
    public void nothingFoundOpensThePlaceListSayingSo() throws Exception {
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.commonOneboxTextView).performClick();
        OneboxActivity onebox = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));

        EditText filterBox = onebox.findViewById(R.id.commonFilterBoxTextView);
        filterBox.setText("submarine");
        // The one-box takes up the term typed once typing pauses.
        PhoneFlow.runFor(500);
        filterBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = PhoneFlow.nextStarted(onebox);
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onebox.isFinishing());

        PlaceListActivity list = PhoneFlow.open(next);
        ListView rows = list.findViewById(R.id.placeListListView);
        assertEquals(Arrays.asList(list.getString(2131821343, "submarine")), PhoneFlow.rowsOf(rows, R.id.commonNoResultSecondLine));
    }

    @Test
    public void aOneboxClosedBeforeItStartsIsDestroyedCleanly() {
        // Finished before it shows: its fragments are created and destroyed without their views.
        Robolectric.buildActivity(OneboxActivity.class).create().destroy();
    }

    @Test
    public void herePlusAHomeAddressWithoutIdsAreBothSuggested() {
        // Addresses (the phone's place, a home set by address) carry no entity id.
        ArrayList<OneboxSuggestion> local = new ArrayList<>(Arrays.asList(
                new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.currentLocation, new Entity()),
                new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.home, new Entity())));
        assertEquals(2, OneBoxUtil.combine(local, null).size());
    }

    @Test
    public void aSearchLeftWithBackFromAListOpenedForTheMapIsPassedOnAsCancelled() throws Exception {
        // The list that the map's one-box opens for a result (request code 5000).
        PlaceListActivity list = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class)
                .putExtra("intent.request", 5000)
                .putExtra(PlaceListActivity.CommonKeys.searchResultContainer.name(), new CommonSearchResultContainer.Builder().build()));
        list.findViewById(R.id.commonOneboxTextView).performClick();
        Intent search = PhoneFlow.nextStarted(list);
        assertEquals(OneboxActivity.class.getName(), search.getComponent().getClassName());
        // back on the one-box: no result
        shadowOf(list).receiveResult(search, Activity.RESULT_CANCELED, null);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void aMapPinRestoredFromItsSavedStateIsDrawnAtItsPlace() {
        LatLon place = new LatLon();
        place.setLat(37.7936);
        place.setLon(-122.3957);
        Entity entity = new Entity();
        entity.setRooftopGeocode(place);
        SearchResult found = new SearchResult();
        found.setEntity(entity);
        CommonSearchResult result = new CommonSearchResult(CommonSearchResult.SearchResultType.entityResultWithOrganicAds,
                new EntityResultWithOrganicAds(found, null, 0));
        GLMapEntityAnnotation pin = new GLMapEntityAnnotation(Robolectric.buildActivity(MapActivity.class).get(), 0, result, false);
        Parcel parcel = Parcel.obtain();
        pin.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GLMapEntityAnnotation restored = GLMapEntityAnnotation.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(pin.toAnnotationData().length, restored.toAnnotationData().length);
        assertEquals(-122.3957, restored.getLocation().getLon(), 0);
    }
}
