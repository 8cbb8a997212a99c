/*
 * Shows a list of search results beside the map and keeps one numbered map pin per result in step
 * with the list. In onInit the Presenter either shows the results the model already holds, or
 * shows an interstitial and registers as the model's listener, whose callbacks later fill the list
 * and, after a short delay, place the pins. showRegion redraws up to PAGESIZE pins from a start
 * index as highlighted, frames them on the map and stores that index in the model. onPoiClicked
 * and onDriveTo act on a chosen result according to the search model's intent. The model listener
 * is cleared on scope exit, on destroy and before navigating away from a result.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.MapEventAdapter;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.view.SearchResultView;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;

import dagger.Provides;

import java.util.List;
import java.util.Map;

import uie.renretor.app.UMAProjectorService;

@WithModule(SearchResultScreen.Module.class)
@Layout(R.layout.screen_searchresult)
public class SearchResultScreen extends Screen {
    @dagger.Module(
            injects = {SearchResultView.class},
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
     * The model holds the results, the search content and the highlight positions, and the
     * Presenter reads and writes it throughout.
     */
    public SearchResultScreen(SearchResultModel model) {
        this.model = model;
    }

    private SearchResultModel model;
    /**
     * Holds one annotation per result, where index i carries the label i+1. It is null while no
     * pins are placed, which removeAllAnnotation and showRegion both check.
     */
    private GLMapAnnotation[] annotations;
    /**
     * Stops driveTo from sending a second directions request while one is pending. It is reset on
     * error and in onTransitionCompleted.
     */
    private boolean isNavSessionStarted = false;

    public class Presenter extends LahainaPresenter<SearchResultView> implements SearchResultModel.SearchResultsListener {
        Handler mainHandler;
        /**
         * Number of consecutive results that showRegion highlights together.
         */
        public static final int PAGESIZE = 3;

        @Override
        public void onInit(Bundle savedInstanceState) {
            // The runnables posted by showResultsOnMap and updateResultsList run on the main
            // looper through this handler.
            mainHandler = new Handler(Looper.getMainLooper());
            getView().resultview.setOnDriverDistractionHighlightedItem(model.getDdHighlightedItem());
            startListenForDriverDistractionUpdates();
            List<SearchResult> searchResultList = model.getItems();
            // With no results yet, the interstitial stays up until a listener callback arrives.
            // When results already exist, the list and pins are shown directly and no listener is
            // registered.
            if (searchResultList == null || searchResultList.isEmpty()) {
                getPageManager().getMqttProxy().ShowInterstitial();
                model.setSearchResultsListener(this);
            }else {
                if (hasView()) {
                    getPageManager().getMqttProxy().HideInterstitial();
                    getView().updateResults(model.getItems(),model.getHighlightItem());
                    showResultsOnMap(model.getItems());
                }
            }

            mapview.setMapVisibility(this,true);

            mapview.setWidgets(this,new WidgetSetting[]{
                    new WidgetSetting(MapWidget.MW_ZOOMIN_BTN, false),
                    new WidgetSetting(MapWidget.MW_ZOOMOUT_BTN, false),
                    new WidgetSetting(MapWidget.MW_CENTERMAP_BTN, false),
                    new WidgetSetting(MapWidget.MW_CURRENTSTREET, false)
            });

            getView().setTitle(model.getSearchContent());
            getView().enableScrollbar();
            getView().setSection(model.getHighlightItem());

            // The logging category is filled only when either field is unset, and both fields are
            // then written together from the current search.
            if(LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategory() == null ||
                    LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategoryID() == null){
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategory(model.getSearchContent());

                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategoryID(String.valueOf(model.searchModel.getCategorySearchId()));
            }
        }

        /**
         * once driving restriction changes to on, tell view to update highlighted item
         */
        private void startListenForDriverDistractionUpdates() {
            getSPIService().setDrivingRestrictionStateListener(
                    new UMAProjectorService.DrivingRestrictionStateListener() {
                        @Override
                        public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel level) {
                            if (!(level == UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL)) {
                                if (getView() != null && getView().resultview != null) {
                                    getView().resultview.setOnDriverDistractionHighlightedItem(model.getHighlightItem());
                                }
                            }
                        }
                    }
            );
        }

        private void showResultsOnMap(final List<SearchResult> items) {
            // The 500 ms delay runs before the pins are placed, and the checks are repeated inside
            // run() because the view may have been dropped meanwhile. Old pins are removed first,
            // so a second delivery does not leave duplicates. For example, three results get pins
            // labelled "1", "2" and "3".
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapview != null && items != null && hasView()) {
                        removeAllAnnotation();
                        annotations = new GLMapAnnotation[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            Entity entity = items.get(i).getEntity();
                            annotations[i] = mapview.createAnnotation(Presenter.this, String.valueOf(i + 1), entity.getRooftopGeocode());
                            mapview.addAnnotationToMap(Presenter.this, annotations[i]);
                        }

                        // Storing the list keeps model.getItems(), which showRegion indexes,
                        // aligned with the annotations array.
                        model.setItems(items);
                        logger.debug("JW ShowResult {}",(Object) getView());
                        showRegion(model.getHighlightItem());
                    }
                }
            }, 500);
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();
            // Detaching here stops the model from calling back into a presenter whose scope has
            // ended.
            model.setSearchResultsListener(null);
        }

        public SearchResultModel getModel(){
            return model;
        }

        @Override
        public void onTransitionCompleted() {
            super.onTransitionCompleted();

            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            // Coming back to this screen allows driveTo to start a new directions request.
            isNavSessionStarted = false;
            mapview.setInteractionMode(this,GLMapSurfaceView.InteractionMode.panAndZoom);
            mapview.setRenderMode(this, GLMapSurfaceView.RenderMode.m2dNorthUp);
            // While a NavPanel page exists, its route, destination and vehicle are drawn.
            // Otherwise only the avatar is shown.
            if (getPageManager().hasPage("NavPanel")) {
                NavPanelModel navPanelModel = (NavPanelModel) getPageManager().getModel("NavPanel");
                mapview.showRouteOnMap(this,navPanelModel.getRoute());
                mapview.showDestination(this,navPanelModel.getEntity());
                mapview.showVehicle(this);
            } else {
                mapview.showAvatar(this);
            }

            mapview.setMapEventListener(this, new MapEventAdapter(){
                @Override
                public void onMapClicked(LatLon latLon) {
                    // The map pans to the tapped point only when the view currently allows map
                    // clicks.
                    if (hasView() && getView().isMapClickEnabled()) {
                        mapview.moveTo(Presenter.this,latLon);
                    }
                }
            });
        }
        @Override
        public void dropView(SearchResultView view) {
            super.dropView(view);
            // Pins are removed whenever the view detaches, so a later view starts without stale
            // annotations.
            removeAllAnnotation();
        }

        private void removeAllAnnotation(){
            if (mapview != null && annotations != null){
                for (GLMapAnnotation annotation : annotations) {
                    mapview.removeAnnotationFromMap(this,annotation);
                }
                // Resetting highlighted to -1 stops showRegion from trying to restore entries of
                // the removed set.
                annotations = null;
                highlighted = -1;
            }
        }

        public void onPoiClicked(SearchResult rst){
            // The method continues only when setTransitionFlag returns true; otherwise the call is
            // ignored.
            if(!setTransitionFlag()){
                return;
            }
            model.setSearchResultsListener(null);
            // SEARCH logs a route request and opens details with the result's distance and facets.
            // SETUPHOME and SETUPWORK save the entity and return to Dashboard. Any other intent
            // only detaches the listener.
            switch (model.searchModel.getIntent()) {
                case SEARCH:
                    Entity entity = rst.getEntity();
                    LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.ROUTE_REQUEST,entity);
                    int distance = rst.getDistance();
                    getPageManager().push("POIDetails",
                            new PoiDetailModel(distance,
                                    entity,
                                    DetailModel.Intent.DETAIL,
                                    rst.getFacets()));
                    break;
                case SETUPHOME:
                    getSPIService().setupHome(rst.getEntity());
                    getPageManager().clearTop("Dashboard");
                    break;
                case SETUPWORK:
                    getSPIService().setupWork(rst.getEntity());
                    getPageManager().clearTop("Dashboard");
                    break;
            }
        }


        public void onBack(){
            if(!setTransitionFlag()){
                return;
            }
            // Pins and the interstitial are cleared before the page is popped.
            removeAllAnnotation();
            getPageManager().getMqttProxy().HideInterstitial();
            getPageManager().pop();
        }

        public void onClose(){
            if(!setTransitionFlag()){
                return;
            }
            // Only these three intents close the screen back to Dashboard.
            if (model.searchModel.getIntent() == SearchModel.Intent.SEARCH
                    || model.searchModel.getIntent() == SearchModel.Intent.SETUPHOME
                    || model.searchModel.getIntent() == SearchModel.Intent.SETUPWORK) {
                removeAllAnnotation();
                getPageManager().getMqttProxy().HideInterstitial();
                getPageManager().clearTop("Dashboard");
            }
        }
        /**
         * Marks the route trigger in the logshed route settings as a route request
         */
        private void setLogshedTriggerToRouteRequest() {
            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);

        }

        private void driveTo(final SearchResult searchResult){
            // The flag is set before the request, so repeated calls are ignored until an error
            // callback or onTransitionCompleted resets it.
            if (isNavSessionStarted) return;
            isNavSessionStarted = true;

            setLogshedTriggerToRouteRequest();
            SPIService.getSPIService().getDirections(searchResult.getEntity(),1,new SPIService.TaskCompletedCallback() {
                @Override
                public void onTaskCompleted(Map<String, Object> result, int screenMessageID, String errMsg) {
                    // A non-null result carries "routes" and "routeRequestId", and the first route
                    // is handed to the NavPanel page while the flag stays set. Otherwise a
                    // non-empty errMsg is shown, or else a network error.
                    if (result != null) {
                        List<Route> routes = (List<Route>) result.get("routes");
                        String routeRequestId = (String) result.get("routeRequestId");

                        getPageManager().push("NavPanel",
                                new NavPanelModel(routes.get(0),searchResult.getEntity(),routeRequestId,0,searchResult.getFacets()));

                    }else if (errMsg != null && !errMsg.isEmpty()){
                        showError(errMsg);
                        isNavSessionStarted = false;
                    }else {
                        showNetworkError();
                        isNavSessionStarted = false;
                    }
                }
            });
        }

        public void onDriveTo(SearchResult searchResult){
            // Home and work intents save the entity as onPoiClicked does, but without the
            // transition flag check.
            if (model.searchModel.getIntent() == SearchModel.Intent.SEARCH) {
                driveTo(searchResult);
            }else if (model.searchModel.getIntent() == SearchModel.Intent.SETUPHOME) {
                getSPIService().setupHome(searchResult.getEntity());
                getPageManager().clearTop("Dashboard");
            }else if (model.searchModel.getIntent() == SearchModel.Intent.SETUPWORK) {
                getSPIService().setupWork(searchResult.getEntity());
                getPageManager().clearTop("Dashboard");
            }
        }

        private void updateResultsList(final List<SearchResult> items){
            // The interstitial is hidden at once. The list update is posted to the main handler
            // and checks hasView again when it runs. items is null when no results were found.
            getPageManager().getMqttProxy().HideInterstitial();
            if (hasView()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasView()) {
                            getView().updateResults(items,model.getHighlightItem());
                        }
                    }
                });
            }
        }

        /**
         * Index of the first pin in the currently highlighted page, or -1 when none is
         * highlighted.
         */
        private int highlighted = -1;

        /**
         * The first loop redraws the previous page's pins without highlight, skipped while
         * highlighted is -1. The second loop redraws pins from location up to endbox as
         * highlighted. Example: with 7 results, a previous page at 3 and location 6, endbox is 9
         * clamped to 7, pins 3 to 5 turn plain and only pin 6 (label "7") is highlighted.
         */
        public void showRegion(int location){
            if (annotations == null) return;
            int endbox = location + PAGESIZE;
            endbox = endbox > model.getItems().size() ? model.getItems().size() : endbox;
            for(int i=0; i < PAGESIZE && highlighted + i < annotations.length; i++) {
                if (highlighted == -1) break;
                mapview.removeAnnotationFromMap(this,annotations[highlighted+i]);
                annotations[highlighted+i] = mapview.createAnnotation(this, String.valueOf(highlighted+i+1), model.getItems().get(highlighted+i).getEntity().getRooftopGeocode());
                mapview.addAnnotationToMap(this,annotations[highlighted+i]);
            }
            for (int i = location; i < endbox && i < annotations.length; i++) {
                mapview.removeAnnotationFromMap(this,annotations[i]);
                annotations[i] = mapview.createAnnotation(this,String.valueOf(i+1),model.getItems().get(i).getEntity().getRooftopGeocode());
                annotations[i].setIsHighlight(true);
                mapview.addAnnotationToMap(this,annotations[i]);
            }
            highlighted = location;
            // The map region is computed only from the highlighted range, so the camera frames
            // that page.
            double[] rect = LahainaUtils.getRectCoordinatesForAnnotations(annotations,location, Math.min(endbox, annotations.length));
            mapview.showRegion(this,rect[1],rect[0],rect[3],rect[2],LahainaUtils.getMapRectForShowingRoutes(75,mapview));

            model.setHighlightItem(location);
            // The driver-distraction highlight is updated only outside driving restriction mode,
            // so it keeps the last position chosen before restriction started.
            if (!SPIService.isCarInDrivingRestrictionMode())
                model.setDdHighlightedItem(location);
            updateLayout();
        }

        public int getHighlightedItem() {
            return model.getHighlightItem();
        }

        @Override
        public void onSearchResultsReady(List<SearchResult> items) {
            // The list and the pins are both built from the same delivered list.
            updateResultsList(items);
            showResultsOnMap(items);
        }

        @Override
        public void onNoSearchResultsFound(boolean showToast) {
            // Passing null clears the list, and showToast decides whether a network error is also
            // shown.
            updateResultsList(null);
            if (showToast) {
                showNetworkError();
            }
        }

        @Override
        public void onOneSearchResultFound(){
            // Only the interstitial is hidden here; the list and the pins are not touched.
            getPageManager().getMqttProxy().HideInterstitial();
        }

        @Override
        public boolean onHardBackButton() {
            getPageManager().getMqttProxy().HideInterstitial();
            return super.onHardBackButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared when the screen is destroyed as well, not only when the
        // Presenter's scope exits.
        model.setSearchResultsListener(null);
    }
}
