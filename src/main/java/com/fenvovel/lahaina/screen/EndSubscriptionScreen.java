/*
 * Declares a screen built from the view_end_subscription layout. Its presenter hides the map
 * during map setup and sets cursor pattern CP_C once the screen transition completes. The nested
 * Module adds to LahainaModule, injects EndSubscriptionView and returns a new Presenter on each
 * call.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.HUMapDelegate;
import com.fenvovel.lahaina.view.EndSubscriptionView;

import dagger.Provides;

@Layout(R.layout.view_end_subscription)
@WithModule(EndSubscriptionScreen.Module.class)
public class EndSubscriptionScreen extends Screen {

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = {
                    EndSubscriptionView.class
            },
            library = true
    )
    public class Module {

        @Provides
        Presenter getPresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<EndSubscriptionView> {

        @Override
        protected void onInit(Bundle bundle) {
        }

        @Override
        protected void setupMapView(HUMapDelegate mapDelegate) {
            super.setupMapView(mapDelegate);
            // Runs after the base map setup, so the hidden state is applied on top of whatever the
            // base setup chose.
            mapDelegate.setMapVisibility(this,false);
        }

        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            // The base transition handling runs first, then this screen's cursor pattern is
            // applied.
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
        }
    }
}
