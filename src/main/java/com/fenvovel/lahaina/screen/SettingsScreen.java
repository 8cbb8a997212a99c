/*
 * Settings page whose presenter loads and saves the traffic-incident preference, forwards
 * map-color changes to SPIService, and opens sub-settings pages through the page manager. The
 * Dagger module hands out a new Presenter for SettingsView injection. Each navigation method acts
 * only when setTransitionFlag returns true, and onInit calls resetTransitionFlag when the page
 * starts. The avoid-on-road, units and home/work pages are blocked while a NavPanel page is on the
 * stack.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.SettingsView;
import com.fenvovel.scout.data.store.UserProfileDao;

import dagger.Provides;

@Layout(2131493032)
@WithModule(SettingsScreen.Module.class)
public class SettingsScreen extends Screen {
    @dagger.Module(addsTo = LahainaModule.class, injects = SettingsView.class)
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<SettingsView> {
        @Override
        protected void onInit(Bundle params) {
            resetTransitionFlag();

            // With no view attached, the switch is left as it is and only the transition flag is
            // reset.
            if(getView() != null) {
                // The profile keeps the flag as a string; Boolean.valueOf returns true only for
                // "true" (any case), so a missing or other value shows the switch off.
                String value = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents);

                getView().setTrafficIncidentSwitch(Boolean.valueOf(value));
            }
        }

        public void onBack() {
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        public void onClose() {
            if (setTransitionFlag()) {
                // Close goes back to the NavPanel page when navigation is running, and to the
                // Dashboard otherwise.
                if(getPageManager().hasPage("NavPanel")) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }

        public void showAvoid() {
            // The else branch covers both a false result from setTransitionFlag and a NavPanel on
            // the stack, so a blocked push does not leave the flag set.
            if (setTransitionFlag() && !isInNavigation()) {
                getPageManager().push("SettingsAvoidOnRoad", null);
            } else {
                resetTransitionFlag();
            }

        }

        public void showPrivacy() {
            if (setTransitionFlag()) {
                getPageManager().push("SettingsPrivacy", null);
            }
        }

        public void showUnits() {
            if (setTransitionFlag() && !isInNavigation()) {
                getPageManager().push("SettingsUnit", null);
            } else {
                resetTransitionFlag();
            }

        }

        public void showSetupHW() {
            if (setTransitionFlag() && !isInNavigation()) {
                getPageManager().push("SettingsSetupHomeWork", null);
            } else {
                resetTransitionFlag();
            }

        }

        // save traffic incident setting value
        public void switchTrafficIncident(boolean enable) {
            // enable+"" stores "true" or "false", the same text onInit parses back.
            UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents, enable+"");
        }

        public void setMapColor(UserProfileDao.MapColor mapColor) {
            // Passes the presenter's mapview field and the presenter itself along with the chosen
            // color.
            SPIService.setMapColor(mapColor, mapview, this);
        }

        public boolean isInNavigation() {
            // True while a page named NavPanel is on the page stack.
            return PageManager.getPageManager().hasPage("NavPanel") ? true : false;
        }
    }
}
