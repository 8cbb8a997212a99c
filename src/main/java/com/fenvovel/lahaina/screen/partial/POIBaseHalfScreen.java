/*
 * Base for the half-height place-detail pages: the screen holds a PoiDetailModel that its inner
 * presenter reads and writes. On init the presenter hides map controls and either asks for a route
 * or, if the model already has routes, refreshes the view and map at once. A returned route fills
 * the model and then sets the ETA, the drive button, a one-time cross-border alert, a destination
 * pin and the drawn route, while a failure shows a toast and disables driving. Driving rewrites
 * page history toward Dashboard and NavPanel before going full screen, and subclasses decide what
 * the drive button does.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.lahaina.view.partial.POIBaseHalfView;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class POIBaseHalfScreen extends Screen {
    /**
     * Routes, request id and cross-border flags are cached here, so a presenter created again for
     * the same screen reuses them instead of requesting a new route.
     */
    protected PoiDetailModel model;

    public POIBaseHalfScreen(PoiDetailModel model) {
        this.model = model;
    }

    public abstract class POIBaseHalfPresenter<V extends POIBaseHalfView> extends LahainaPresenter<V> {
        private static final String ROUTES_TAG = "routes";
        private static final String ROUTE_REQUEST_TAG = "routeRequestId";

        /**
         * Set each time updateMapInfo draws the map after its delay.
         */
        private GLMapAnnotation destinationAnnotation;

        @Override
        protected void onInit(Bundle savedInstanceState) {
            // With no attached view the presenter neither updates anything nor requests a route.
            if (!hasView()) return;
            hideMapWidgets();
            getView().setDestinationBoxColor(mapview.getMapColor() == GLMapSurfaceView.MapColor.day);
            // Null means no route has come back yet or the last request failed, since the callback
            // stores null on failure, so such a model asks again on every init.
            if (model.getmRoutes() == null) {
                calculateRoute();
            } else {
                updateUIInfo();
                updateMapInfo();
            }
        }

        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            mapview.setStaticMapMode(this);
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
        }

        public void hideMapWidgets() {
            mapview.hideWidgets(this,
                    new MapWidget[]{MapWidget.MW_ZOOMIN_BTN, MapWidget.MW_ZOOMOUT_BTN, MapWidget.MW_CENTERMAP_BTN, MapWidget.MW_CURRENTSTREET});
        }

        public void updateUIInfo() {
            // Reached from the route callback with a null result, and from init with cached
            // routes, which are then non-null.
            if (model.getmRoutes() == null) {
                handleRouteCalculationFailed();
            } else {
                getView().enableDriveButton();
                // Only the first route is used, the same one drive() passes to navigation.
                getView().setEta(LahainaUtils.getEta(model.getmRoutes().get(0)));
                // The shown flag lives in the model, so the alert appears at most once per model
                // even if init runs again.
                if (!model.isbPromptCrossborderShown() && model.isbCrossborderRoute()) {
                    AlertsManager.getInstance().handleCrossBorder(true);
                    model.setbPromptCrossborderShown(true);
                }
            }
            // The name is refreshed on success and on failure alike.
            updatePoiName();
        }

        /**
         * calculate a route with current POI
         */
        void calculateRoute() {
            logger.debug("POIDetailsHalfScreen calculateRoute");
            // The trigger is set before the request so route logging records this as a route
            // request.
            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
            getSPIService().getDirections(model.getEntity(), 1, (result, requestId, issueCode) -> {
                logger.debug("POIDetailsHalfScreen calculateRoute - route was calculated result={} ", result);
                if (result == null) {
                    model.setmRoutes(null);
                } else {
                    // The result map carries the routes under "routes" and the request id under
                    // "routeRequestId", read back by these casts.
                    model.setmRoutes((List<Route>) result.get(ROUTES_TAG));
                    model.setRequestId((String) result.get(ROUTE_REQUEST_TAG));
                    // updateUIInfo reads the cross-border flag, so this runs before the view
                    // update below.
                    model.checkCrossborder();
                    //log  fetch POI details
                    TnLogshedLog.processPlaceDetailsLog(model.getEntity().getEntityId(), null,
                            model.getmRoutes().get(0).getRouteInfo().getTravelDistanceInMeters(), false);
                }
                // A page left before the route came back has no view to update.
                if (!hasView()) {
                    return;
                }
                // A null result also reaches here, and updateUIInfo turns it into the failure
                // display.
                updateUIInfo();
                updateMapInfo();
            });
        }

        private void updatePoiName() {
            getView().updateName(AddressUtil.displayPoiNameWithLabel(model.getEntity()));

        }

        public void drive() {
            // Removed before the history is replaced below.
            getPageManager().removeDispatcher();
            NavPanelModel navPanelModel = new NavPanelModel(model.getmRoutes().get(0), model.getEntity(), model.getRequestId(), 0);
            // The new history pops back to the Dashboard page and pushes NavPanel with the first
            // route, the entity and the stored request id.
            History history = getPageManager().getHistory()
                    .buildUpon()
                    .popTo(new PageModel("Dashboard"))
                    .push(new PageModel("NavPanel", navPanelModel)).build();
            getPageManager().setHistory(history);
            goFullScreen();
        }

        public void goFullScreen() {
            DataMashupManager.getDataMashupManager().invokeFull();
        }

        /**
         * show the destination and route on map
         */
        void updateMapInfo() {
            // Runs on the calling thread's looper 500 ms later, so routes and view are checked
            // again when it fires, because the page may have lost its view by then.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                V view = getView();
                if (model.getmRoutes() != null && view != null) {
                    // The pin uses the entity's navigation location and the same drawable for both
                    // image arguments.
                    destinationAnnotation = mapview.createAnnotation(POIBaseHalfPresenter.this, "",
                            EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(), false, R.drawable.ic_destination_pin, R.drawable.ic_destination_pin);
                    mapview.addAnnotationToMap(POIBaseHalfPresenter.this, destinationAnnotation);
                    mapview.showAvatar(POIBaseHalfPresenter.this);
                    // The last three bounds keep the route clear of the panels: top is the
                    // destination box height, bottom is the map bottom minus the bottom layout
                    // height, e.g. 800 - 200 = 600.
                    mapview.showRoutesOnMap(POIBaseHalfPresenter.this, model.getmRoutes(),
                            0, view.getDestinationBoxHeight(),
                            mapview.getMapRight(), mapview.getMapBottom() - view.getBottomLayoutHeight());
                }
            }, 500);
        }

        /**
         * Each concrete page chooses the drive-button action, such as calling drive().
         */
        public abstract void onDriveClicked();

        /**
         * The view may already be gone, so nothing is shown without one; the toast stays 5
         * seconds, i.e. 5000 ms.
         */
        public void handleRouteCalculationFailed() {
            V view = getView();
            if (view != null) {
                view.showDashBoardToast(TnApplication.application.getResources().getString(R.string.sdk_error_failed_1thru5),
                        TimeUnit.SECONDS.toMillis(5));
                view.setEta(TnApplication.application.getResources().getString(R.string.lmt_no_route_established));
                view.disableDriveButton();
            }
        }

        /**
         * True only when the model's intent is ADD_WAY_POINT.
         */
        public boolean hasWayPoint() {
            return model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT;
        }
    }
}
