package com.fenvovel.scout.module.applinks.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A geo: link opened from another app becomes one address to show on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginParserTest {

    @Test
    public void geoLinkWithQueryGivesOneMapAddress() {
        PluginParser parser = new PluginParser();
        parser.parse(RuntimeEnvironment.getApplication(), Uri.parse("geo:37.788,-122.4?q=1+Market+St,San+Francisco"));

        assertEquals(AppLinksSelectType.map, parser.getSelectType());
        assertEquals(1, parser.getAddresses().size());
        AppLinksAddress address = parser.getAddresses().get(0);
        assertTrue(address.isValid());
        assertEquals(37.788, address.getlatLon().getLat(), 1e-9);
        assertEquals(-122.4, address.getlatLon().getLon(), 1e-9);
    }

    @Test
    public void launchWithoutDataGivesNoAddress() {
        PluginParser parser = new PluginParser();
        parser.parse(RuntimeEnvironment.getApplication(), null);

        assertEquals(0, parser.getAddresses().size());
    }
}
