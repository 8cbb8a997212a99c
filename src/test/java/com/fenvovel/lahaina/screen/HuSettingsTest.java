package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: the HU settings page and its sub-pages (avoid on route, home/work, units, privacy from its
 * row, about) open through PageManager and show their titles and switches, also when pushed before the HU drew
 * the page below.
 */
@RunWith(RobolectricTestRunner.class)
public class HuSettingsTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void settingsPagesShowTheirTexts() {
        HuHost host = new HuHost().showVideo();
        Application app = TnApplication.application;

        assertTrue(host.push("Settings", null).contains(app.getString(R.string.hus_option_settings)));
        List<String> avoid = host.push("SettingsAvoidOnRoad", null);
        assertTrue(avoid.toString(), avoid.contains(app.getString(R.string.settings_avoid))
                && avoid.contains(app.getString(R.string.route_setting_avoid_highway)) && avoid.contains("OFF"));
        assertTrue(host.push("SettingsSetupHomeWork", null)
                .contains(app.getString(R.string.hus_home_work_title)));
        assertTrue(host.push("SettingsUnit", null).contains(app.getString(R.string.hus_units_title)));
        host.push("Settings", null);
        assertTrue(host.click("privacybtn").contains(app.getString(R.string.settings_removeallrecents)));
        // a page pushed over one the HU has not drawn yet
        host.pageManager.push("Settings", null);
        List<String> about = host.push("SettingsAbout", null);
        assertTrue(about.toString(), about.stream().anyMatch(t -> t.startsWith("HS V.")));
    }
}
