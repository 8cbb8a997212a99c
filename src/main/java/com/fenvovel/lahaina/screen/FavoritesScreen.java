/*
 * Shows the user's saved favorite places and lets them open a place's details or drive to it,
 * either as a new route or as a way point on the current trip, depending on the FavoritesModel
 * type. The Screen holds the model, and the inner Presenter reads and writes it. On each reload
 * the presenter fetches favorites through SPIService and drops unusable entries. It then stores
 * the list in the model, sets permanently closed places aside for a popup, updates FavoriteView
 * and logs a search event. onInit registers the presenter as the external POI cache listener and
 * as the driving-restriction listener; onDestroy clears the cache listener and the model's logged
 * flag.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.view.FavoriteView;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uie.renretor.app.UMAProjectorService;

@Layout(R.layout.view_favorites)
@WithModule(FavoritesScreen.Module.class)
public class FavoritesScreen extends Screen {

    /**
     * Shared by the screen and its Presenter: holds the favorites list, the Type that picks the
     * route or way-point behaviour, and the favorites-logged flag.
     */
    private FavoritesModel model;

    public FavoritesModel getModel() {
        return model;
    }

    public void setModel(FavoritesModel model) {
        this.model = model;
    }

    public FavoritesScreen(FavoritesModel model) {
        super();
        this.setModel(model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later onInit with this same model log the favorites view again.
        getModel().setFavoritesLogged(false);
        // Unregisters the presenter set in onInit or updateConnectivityStatus, so cache refreshes
        // no longer call reloadFavorites for this screen.
        ExternalPOICachingManager.getInstance().setItemsRefreshListener(null);
    }

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = {
                    FavoriteView.class
            },
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<FavoriteView>
            implements ExternalPOICachingManager.ItemsRefreshListener {

        /**
         * Permanently closed items split off on the last reload.
         * displayPermanentlyClosedItemsPopup consumes them from index 0. The field is null until
         * the first reload completes.
         */
        private ArrayList<UserItem> permanentlyClosedItems;




        @Override
        public void onInit(Bundle bundle) {
            // The model flag limits the favorites log to once per model, even if the presenter is
            // initialised again.
            if (!getModel().isFavoritesLogged()) {
                TnLogshedLog.processFavoritesLog();
                getModel().setFavoritesLogged(true);
            }

            // The reload is asynchronous; the model and view are filled in the SPI callback, not
            // before onInit returns.
            reloadFavorites();

            // Outside driving restriction, the highlight starts at the first visible row; under
            // restriction, the listener below resets it when the level changes.
            if (! SPIService.isCarInDrivingRestrictionMode()) {
                getView().favoriteList.setOnDriverDistractionHighlightedItem(getView().favoriteList.getFirstVisiblePosition());
            }

            startListenForDriverDistractionUpdates();

            // The listener is registered before any refresh starts, so onItemsRefreshed can reach
            // this presenter when that refresh finishes.
            ExternalPOICachingManager.getInstance().setItemsRefreshListener(this);
            if (!ExternalPOICachingManager.getInstance().isRefreshCacheSuccessfully()) {
                ExternalPOICachingManager.getInstance().refreshExternalPOIs();
            }
        }



        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_A);
        }

        /**
         * Runs only when lockOperation grants the lock, so repeated taps while one is pending do
         * nothing. Both branches open POIDetails at index 0. Way-point mode uses ADD_WAY_POINT
         * with no facets; otherwise DETAIL with the item's facets. The route and place-details log
         * triggers are set before the push.
         */
        public void onPoiClicked(UserItem item) {
            if (lockOperation()) {
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.FAVORITE);
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.FAVORITE);
                if (getModel().getType() == FavoritesModel.Type.AddWayPoint) {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.WAYPOINT);
                    getPageManager().push("POIDetails", new PoiDetailModel(0, item.getEntity(), DetailModel.Intent.ADD_WAY_POINT,null));
                } else {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                    getPageManager().push("POIDetails", new PoiDetailModel(0, item.getEntity(), DetailModel.Intent.DETAIL,item.getFacets()));
                }
            }
        }

        private void startListenForDriverDistractionUpdates() {
            getSPIService().setDrivingRestrictionStateListener(new UMAProjectorService.DrivingRestrictionStateListener() {
                @Override
                public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel drivingRestrictionLevel) {
                    // Any level other than DRIVING_RESTRICTION_CANCEL resets the highlight to the
                    // first visible row; the view check covers a callback arriving after the view
                    // is gone.
                    if (drivingRestrictionLevel != UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL && getView() != null) {
                        getView().favoriteList.setOnDriverDistractionHighlightedItem(getView().favoriteList.getFirstVisiblePosition());
                    }
                }
            });
        }

        @Override
        public void updateConnectivityStatus(boolean mobileNetwork, boolean wifiNetwork) {
            super.updateConnectivityStatus(mobileNetwork, wifiNetwork);
            // Retries the external POI refresh only when the last refresh did not succeed and at
            // least one network is up, for example mobile=false, wifi=true after a failed refresh.
            if (!ExternalPOICachingManager.getInstance().isRefreshCacheSuccessfully()
                    && (mobileNetwork || wifiNetwork)) {
                // The listener is set again before refreshing, so the result reaches this
                // presenter.
                ExternalPOICachingManager.getInstance().setItemsRefreshListener(this);
                ExternalPOICachingManager.getInstance().refreshExternalPOIs();
            }
        }


        private void reloadFavorites() {
            SPIService.getSPIService().getFavorites(new SPIService.SPICallback() {
                @Override
                public void onSPIServiceComplete(Object result) {
                    List<UserItem> favoriteUserItems = (List<UserItem>)result;
                    // Filters in place through the iterator. Example: of five favorites, one with
                    // a null entity and one expired external POI are removed, leaving three.
                    Iterator<UserItem> iter = favoriteUserItems.iterator();
                    while (iter.hasNext()) {
                        UserItem item = iter.next();
                        if (item.getEntity() == null || EntityUtil.isExternalPOIExpired(item.getEntity())) {
                            iter.remove();
                        }
                        else {
                            // Each kept row is reset to its collapsed, non-animated state, so
                            // buttons left expanded on an earlier load do not reappear.
                            item.setAnimStateAsFavorite(0);
                            item.setExpandedAsFavorite(false);//reset buttons' state
                        }
                    }

                    getModel().setUserItems(favoriteUserItems);

                    // Sets the permanently closed items aside before the view receives the model's
                    // list.
                    removePermanentlyClosed((ArrayList<UserItem>) getModel().getUserItems());
                    // The model is updated even with no view attached; only the list display and
                    // the popup need the view.
                    if(hasView()) {
                        getView().setData(getModel().getUserItems());
                        displayPermanentlyClosedItemsPopup();
                    }

                    // Each reload is logged as a favorites search: no transaction id, no query
                    // type, empty term, limit 1, start position 0, and the filtered favorites as
                    // the result list.
                    LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.FAVORITE);
                    LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(null);
                    LogshedManager.getInstance().getLogshedSearchSettings().setQueryType(null);
                    LogshedManager.getInstance().getLogshedSearchSettings().setList(CommonSearchUtils.convertToCommonSearchResultsArrayList(favoriteUserItems));
                    LogshedManager.getInstance().getLogshedSearchSettings().setTerm("");
                    LogshedManager.getInstance().getLogshedSearchSettings().setLimit(1);
                    LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(0);
                    TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());

                }
            });
        }

        /**
         * Collects the ids of external POIs and requests their facets only when there is at least
         * one; the response goes to setupFacetsList.
         */
        private void facetDetailForExternalPOI() {
            ArrayList<String> entityIDs = generateExternalPOIList();
            if (!entityIDs.isEmpty()) {
                EntityUtil.createEntityFacetRequest(entityIDs, entityDetailList -> setupFacetsList(entityDetailList));
            }
        }

        /**
         * A null response is ignored. Details with null or empty facets are skipped. The view is
         * refreshed once, after all items are updated.
         */
        private void setupFacetsList(List<EntityDetail> entityDetailList) {
            if (entityDetailList != null) {
                for (EntityDetail detail : entityDetailList) {
                    if (detail.getFacets() != null && !detail.getFacets().isEmpty()) {
                        setFacetsForUserItem(detail.getEntity().getEntityId(), detail.getFacets());
                    }
                }

                if(hasView()) {
                    getView().setData(getModel().getUserItems());
                }
            }
        }

        private void setFacetsForUserItem(String entityId, List<Facet> facets) {
            // Every item whose entity id equals the given id gets the facets, so duplicates are
            // all updated. Items with a null id never match.
            for (UserItem userItem : getModel().getUserItems()) {
                if (userItem.getEntity().getEntityId() != null
                        && userItem.getEntity().getEntityId().equals(entityId)) {
                    userItem.setFacets(facets);
                }
            }
        }

        /**
         * Returns ids of items that EntityUtil counts as external POIs, in list order; the result
         * is empty, never null, when none match.
         */
        private ArrayList<String> generateExternalPOIList() {
            ArrayList<String> externalPOIs = new ArrayList<String>();
            for (UserItem item : getModel().getUserItems()) {
                if (EntityUtil.isExternalPOI(item.getEntity())) {
                    externalPOIs.add(item.getEntity().getEntityId());
                }
            }
            return externalPOIs;
        }

        public void onBack() {
            // The pop runs only when setTransitionFlag returns true.
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        public void onClose() {
            if (setTransitionFlag()) {
                // In way-point mode the stack is cleared back to NavPanel, otherwise back to
                // Dashboard.
                if (getModel().getType() == FavoritesModel.Type.AddWayPoint) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }

        public List<UserItem> getUserItems() {
            return getModel().getUserItems();
        }

        private void setLoghsedTriggerToRouteRequest() {
            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        }

        /**
         * Takes the operation lock and disables delete buttons for the duration of the request.
         * Every failure path re-enables the buttons and releases the lock. On success a NavPanel
         * page is pushed instead.
         */
        public void driveTo(final UserItem item) {
            if (lockOperation()) {
                if (hasView()) {
                    getView().disableDeleteButtons();
                }

                if (getModel().getType() == FavoritesModel.Type.AddWayPoint) {
                    // The way point is a single Location at the item's rooftop geocode.
                    ArrayList<Location> wayPoints = new ArrayList<>();
                    Location loc = new Location();
                    loc.setLatLon(item.getEntity().getRooftopGeocode());
                    wayPoints.add(loc);
                    logger.debug(getClass().getName() + " Add way point and Drive ");
                    // Passes a null route to TnLocationManager before the new route is requested.
                    TnLocationManager.getInstance().setRoute(null, 0, 0, 0, 0);
                    Entity lastDestination = SPIService.getSPIService().getLastDestination();

                    // The way-point request is built from the last destination; without one no
                    // request is made, and the buttons and lock are released at once.
                    if (lastDestination != null) {
                        setLoghsedTriggerToRouteRequest();
                        SPIService
                                .getSPIService()
                                .getDirectionsWithWayPoint(lastDestination, 1, wayPoints, false,
                                        new SPIService.TaskCompletedCallback() {
                                            @Override
                                            public void onTaskCompleted(Map<String, Object> result, int direction, String errMsg) {
                                                if (result != null) {
                                                    List<Route> routeList = (List<Route>) result.get("routes");
                                                    String routeId = (String) result.get("routeRequestId");
                                                    // The first route becomes the target and the second,
                                                    // if present, the alternate; with three routes, the
                                                    // third is not used.
                                                    Route targetRoute = routeList.get(0);
                                                    Route alternateRoute = null;
                                                    if (routeList.size() > 1) {
                                                        alternateRoute = routeList.get(1);
                                                    }

                                                    // An existing NavPanel model exits navigation before
                                                    // the new NavPanel with the way point is pushed.
                                                    NavPanelModel navPanelModel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
                                                    if (navPanelModel != null) {
                                                        navPanelModel.exitNavigation();
                                                    }

                                                    getPageManager()
                                                            .push("NavPanel", new NavPanelModel(targetRoute, alternateRoute, lastDestination, routeId, item.getEntity(), 0));
                                                } else if (errMsg != null && !errMsg.isEmpty()) {
                                                    showError(errMsg);
                                                    if (hasView()) {
                                                        getView().enableDeleteButtons();
                                                    }
                                                    unlockOperation();
                                                } else {
                                                    showNetworkError();
                                                    if (hasView()) {
                                                        getView().enableDeleteButtons();
                                                    }
                                                    unlockOperation();
                                                }
                                            }
                                        }
                                );
                    } else {
                        if (hasView()) {
                            getView().enableDeleteButtons();
                        }
                        unlockOperation();
                    }
                } else {
                    setLoghsedTriggerToRouteRequest();
                    SPIService
                            .getSPIService()
                            .getDirections(item.getEntity(), 1, new SPIService.TaskCompletedCallback() {
                                @Override
                                public void onTaskCompleted(Map<String, Object> result, int direction, String errMsg) {
                                    if (result != null) {
                                        List<Route> routeList = (List<Route>) result.get("routes");
                                        String routeId = (String) result.get("routeRequestId");
                                        // For a direct route, only the first route is used, and
                                        // the item's facets are passed to the NavPanel.
                                        getPageManager()
                                                .push("NavPanel", new NavPanelModel(routeList.get(0), item.getEntity(), routeId, 0, item.getFacets()));
                                    } else if (errMsg != null && !errMsg.isEmpty()) {
                                        showError(errMsg);
                                        if (hasView()) {
                                            getView().enableDeleteButtons();
                                        }
                                        unlockOperation();
                                    } else {
                                        showNetworkError();
                                        if (hasView()) {
                                            getView().enableDeleteButtons();
                                        }
                                        unlockOperation();
                                    }
                                }
                            });
                }
            }
        }


        private void removePermanentlyClosed(ArrayList<UserItem> userItems){
            // size() is called on the result right away, so filterOutPermanentlyClosedItems must
            // not return null.
            permanentlyClosedItems = SPIUtil.filterOutPermanentlyClosedItems(userItems);
            logger.debug("removePermanentlyClosed size= {}",permanentlyClosedItems.size());
        }

        public boolean shouldShowPermanentlyClosedDialog(){
            return (permanentlyClosedItems != null && !permanentlyClosedItems.isEmpty());
        }


        /**
         * Shows at most one dialog per call. Each step takes item 0, unlikes it, removes it, and
         * shows the dialog only when both street address and name are non-empty; when nothing is
         * shown it moves on to the next item. Example: for [A with no address, B, C], A is unliked
         * and removed, B is shown, unliked and removed, and C stays in the list.
         */
        public void displayPermanentlyClosedItemsPopup() {
            logger.debug("displayPermanentlyClosedItemsPopup");
            if (shouldShowPermanentlyClosedDialog()) {
                logger.debug("displayPermanentlyClosedItemsPopup should show");
                boolean show = false;
                Entity entity = permanentlyClosedItems.get(0).getEntity();
                String address = AddressUtil.extractStreetAddress(entity);
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(entity.getName())) {
                    logger.debug("displayPermanentlyClosedItemsPopup show");
                    // The dialog text is the street address followed by the localized
                    // permanently-closed text.
                    showPermanentlyClosedDialog(entity.getName(), address + " " + TnApplication.application.getString(R.string.permanently_closed_text));
                    show = true;
                }
                SPIService.getSPIService().unlikePoi(entity);
                permanentlyClosedItems.remove(0);
                if (!show) {
                    logger.debug("displayPermanentlyClosedItemsPopup not shown dialog -- call recursive");
                    displayPermanentlyClosedItemsPopup();
                }
            }
        }

        private void showPermanentlyClosedDialog(String name, String address){
            if(hasView()){
                getView().showPermanentlyClosedDialog(name,address);
            }
        }

        @Override
        public boolean onHardBackButton() {
            logger.debug("onFavoritesHardBackButton");
            // Consumes the back press while the closed-place dialog is showing. Dismissal is
            // posted to the main looper, and the view and dialog are checked again there because
            // either may have changed by the time it runs.
            if(hasView() && getView().isPermanentlyClosedDialogShown()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasView() && getView().isPermanentlyClosedDialogShown()) {
                            logger.debug("onFavoritesHardBackButton dismiss dialog");
                            getView().dismissPermanentlyClosedDialog();
                        }
                    }
                });

                return true;
            }
            return false;
        }

        @Override
        public void onItemsRefreshed() {
            reloadFavorites();
        }
    }

}
