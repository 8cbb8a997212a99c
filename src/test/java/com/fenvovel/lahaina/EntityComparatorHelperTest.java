package com.fenvovel.lahaina;

import static org.junit.Assert.assertFalse;

import com.fenvovel.entity.vo.Entity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HU dashboard's last trip is left out only when it is the home or work place itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EntityComparatorHelperTest {

    @Test
    public void aPlaceWithAnAddressIsNotAHomeWithoutOne() throws JSONException {
        Entity lastTrip = new Entity();
        lastTrip.fromJSonPacket(new JSONObject("{entity_id:'p1',name:'Home',display_address:{formatted_address:"
                + "'1 Main St, San Jose, CA 95110',city:'San Jose',country:'US'},rooftop_geocode:{lat:37.33,lon:-121.89}}"));
        Entity home = new Entity();
        home.fromJSonPacket(new JSONObject("{entity_id:'p1',name:'Home'}"));

        assertFalse(EntityComparatorHelper.lastTripDuplicatesHomeOrWork(lastTrip, home, null));
    }
}
