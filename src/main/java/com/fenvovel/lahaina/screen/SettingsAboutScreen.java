/*
 * Implements the About settings page: a Screen with a Dagger module that supplies a Presenter to
 * SettingsAboutView. On init the presenter writes the app's version text into the view. Back pops
 * one page, and close clears pages down to NavPanel if that page exists, otherwise down to
 * Dashboard.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.SettingsAboutView;
import com.fenvovel.scout.context.ScoutContextHelper;

import dagger.Provides;

@Layout(value = R.layout.screen_settings_about)
@WithModule(SettingsAboutScreen.Module.class)
public class SettingsAboutScreen extends Screen {

    @dagger.Module(addsTo = LahainaModule.class, injects = {SettingsAboutView.class}, library = true)
    public class Module {
        @Provides
        Presenter providePresenter() {
            Presenter p = new Presenter();
            return p;
        }
    }

    public class Presenter extends LahainaPresenter<SettingsAboutView> {

        @Override
        protected void onInit(Bundle b) {
            // Release version "2.1" and build number "345" give "HS V.2.1.345".
            String version = "HS V." + ScoutContextHelper.getInstance().getScoutAppInfo().getReleaseVersion()
                    + "." + ScoutContextHelper.getInstance().getScoutAppInfo().getBuildNumber();

            ((SettingsAboutView) getView()).setVersion(version);
        }

        public void onBack() {
            // Pops only when setTransitionFlag returns true.
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        /**
         * Prefers clearing down to "NavPanel" when that page is on the stack, and falls back to
         * "Dashboard" otherwise.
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
    }
}
