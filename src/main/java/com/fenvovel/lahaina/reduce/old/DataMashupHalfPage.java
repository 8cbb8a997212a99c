/*
 * Half-screen place-details page for a data mashup destination that depends on the model's address
 * validator. If validation is already done, initPage simply calls the parent's initPage. Otherwise
 * it sets up listeners and layout, registers itself as the validation listener, and later copies
 * the validated entity and facets into the model before calculating a route.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.reduce.ReducePageInitException;

import java.util.Map;

public class DataMashupHalfPage extends POIDetailsHalfPage implements AddressValidator.ValidationListener{

    public DataMashupHalfPage(DataMashupModel model) {
        super(model);
    }

    @Override
    public void initPage() throws ReducePageInitException {
        if (model.validator.isValidationDone()) {
            super.initPage();

        } else {

            initListeners();
            initLayout();

            model.validator.setValidationListener(this);
        }
    }

    @Override
    public void onValidationDone(AddressValidator validator) {
        if (validator.isValidAddress() && (validator.getValidEntity() != null)) {
            model.setEntity(validator.getValidEntity());
            if (validator.getFacets() != null) {
                model.setFacets(validator.getFacets());
            }
        }
        // Runs even when the result is invalid, so the route uses whatever entity the model
        // already holds.
        if (model.getEntity() != null) {
            calculateRoute();
        }
    }

    @Override
    protected void onButtonTouch(String buttonName, Map<String, Object> params) {
        // The replace-navigation flag set here is read and cleared by
        // DataMashupPage.checkIfNavigationIsInProgress once validation finishes, which then starts
        // the drive.
        if (buttonName.equals("details_footer_button")) {
            ((DataMashupModel) model).setReplaceNavigation(true);
            switchFull();
        } else {
            super.onButtonTouch(buttonName, params);
        }
    }
}
