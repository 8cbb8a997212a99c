/*
 * The concrete place-details half page, which binds the screen_poi_details_half layout and its
 * Dagger module. All route, map and name behaviour comes from the base presenter, and the drive
 * button here starts navigation through drive(). The module, added to LahainaModule, supplies the
 * Presenter to POIDetailsHalfView.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.view.partial.POIDetailsHalfView;

import dagger.Provides;

@Layout(R.layout.screen_poi_details_half)
@WithModule(POIDetailsHalfScreen.Module.class)
public class POIDetailsHalfScreen extends POIBaseHalfScreen {
    public POIDetailsHalfScreen(PoiDetailModel model) {
        super(model);
    }

    /**
     * An inner class, so each Presenter works on the enclosing screen's model.
     */
    public class Presenter extends POIBaseHalfScreen.POIBaseHalfPresenter<POIDetailsHalfView> {
        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
        }

        protected void onInit(Bundle savedInstanceState) {
            super.onInit(savedInstanceState);
        }

        @Override
        public void onDriveClicked() {
            // Starts navigation with the first cached route.
            drive();
        }
    }

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = POIDetailsHalfView.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            // A fresh Presenter per call, tied to this screen and its model.
            return new Presenter();
        }
    }
}
