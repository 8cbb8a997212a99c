/*
 * Units settings page: the presenter shows whether metric units are active and passes switch
 * changes to the SPI service. onBack and onClose act only when setTransitionFlag returns true.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.SettingsUnitsView;

import dagger.Provides;

@Layout(2131493044)
@WithModule(SettingsUnitScreen.Module.class)
public class SettingsUnitScreen extends Screen {
    /**
     * library = true lets the Presenter binding go unused without a graph error.
     */
    @dagger.Module(addsTo = LahainaModule.class, injects = SettingsUnitsView.class, library = true)
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<SettingsUnitsView> {
        @Override
        protected void onInit(Bundle params) {
            resetTransitionFlag();
            // With no view attached, only the transition flag is reset.
            if(getView() != null) {
                getView().setMetric(getSPIService().isUnitsTypeMetric());
            }
        }

        public void onBack() {
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        public void onClose() {
            if (setTransitionFlag()) {
                if(getPageManager().hasPage("NavPanel")) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }

        public void setMetric(boolean isMetric) {
            // Saves the choice through the SPI service without updating the view or checking the
            // transition flag.
            getSPIService().setMetric(isMetric);
        }
    }
}
