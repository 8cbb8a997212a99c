package com.fenvovel.scout.module.applinks.maitai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * fenvovel:// links as the search widget and other apps send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaiTaiParserTest {

    @Test
    public void widgetSearchLinkSearchesAroundHere() {
        MaiTaiParser parser = new MaiTaiParser();
        parser.parse("fenvovel://search?v=2.0&namedAddr=CURRENT&term=coffee&c=cn&cb=fenvovel%2Fsearchwidget");

        assertEquals(2000, parser.getResult().getStatus());
        assertEquals(AppLinksSelectType.oneBox, parser.getSelectType());
        AppLinksAddress address = parser.getAddresses().get(0);
        assertEquals("coffee", address.getTerm());
        assertTrue(address.isCurrentAddress());
    }

    @Test
    public void directionsLinkListsDestinationThenOrigin() {
        MaiTaiParser parser = new MaiTaiParser();
        parser.parse("fenvovel://directions?v=1.0&addr=1+Main+St,Springfield&addr2=2+Oak+Ave,Springfield");

        assertEquals(AppLinksSelectType.drive, parser.getSelectType());
        assertEquals(2, parser.getAddresses().size());
        assertTrue(parser.getAddresses().get(0).isValid());
        assertTrue(parser.getAddresses().get(1).isValid());
    }

    @Test
    public void unknownVersionIsRefused() {
        MaiTaiParser parser = new MaiTaiParser();
        parser.parse("fenvovel://map?v=9.9&ll=37.7,-122.4");
        assertEquals(5050, parser.getResult().getStatus());
        assertNull(parser.getViewUrl());
    }

    @Test
    public void linkWithoutActionOrHostIsRefused() {
        MaiTaiParser parser = new MaiTaiParser();
        parser.parse("fenvovel:/?v=2.0");
        assertEquals(4000, parser.getResult().getStatus());
    }
}
