/*
 * Implements the privacy settings page. The Presenter lets SettingsPrivacyView check for and clear
 * saved favorites and recents through the SPI service. It can also reset stored preferences to
 * fixed values. Back and close move through the page stack only when setTransitionFlag returns
 * true; close prefers NavPanel and otherwise uses Dashboard.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.SettingsPrivacyView;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserProfileDao;

import dagger.Provides;

@Layout(value = R.layout.screen_settings_privacy)
@WithModule(SettingsPrivacyScreen.Module.class)
public class SettingsPrivacyScreen extends Screen {

    @dagger.Module(addsTo = LahainaModule.class, injects = {SettingsPrivacyView.class}, library = true)
    public class Module {
        @Provides
        Presenter providePresenter() {
            Presenter p = new Presenter();
            return p;
        }
    }

    public class Presenter extends LahainaPresenter<SettingsPrivacyView> {

        /**
         * Does nothing on init; the view asks the presenter for data through the methods below.
         */
        @Override
        protected void onInit(Bundle b) {
        }

        /**
         * Pops only when setTransitionFlag returns true.
         */
        public void onBack() {
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        /**
         * Clears down to "NavPanel" when that page is on the stack, otherwise down to "Dashboard".
         */
        public void onClose() {
            if (setTransitionFlag()) {
                if (getPageManager().hasPage("NavPanel")) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }

        /**
         * Both queries go straight to the SPI service, so each call reflects the service's current
         * state.
         */
        public boolean hasFavorites() {
            return getSPIService().hasFavorites();
        }

        public boolean hasRecents() {
            return getSPIService().hasRecents();
        }

        public void clearAllFavorites() {
            getSPIService().clearAllFavorites();
        }

        public void clearAllRecents() {
            getSPIService().clearAllRecents();
        }

        /**
         * Clears favorites and then recents. It then sets audio guidance to directions_traffic,
         * map style to maps_3d and map color to automatic, and turns the traffic trip option on.
         */
        public void reset() {
            clearAllFavorites();
            clearAllRecents();
            UserProfileDao.getInstance().setAudioGuidance(UserProfileDao.AudioGuidance.directions_traffic);
            UserProfileDao.getInstance().setMapStyle(UserProfileDao.MapStyle.maps_3d);
            UserProfileDao.getInstance().setMapColor(UserProfileDao.MapColor.automatic);
            TripOptionsDao.getInstance().enableTrafficPreference();
        }
    }
}
