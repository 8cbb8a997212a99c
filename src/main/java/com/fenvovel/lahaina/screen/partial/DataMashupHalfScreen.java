/*
 * Shows POI details on the half screen for a DataMashupModel whose address may need validating
 * first. The Presenter runs the base initialization only once the model's validator is done.
 * Otherwise it hides the map widgets, registers as the validator's listener and starts validation
 * if none is running. On completion it copies a valid entity and its facets into the model and
 * calculates a route when an entity exists. Drive either hands off to the full screen while a
 * NavPanel model is present, or drives directly.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;

import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.view.partial.DataMashupHalfView;

import dagger.Provides;

/**
 * The POI details screen on partial UI.
 */

@Layout(2131493001)
@WithModule(DataMashupHalfScreen.Module.class)
public class DataMashupHalfScreen extends POIBaseHalfScreen {
    public DataMashupHalfScreen(DataMashupModel model) {
        
        super(model);
    }

    /**
     * The module for component scope service provider
     */
    @dagger.Module(
            injects = DataMashupHalfView.class,
            addsTo = LahainaModule.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    /**
     * The POI detail screen presenter
     */
    public class Presenter extends POIBaseHalfPresenter<DataMashupHalfView> implements AddressValidator.ValidationListener {
        @Override
        protected void onInit(Bundle savedInstanceState) {
            // While validation is pending, super.onInit is skipped here, and onValidationDone
            // later finishes with calculateRoute instead.
            if(DataMashupHalfScreen.this.model.validator.isValidationDone()) {
                super.onInit(savedInstanceState);
            } else {
                hideMapWidgets();
                DataMashupHalfScreen.this.model.validator.setValidationListener(this);
                if(!DataMashupHalfScreen.this.model.validator.isValidationInProcess()) {
                    // A validation already in progress is not restarted; this presenter waits for
                    // its result as the listener set above.
                    DataMashupHalfScreen.this.model.validator.validate();
                }
            }
        }

        @Override
        public void onDriveClicked() {
            // When a model is stored under NavPanel, the route is marked as replacing the current
            // navigation before the full screen is invoked.
            if (PageManager.getPageManager().getModel("NavPanel") != null) {
                ((DataMashupModel) DataMashupHalfScreen.this.model).setReplaceNavigation(true);
                DataMashupManager.getDataMashupManager().invokeFull();
            } else {
                drive();
            }
        }

        @Override
        public boolean hasWayPoint() {
            return DataMashupHalfScreen.this.model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT;
        }

        @Override
        public void onValidationDone(AddressValidator validator) {
            // An invalid result leaves the model's entity as it was, and a route is still
            // calculated if that earlier entity is non-null.
            if (validator.isValidAddress() && validator.getValidEntity() != null) {
                DataMashupHalfScreen.this.model.setEntity(validator.getValidEntity());
                if (validator.getFacets() != null) {
                    DataMashupHalfScreen.this.model.setFacets(validator.getFacets());
                }
            }
            if (DataMashupHalfScreen.this.model.getEntity() != null) {
                calculateRoute();
            }
        }
    }
}
