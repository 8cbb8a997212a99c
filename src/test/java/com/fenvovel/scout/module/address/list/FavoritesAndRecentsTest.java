package com.fenvovel.scout.module.address.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.ftue.FtuePopupActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.user.vo.SystemMarker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** P7: the dashboard's My Places button lists the favourites; the filter box searches them; drive and delete act on a row; a pull to sync asks an anonymous user to sign in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndRecentsTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Test
    public void myPlacesListsSearchesDrivesAndDeletes() throws Exception {
        SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
        UserItemDao.getInstance().addUserItem(place("p1", "Blue Door Coffee", 37.78, -122.41), SystemMarker.FAVORITE);
        UserItemDao.getInstance().addUserItem(place("p2", "Civic Center Fuel", 37.77, -122.42), SystemMarker.FAVORITE);

        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.dashboard0TitleFavoriteButton).performClick();
        final AddressListActivity list = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));
        assertEquals("My Places", ((TextView) list.findViewById(R.id.commonTitleTextView)).getText().toString());
        final ListView rows = list.findViewById(R.id.addressListView);
        PhoneFlow.runUntil(() -> PhoneFlow.rowTexts(rows).contains("Civic Center Fuel"));
        assertTrue(PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));

        ((EditText) list.findViewById(R.id.commonFilterBoxTextView)).setText("fuel");
        PhoneFlow.runUntil(() -> !PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));
        assertEquals("[Civic Center Fuel]", PhoneFlow.rowsOf(rows, R.id.addressList0ItemNameView).toString());

        // The long-press menu of the place's row, by its list position (the pull header is row 0).
        int row = positionOf(rows, "Civic Center Fuel");
        assertTrue(list.onContextItemSelected(menuItem(AddressListActivity.MenuKeys.drive, row)));
        assertEquals(RoutePlanningActivity.class.getName(), PhoneFlow.nextStarted(list).getComponent().getClassName());

        list.onContextItemSelected(menuItem(AddressListActivity.MenuKeys.delete, row));
        list.onDialogClick(AddressListActivity.MenuKeys.delete.name(), android.app.AlertDialog.BUTTON_POSITIVE);
        PhoneFlow.runUntil(() -> !PhoneFlow.rowTexts(rows).contains("Civic Center Fuel"));
        assertFalse(UserItemDao.getInstance().isExist(place("p2", "Civic Center Fuel", 37.77, -122.42), SystemMarker.FAVORITE));

        // Pulling the list to sync asks an anonymous user to sign in first.
        list.onRefresh();
        assertEquals(FtuePopupActivity.class.getName(), PhoneFlow.nextStarted(list).getComponent().getClassName());
    }

    private static int positionOf(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            TextView text = row == null ? null : (TextView) row.findViewById(R.id.addressList0ItemNameView);
            if (text != null && name.equals(text.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Entity place(String id, String name, double lat, double lon) {
        Entity entity = new Entity();
        entity.setEntityId(id);
        entity.setName(name);
        entity.setEntityType(EntityType.POI);
        LatLon at = new LatLon();
        at.setLat(lat);
        at.setLon(lon);
        entity.setRooftopGeocode(at);
        return entity;
    }

    private static RoboMenuItem menuItem(AddressListActivity.MenuKeys key, int position) {
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        RoboMenuItem item = new RoboMenuItem(key.ordinal()) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        return item;
    }
}
