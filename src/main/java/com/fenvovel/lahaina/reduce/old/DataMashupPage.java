/*
 * Full-screen place-details page for a data mashup destination. initPage runs the parent setup and
 * labels the place by city and state. It tags search and route logging with data-mashup triggers,
 * disables go and routes, then registers a one-shot validator listener and starts validation. When
 * validation finishes in reduced mode, the listener applies the validated entity and facets,
 * refreshes the details and computes routes. It also replays a drive request flagged by the half
 * page. Back actions pop the page and hand the mashup back to its manager.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataMashupPage extends POIDetailsPage {
    private static Logger dataMashupLogger = LoggerFactory.getLogger("SCOUT/APP");

    private static final String DRIVE_TO_CONFIRM_DIALOG = "drive_to_confirm_dialog";

    public DataMashupPage(DataMashupModel model) {
        super(model);
    }

    @Override
    public void initPage() throws ReducePageInitException {
        logger.debug("JW DM initPage");
        super.initPage();

        // Favourite toggling stays off until the validator reports a valid address with an entity;
        // the listener below turns it back on.
        isFavButtonDisabled = true;

        // Expects the parent setup to leave an entity with a non-null address in the model.
        final Address address = model.getEntity().getAddress();

        // Only when both parts exist is addressText replaced, e.g. city "Springfield" and state
        // "IL" give "Springfield, IL"; otherwise addressText is left unchanged.
        if (null != address.getCity() && null != address.getState()) {
            addressText = address.getCity() + ", " + address.getState();
        }

        // Search
        LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.DATAMASHUP)  ;

        // Route
        LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);
        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);

        // Go and route controls are disabled before validation is started below.
        disableGoAndRoutes(TnApplication.application.getResources().getString(2131821184), true);

        // The listener is attached before validate() is called, so a result cannot arrive while no
        // listener is set.
        model.validator.setValidationListener(new AddressValidator.ValidationListener() {
            @Override
            public void onValidationDone(AddressValidator validator) {
                // Results that arrive outside reduced mode are dropped without touching the model
                // or display, but the listener is still cleared below.
                if (PageManager.getPageManager().getMode().equals("REDUCED_MODE")) {
                    if (validator.isValidAddress() && (validator.getValidEntity() != null)) {
                        isFavButtonDisabled = false;
                        model.setEntity(validator.getValidEntity());
                        if (validator.getFacets() != null) {
                            model.setFacets(validator.getFacets());
                        }
                    }
                    // These run even for an invalid address, so the page refreshes and routes are
                    // computed for the entity already in the model.
                    updatePOIInfo();
                    handleRouteCalculation();
                    checkIfNavigationIsInProgress();

                    logger.debug("JW Validator RM setValidationListener(null)");
                }
                // Clearing here makes the listener one-shot; onDestroy clears it too in case the
                // page goes away before validation ends.
                model.validator.setValidationListener(null);
            }
        });
        model.validator.validate();
        dataMashupLogger.debug("DATA MASHUP information");
    }

    /**
     * The flag is reset to false before driveTo, so a later validation pass cannot start a second
     * drive.
     */
    private void checkIfNavigationIsInProgress() {
        if (model instanceof DataMashupModel) {
            if (((DataMashupModel) model).isReplaceNavigation()) {
                ((DataMashupModel) model).setReplaceNavigation(false);
                driveTo();
            }
        }
    }

    @Override
    void driveTo() {
        // A true result from showExitExistNavigationPopup means a popup took over, so the parent
        // driveTo is not called here.
        if(!showExitExistNavigationPopup()){
            super.driveTo();
        }
    }

    @Override
    protected void onDialogTouch(String buttonTag, int buttonIndex) {
        // Make sure we disable dialog no matter what button clicked

        setDialogVisible(false);

        dataMashupLogger.debug("JW dialog button clicked {} button: {}", buttonTag, buttonIndex);
        // Only button index 0 of the drive-to confirm dialog starts a drive; any other dialog or
        // button just hides the dialog.
        if (DRIVE_TO_CONFIRM_DIALOG.equals(buttonTag)) {
            if (buttonIndex == 0) { // Clear & Go clicked
                dataMashupLogger.debug("JW dialog CLEAR PRESSED {} button: {}", buttonTag, buttonIndex);
                mqttProxy.DismissDialog();
                // Drives with the first calculated route, so getmRoutes() must hold at least one
                // route at this point.
                driveTo(model.getmRoutes().get(0), model.getEntity(), model.getRequestId(), false, 0, model.getFacets());
            }
        }
    }

    @Override
    public void onButtonTouch(String buttonName, Map<String, Object> params) {
        dataMashupLogger.debug("JW DataMashup button touch for {}", buttonName);
        if (buttonName.equals("details_header_back")) {
            goBack();
        } else if (buttonName.equals("details_drive")) {
            driveTo();
        } else {
            super.onButtonTouch(buttonName, params);
        }
    }

    @Override
    protected void onToggleTouch(String groupName, Map<String, Object> params) {
        dataMashupLogger.debug("JW Data mashup onToggleTouch {}", groupName);
        if (groupName.equals("details_group")) {
            if (params.containsKey("itemTag")) {
                String tag = (String) params.get("itemTag");
                dataMashupLogger.debug("JW Data mashup tag is {}", tag);
                // The like toggle is ignored while the address is not valid; any other tag goes
                // straight to the parent.
                if ("like".equals(tag)) {
                    if (!model.validator.isValidAddress()) {
                        return;
                    }
                }

                super.onToggleTouch(groupName, params);
            } else {
                dataMashupLogger.debug("no itemTag found");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.validator.setValidationListener(null);
    }

    @Override
    public boolean onHardBackButton() {
        // Hardware back behaves like the header back button and is always reported as handled.
        goBack();
        return true;
    }

    /**
     * Pops this page, returns the mashup to DataMashupManager, and clears the stored external
     * phone number so the next mashup does not reuse it.
     */
    private void goBack() {
        PageManager.getPageManager().pop();
        DataMashupManager.getDataMashupManager().returnDataMashup();

        //prepare for next DM
        DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
    }
}
