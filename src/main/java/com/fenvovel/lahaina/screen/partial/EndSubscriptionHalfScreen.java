/*
 * Defines a half screen with no state of its own. Its Presenter, built fresh by the Dagger module,
 * does nothing in onInit, hides the map once the screen transition completes, and can hand over to
 * the full data mashup screen.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;

import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.partial.EndSubscriptionHalfView;

import dagger.Provides;

@Layout(2131493002)
@WithModule(EndSubscriptionHalfScreen.Module.class)
public class EndSubscriptionHalfScreen extends Screen {
    /**
     * The module for component scope service provider
     */
    @dagger.Module(
            injects = EndSubscriptionHalfView.class,
            addsTo = LahainaModule.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter getPresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<EndSubscriptionHalfView> {
        @Override
        protected void onInit(Bundle savedInstanceState) {
        }

        @Override
        public void onTransitionCompleted() {
            super.onTransitionCompleted();
            // Sets the cursor pattern and hides the map only after the base transition handling
            // has run.
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            mapview.setMapVisibility(this, false);
        }

        public void gotoFullScreen() {
            // Without a context the call does nothing.
            if (getContext() != null) {
                DataMashupManager.getDataMashupManager().invokeFull();
            }
        }
    }
}
