/*
 * The welcome half page: its presenter watches the driving-restriction state and its invokeFull
 * switches the app to full screen. On init it registers a listener that, whenever the car is in
 * restriction mode, lets the welcome model handle the driving state. The Dagger module, added to
 * LahainaModule, supplies the presenter to WelcomeHalfView.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;

import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.WelcomeModel;
import com.fenvovel.lahaina.view.partial.WelcomeHalfView;

import dagger.Provides;

@Layout(R.layout.screen_welcomescreen_half)
@WithModule(WelcomeHalfScreen.Module.class)
public class WelcomeHalfScreen extends Screen {
    /**
     * Used by the restriction listener; set once by the constructor.
     */
    private WelcomeModel welcomeModel;

    public WelcomeHalfScreen(WelcomeModel model) {
        this.welcomeModel = model;
    }

    public class Presenter extends LahainaPresenter<WelcomeHalfView> {
        @Override
        protected void onInit(Bundle savedInstanceState) {
            // The level passed to the listener is not read; the static restriction check decides
            // instead.
            getSPIService().setDrivingRestrictionStateListener(level -> {
                if (SPIService.isCarInDrivingRestrictionMode()) {
                    welcomeModel.handleDrivingState();
                }
            });
        }

        /**
         * Same full-screen switch as the details page's goFullScreen.
         */
        public void invokeFull() {
            DataMashupManager.getDataMashupManager().invokeFull();
        }
    }

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = WelcomeHalfView.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter getPresenter() {
            // A fresh Presenter per call, bound to this screen's welcome model.
            return new Presenter();
        }
    }
}
