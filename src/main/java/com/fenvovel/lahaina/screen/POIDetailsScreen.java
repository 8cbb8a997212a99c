/*
 * Runs the place-details page for one POI held in a PoiDetailModel. It fills the view with name,
 * address, gas prices and review facets, requests routes, draws the destination and routes on the
 * shared map, and then either starts navigation or adds the POI as a waypoint to the current trip.
 * The Module hands Dagger a Presenter, and that presenter reads and writes the outer screen's
 * model and isNavSessionStarted. onInit branches on the model's intent: DETAIL reuses stored
 * routes or fetches one, while ADD_WAY_POINT fetches routes from the last destination through the
 * POI. Route callbacks write routes and the request id back into the model, and the drive, route,
 * like and center-route actions later read them from there.
 */
package com.fenvovel.lahaina.screen;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.MapEventAdapter;
import com.fenvovel.lahaina.map.MapEventListener;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.view.POIDetailView;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of PoiDetails Screen.
 */
@Layout(R.layout.poi_details_page)
@WithModule(POIDetailsScreen.Module.class)
public class POIDetailsScreen extends Screen {
    /**
     * Shared with the Presenter. Route callbacks overwrite its routes and request id, and the
     * drive, like and center-route actions later read them.
     */
    private PoiDetailModel model;
    /**
     * Keeps driveTo from pushing NavPanel twice. onTransitionCompleted clears it, so each visit to
     * the page allows one more start.
     */
    private boolean isNavSessionStarted = false;

    /**
     * Constructor.
     * @param model model of POI detail screen
     */
    public POIDetailsScreen(PoiDetailModel model) {
        this.model = model;
    }

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = POIDetailView.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    /**
     * Presenter of PoiDetails Page.
     */
    public class Presenter extends LahainaPresenter<POIDetailView> {

        /**
         * Key of the price array inside a GAS_PRICES facet's JSON data.
         */
        private static final String PRICE_TAG = "price";
        /**
         * ROUTES_TAG and ROUTE_REQUEST_TAG are keys into the map that every directions callback
         * receives: the route list and the request id.
         */
        private static final String ROUTES_TAG = "routes";
        private static final String ROUTE_REQUEST_TAG = "routeRequestId";

        // The annotation for the point of interest
        private GLMapAnnotation destinationAnnotation;

        // A boolean that indicates whether or not we have made the routes request
        private boolean routeRequestInProgress;

        // The waypoint annotation
        private GLMapAnnotation wayPointAnnotation;

        /**
         * Computed on first use by getMapRectForShowingRoutes, then reused for every later route
         * display.
         */
        private Rect mapRectForShowingRoutes;

        // A boolean variable that indicates whether or not the routes request failed.
        private boolean routeCalculationFailed;

        /**
         * Registered in onInit. Each click on a center button hides the button that was clicked
         * and shows the other one, so the user toggles between centering on the POI and centering
         * on the routes.
         */
        private MapEventListener mapEventListener = new MapEventAdapter() {
            @Override
            public void onWidgetClicked(MapWidget widget) {
                if (widget == MapWidget.MW_CENTERPOI_BTN) {
                    onClickCenterPoiButton();
                } else if (widget == MapWidget.MW_CENTERROUTE_BTN) {
                    onClickCenterRouteButton();
                }
            }

            @Override
            public void onMapClicked(LatLon LatLon) {
                // Map taps move the map only while a view is attached and that view allows map
                // clicks.
                boolean enabled = hasView() && getView().isMapClickEnabled();
                if(enabled) {
                    mapview.moveTo(Presenter.this, LatLon);
                }
            }
            
            private void onClickCenterPoiButton() {
                // Ignored when the model has no entity, in which case the buttons stay as they
                // are.
                if (model.getEntity() != null) {
                    LatLon destinationPoint = EntityUtil
                            .getNavLocationForEntity(model.getEntity()).getLatLon();
                    mapview.moveTo(Presenter.this, destinationPoint.getLat(), destinationPoint.getLon());
                    mapview.setWidgets(Presenter.this,
                                       new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, false),
                                       new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, true));
                    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                }
            }

            private void onClickCenterRouteButton() {
                // Ignored until some route callback or the incoming model has supplied routes.
                if (model.getmRoutes() != null) {
                    if (model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT) {
                        // The list holds the current trip's route (when a NavPanel model exists),
                        // then the first waypoint leg, then the second leg if there is one.
                        List<Route> routes = new ArrayList<>();
                        NavPanelModel navPanelModel =
                                (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");

                        if (navPanelModel != null) {
                            routes.add(navPanelModel.getRoute()); //Current Route
                        }
                        //For waypoint, we have two new routes
                        routes.add(model.getmRoutes().get(0));
                        if (model.getmRoutes().size() > 1) {
                            routes.add(model.getmRoutes().get(1));
                        }
                        mapview.showRoutesOnMap(Presenter.this, routes, 0, getMapRectForShowingRoutes());
                    } else {
                        mapview.showRoutesOnMap(Presenter.this, model.getmRoutes(), 0,
                                getMapRectForShowingRoutes());
                    }
                    mapview.setWidgets(Presenter.this,
                                       new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, false),
                                       new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, true));
                    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                }
            }

        };

        @Override
        public void onTransitionCompleted() {
            // Each time the page is shown, both flags are cleared, so driving and route retries
            // work again after coming back from another page.
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            isNavSessionStarted = false;
            routeCalculationFailed = false;
            mapview.setMapVisibility(Presenter.this, true);
            // Hides the zoom, center-map and current-street widgets and shows only the center-POI
            // button, then switches the map to static mode around the avatar.
            mapview.setWidgets(Presenter.this,
                               new WidgetSetting(MapWidget.MW_ZOOMIN_BTN, false),
                               new WidgetSetting(MapWidget.MW_ZOOMOUT_BTN, false),
                               new WidgetSetting(MapWidget.MW_CENTERMAP_BTN, false),
                               new WidgetSetting(MapWidget.MW_CURRENTSTREET, false),
                               new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, true));
            mapview.showAvatar(Presenter.this);
            mapview.setStaticMapMode(Presenter.this);
        }

        @Override
        public void onInit(Bundle bundle) {
            // Text fields are filled first, then routes are requested or drawn, and only after
            // that is the map listener attached.
            routeCalculationFailed = false;
            setPOIInformation();

            if (hasView()) {
                if (model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT) {
                    getView().setBottomLayout(R.drawable.poi_detail_router);
                    getView().setBottomLayoutText(TnApplication.application.getString(R.string.poi_detail_drive_to_here));
                } else if(model.getDetailModel() == DetailModel.Intent.DETAIL) {
                    // Only DETAIL shows a loading message. Routes stay disabled in every case
                    // until setupPoiInfoAndRoute or a failure updates the view.
                    getView().showLoadingMessage();
                }
                getView().disableRoutes();
            }
            // Check whether to
            //  1. just show poi's name/address etc and start fetch routes
            //  2. or draw the routes on map and display route info
            if (model.getDetailModel() == DetailModel.Intent.DETAIL) {
                // With no stored routes, one route is fetched. With stored routes, they are
                // redrawn with no network request, and the cross-border alert is shown at most
                // once per model because of the shown flag.
                if ((model.getmRoutes() == null) || (model.getmRoutes().isEmpty())) {
                    calculateRoute();
                } else {
                    setupPoiInfoAndRoute();
                    // prompt if threshold reached and current there is none cross border route
                    if (!model.isbPromptCrossborderShown() && model.isbCrossborderRoute()) {
                        AlertsManager.getInstance().handleCrossBorder(true);
                        model.setbPromptCrossborderShown(true);
                    }
                }
            } else {
				// Every intent other than DETAIL takes the waypoint path.
				calculateRouteWithWayPoint();
			}

            // Register the map event listener
            mapview.setMapEventListener(Presenter.this, mapEventListener);

            if (hasView()) {
                getView().setCenterPoiAndRouteResources();
            }
        }

        /**
         * Sets the POI name and address information on the POI detail page.
         */
        private void setPOIInformation() {
            Entity destinationPOI = model.getEntity();
            POIDetailView view = getView();

            // When the entity has no label or name, the formatted address becomes the title and
            // nameExists turns false, so the address line below carries only the city.
            String poiName = AddressUtil.getLabelOrNameForEntity(destinationPOI);
            boolean nameExists = true;
            if (TextUtils.isEmpty(poiName))  {

                nameExists = false;
                poiName = AddressUtil.getFormattedAddress(destinationPOI);
            }
            poiName = poiName.trim();

            view.setPoiName(poiName);
            // The distance shows a no-value placeholder until a route arrives.
            view.setPoiDistance(TnApplication.application.getString(R.string.no_value));
            String address = AddressUtil.extractStreetAddress(destinationPOI);

            // Example: title "Corner Cafe" with street "12 ELM ST" gives the street (lowercased,
            // then passed through WordUtil.capitalize) plus a newline and the city. If the title
            // equals the trimmed street ignoring case, only the city is shown, so the street does
            // not appear twice.
            if (nameExists && !poiName.equalsIgnoreCase(address.trim()))  {

                address = WordUtil.capitalize(address.toLowerCase()) + "\n"
                        + AddressUtil.extractCityAddress(destinationPOI);
            } else {

                address = AddressUtil.extractCityAddress(destinationPOI);
            }

            view.setPoiAddress(address);
            // Facets are optional. Gas prices and the external review layout appear only when the
            // list is non-null.
            if (model.getFacets() != null) {
                showGasPrices(model.getFacets(), view);
                handleExternalProviderLayout(model.getFacets());
            }
            // Layout and scroll state are recomputed after all text is set, because the amount of
            // content changes the layout.
            view.adjustLayout();
            view.handleScrollableState();
        }

        public boolean hasFacets() {
            // False for both a null list and an empty list.
            return model.getFacets() != null && !model.getFacets().isEmpty();
        }

        public boolean hasWaypoint() {
            return model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT;
        }

        private void handleExternalProviderLayout(List<Facet> facets) {
            // Does nothing when no review or rating facet is found or no view is attached.
            ReviewRatingItem externalItem = FacetsUtil.getReviewRatingFacets(facets);
            if (externalItem != null && hasView()) {
                getView().updateExternalProviderLayout(externalItem);
            }
        }

        /**
         * Shows the gas prices of the POI when available.
         * @param facets list of facets
         * @param view POI detail view
         */
        private void showGasPrices(List<Facet> facets, POIDetailView view) {
            for (Facet facet : facets) {
                // The expected data shape is {"price":[{"gas_type":..., "price":{"value":...,
                // "symbol":...}}]}. Facets of other types, with null data, or without a "price"
                // key are skipped, and the search goes on.
                if ("GAS_PRICES".equals(facet.getType())) {
                    if (facet.getFacetData() != null) {
                        try {
                            JSONObject object = new JSONObject(facet.getFacetData());
                            if (object.has(PRICE_TAG)) {
                                JSONArray priceArray = object.getJSONArray(PRICE_TAG);
                                int priceCount = priceArray.length();
                                for (int i = 0; i < priceCount; i++) {
                                    JSONObject priceObject = priceArray.getJSONObject(i);
                                    String gasType = priceObject.getString("gas_type");
                                    JSONObject priceInfo = priceObject.getJSONObject("price");
                                    String currency = priceInfo.getString("value");
                                    // The value is rounded to two decimals. Example: gas_type
                                    // "Regular", symbol "$", value "3.459" gives "Regular: $3.46".
                                    currency = String.format("%.2f", Float.valueOf(currency));
                                    String symbol = priceInfo.getString("symbol");
                                    // Only Regular, Plus, Premium and Diesel are matched, ignoring
                                    // case. The label keeps the type text as received. Other types
                                    // are dropped.
                                    if ("Regular".equalsIgnoreCase(gasType)) {
                                        view.setRegularGasPrice(gasType + ": " + symbol + currency);
                                    } else if ("Plus".equalsIgnoreCase(gasType)) {
                                        view.setPlusGasPrice(gasType + ": " + symbol + currency);
                                    } else if ("Premium".equalsIgnoreCase(gasType)) {
                                        view.setPremiumGasPrice(gasType + ": " + symbol + currency);
                                    } else if ("Diesel".equalsIgnoreCase(gasType)) {
                                        view.setDieselGasPrice(gasType + ": " + symbol + currency);
                                    }
                                }
                                // Stops after the first GAS_PRICES facet that has a price array,
                                // so later gas facets never override it.
                                break;
                            }
                        } catch (JSONException e) {
                            TnLog.log(LogEnum.LogPriority.warn, LahainaUtils.class, "parse price failed.", e);
                        }
                    }
                }
            }
        }

        /**
         * Sets the POI as user's favorite target.
         */
        public void like() {
            // Analytics settings are filled in before the toggle: the trigger, the display screen,
            // and the distance in miles of the first route, or 0 when no routes exist yet.
            LogshedManager.getInstance().getLogshedAddFavoriteSettings()
                    .setTrigger(AddFavoriteLog.AddFavoriteTrigger.PLACE_DETAILS);
            LogshedManager.getInstance().getLogshedAddFavoriteSettings()
                    .setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen.PLACE_DETAILS);
            LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDistance((model.getmRoutes() != null) ? DistanceUtil
                    .convertMeter2Mile(model.getmRoutes()
                            .get(0).getRouteInfo().getTravelDistanceInMeters()) : 0);
            // The favorite toggle is asynchronous. Its callback refreshes the heart icon only if a
            // view is still attached when it completes.
            SPIService.getSPIService().toggleFavorite(model.getEntity(),
                    FacetsUtil.getReviewRatingFacetFromList(model.getFacets()), () -> {
                        POIDetailView view = getView();
                        if (view != null) {
                            view.updateFavoriteImage();
                        }
                    });
        }

        private Rect getMapRectForShowingRoutes() {
            // Built once from the map view and cached in the field.
            if (mapRectForShowingRoutes == null) {
                mapRectForShowingRoutes = LahainaUtils.
                        getMapRectForShowingRoutes(55, mapview);
            }

            return mapRectForShowingRoutes;
        }

        private void calculateRouteWithWayPoint() {
            logger.debug(" calculateRouteWithWayPoint ");
            // Removes the previous waypoint marker so that repeated calls do not stack markers.
            if (wayPointAnnotation != null) {
                mapview.removeAnnotationFromMap(Presenter.this, wayPointAnnotation);
            }

            // The request asks for one route from the last destination, with the POI's nav
            // location as its single waypoint. Nothing is requested when there is no last
            // destination.
            ArrayList<Location> lastWayPoint = new ArrayList<>();
			Location newPoint = new Location();
			newPoint.setLatLon(EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon());
			lastWayPoint.add(newPoint);

			Entity lastDestination = getSPIService().getLastDestination();
			if (lastDestination != null) {
                setLogshedTriggerToRouteRequest();
				SPIService.getSPIService().getDirectionsWithWayPoint(lastDestination, 1, lastWayPoint, false,
                        (directions, code, message) -> {
                    // The callback can arrive after the page is torn down. Failure is handled
                    // before the view check, so routeCalculationFailed is set even when no view is
                    // attached.
                    if (mapview == null) {
                        return;
                    }

                    if (directions == null) {
						logger.debug("Cannot get Route 4");
                        handleRouteCalculationFailed();
						return;
					}
                    if (getView() == null) {
                        return;
                    }

					// Stored so that the center-route button and addWayPoint can reuse these legs
					// and this request id.
					model.setmRoutes((List<Route>) directions.get(ROUTES_TAG));
					model.setRequestId((String) directions.get(ROUTE_REQUEST_TAG));

					mapview.removeDestinationAnnotation(Presenter.this);
					mapview.setWidgets(Presenter.this, new WidgetSetting(MapWidget.MW_CURRENTSTREET, false));
					// The regular destination marker is replaced by a waypoint marker at the POI.
					wayPointAnnotation = mapview.createAnnotation(
							Presenter.this,
							"",
                            EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(),
							false,
							R.drawable.nav_alert_dest_icon,
							R.drawable.nav_alert_dest_icon);
					mapview.addAnnotationToMap(Presenter.this, wayPointAnnotation);


                    // A faded marker is placed at the current trip's destination, which the
                    // NavPanel model provides.
                    NavPanelModel navPanelModel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
                    if (navPanelModel != null) {
                        destinationAnnotation = mapview.createAnnotation(
                                Presenter.this,
                                "",
                                EntityUtil.getNavLocationForEntity(navPanelModel.getEntity()).getLatLon(),
                                false,
                                R.drawable.destination_annotation_fade,
                                R.drawable.destination_annotation_fade);
                    }
                    mapview.addAnnotationToMap(Presenter.this, destinationAnnotation);

                    //Draw the combined routes
                    if (!(model.getmRoutes() == null || model.getmRoutes().isEmpty())) {
                        // Both legs are merged into one Route by concatenating their paths. The
                        // list to draw is the current route (if any), then the combined route
                        // twice. highwayIds runs in parallel: [0] for the first entry and the
                        // second list for both combined entries. Example: two legs that both have
                        // paths give [[0],[0,1],[0,1]].
                        List<Route> routes = new ArrayList<>();
                        Route combinedRouteFirst = new Route();
                        ArrayList<ArrayList<Integer>> highwayIds = new ArrayList<>();
                        ArrayList<Integer> firstRouteHighwayId = new ArrayList<>();
                        firstRouteHighwayId.add(0);
                        ArrayList<Integer> secondRoutehighwayId = new ArrayList<>();

                        ArrayList<Path> paths = model.getmRoutes().get(0).getPaths();
                        if (paths != null) {
                            logger.debug("JW Add first route {}", paths.size());
                            for (Path path : paths) {
                                combinedRouteFirst.addPath(path);
                            }
                            secondRoutehighwayId.add(0);
                        }

                        if (model.getmRoutes().size() > 1) {
                            paths = model.getmRoutes().get(1).getPaths();
                            if (paths != null) {
                                logger.debug("JW Add secod route {}", paths.size());
                                for (Path path : paths) {
                                    combinedRouteFirst.addPath(path);
                                }
                            }
                            secondRoutehighwayId.add(1);
                        }
                        logger.debug("JW Add secod route {}", combinedRouteFirst.getPaths().size());
                        if (navPanelModel != null) {
                            routes.add(navPanelModel.getRoute());  //Current Route
                        }
                        routes.add(combinedRouteFirst);
                        routes.add(combinedRouteFirst);
                        highwayIds.add(firstRouteHighwayId);
                        highwayIds.add(secondRoutehighwayId);
                        highwayIds.add(secondRoutehighwayId);
                        mapview.showRoutesOnMapWithIndexes(this, routes, 0,
                                getMapRectForShowingRoutes(), highwayIds);
                        if (getView() != null) {
                            // The distance shown comes from the first leg only.
                            String distance = LahainaUtils.getDistance(model.getmRoutes().get(0));

                            // etaDiff is the detour cost in seconds: the legs' travel plus delay
                            // minus the current route's travel plus delay. Example: legs 600+60
                            // and 900+40 sum to 1600, the current route is 1200+100=1300, so
                            // etaDiff is 300. It stays 0 when no NavPanel model exists.
                            int etaDiff = 0;
                            if (navPanelModel != null) {
                                if (model.getmRoutes().size() > 1) {
                                    logger.debug("JW First route ETA {}", model.getmRoutes().get(0).getRouteInfo().getTravelTimeInSeconds() + model.getmRoutes().get(0).getRouteInfo().getTrafficDelayInSeconds());
                                    logger.debug("JW Second route ETA {}", model.getmRoutes().get(1).getRouteInfo().getTravelTimeInSeconds() + model.getmRoutes().get(1).getRouteInfo().getTrafficDelayInSeconds());
                                    logger.debug("JW Current route ETA {}", navPanelModel.getRoute().getRouteInfo().getTravelTimeInSeconds() + navPanelModel.getRoute().getRouteInfo().getTrafficDelayInSeconds());
                                    etaDiff = model.getmRoutes().get(0).getRouteInfo().getTravelTimeInSeconds() +
                                            model.getmRoutes().get(0).getRouteInfo().getTrafficDelayInSeconds() +
                                            model.getmRoutes().get(1).getRouteInfo().getTravelTimeInSeconds() +
                                            model.getmRoutes().get(1).getRouteInfo().getTrafficDelayInSeconds() -
                                            navPanelModel.getRoute().getRouteInfo().getTravelTimeInSeconds() -
                                            navPanelModel.getRoute().getRouteInfo().getTrafficDelayInSeconds();
                                } else {
                                    logger.debug("JW First route ETA {}", model.getmRoutes().get(0).getRouteInfo().getTravelTimeInSeconds() + model.getmRoutes().get(0).getRouteInfo().getTrafficDelayInSeconds());
                                    logger.debug("JW Current route ETA {}", navPanelModel.getRoute().getRouteInfo().getTravelTimeInSeconds() + navPanelModel.getRoute().getRouteInfo().getTrafficDelayInSeconds());
                                    etaDiff = model.getmRoutes().get(0).getRouteInfo().getTravelTimeInSeconds() +
                                            model.getmRoutes().get(0).getRouteInfo().getTrafficDelayInSeconds() -
                                            navPanelModel.getRoute().getRouteInfo().getTravelTimeInSeconds() -
                                            navPanelModel.getRoute().getRouteInfo().getTrafficDelayInSeconds();
                                }
                            }
                            String eta = LahainaUtils.formatDuration(etaDiff);
                            // Only a positive difference gets a "+ " prefix. Zero or negative
                            // values are shown as formatted.
                            if (etaDiff > 0) {
                                getView().setEta("+ " + eta);
                            } else {
                                getView().setEta(eta);
                            }
                            getView().setPoiDistance(distance);
                        }
                    }
                });
        	}
		}

        /**
         * Calculates route to the Poi.
         */
        private void calculateRoute() {
            // Requests a single route to the POI. On failure the view is switched to its
            // unavailable state.
            setLogshedTriggerToRouteRequest();
            getSPIService().getDirections(model.getEntity(), 1, (directions, code, message) -> {
                logger.debug("calculateRoute in POIDetail Page");
                if (directions == null) {
                    logger.debug("Cannot get Route 3");
                    handleRouteCalculationFailed();
                } else {
                    // Routes and request id are stored, and the cross-border check runs before
                    // drawing, so the alert below sees the fresh flag.
                    model.setmRoutes((List<Route>) directions.get(ROUTES_TAG));
                    model.setRequestId((String) directions.get(ROUTE_REQUEST_TAG));
                    model.checkCrossborder();
                    setupPoiInfoAndRoute();

                    // track PlaceDetails Log
                    TnLogshedLog.processPlaceDetailsLog(model.getEntity().getEntityId(), null,
                            model.getmRoutes().get(0).getRouteInfo().getTravelDistanceInMeters(), false);

                    // prompt if threshold reached and current there is none cross border route
                    if (model.isbCrossborderRoute() && !model.isbPromptCrossborderShown()) {
                        AlertsManager.getInstance().handleCrossBorder(true);
                        model.setbPromptCrossborderShown(true);
                    }
                }
            });
        }

        private void setupPoiInfoAndRoute() {
            // Captured so the delayed runnable can pass the presenter to map calls.
            Presenter presenter = this;

            // draw the destination and the routes after a short delay on the main thread
            Handler h = new Handler(Looper.getMainLooper());
            // Map drawing runs 500 ms later on the main looper, while the text below updates at
            // once. The runnable returns early if the map view was cleaned up in the meantime.
            h.postDelayed(() -> {
                if (mapview == null) {
                    // The map view might be cleaned up when we get here
                    return;
                }
                // Draw route on map.
                destinationAnnotation = mapview.createAnnotation(
                        presenter,
                        "",
                        EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(),
                        false,
                        R.drawable.destination_annotation_fade,
                        R.drawable.destination_annotation_fade);

                mapview.addAnnotationToMap(presenter, destinationAnnotation);

                mapview.showRoutesOnMap(presenter, model.getmRoutes(), 0,
                        getMapRectForShowingRoutes());
            }, 500);

            // Show route information.
            if (hasView()) {
                // Reads the first route, so routes must be non-empty here. Both callers reach this
                // point only with routes present.
                String distance = LahainaUtils.getDistance(model.getmRoutes().get(0));
                String eta = LahainaUtils.getEta(model.getmRoutes().get(0));

                POIDetailView view = getView();
                view.setEta(eta);
                view.setPoiDistance(distance);
                // Re-enables the drive button and routes, undoing onInit's disableRoutes once
                // route data is shown.
                view.enableDriveButton();
                view.adjustLayout();
                view.handleScrollableState();
                view.enableRoutes();
            }
        }

        private void setLogshedTriggerToRouteRequest() {
            // Tags the next route request as ROUTE_REQUEST for analytics. It is called before each
            // directions request.
            LogshedManager.getInstance().getLogshedRouteSettings()
                    .setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        }

        /**
         * Requests routes to the Poi and opens the route selection page.
         */
        public void route() {
            // Asks for up to 3 alternatives and opens RouteSelection with them.
            logger.debug("JW Make the routes request {} routeCalculationFailed= {}", routeRequestInProgress, routeCalculationFailed);
            // A tap while a request is pending is ignored, unless routeCalculationFailed is set,
            // in which case a new request starts.
            if (routeRequestInProgress && !routeCalculationFailed) {
                return;
            }
            routeRequestInProgress = true;

            setLogshedTriggerToRouteRequest();

            getSPIService().getDirections(model.getEntity(), 3, (directions, code, message) -> {
                // Cleared on every response, before the page check, so later taps are accepted
                // even when this response is dropped.
                routeRequestInProgress = false;

                // The response is dropped when POIDetails is no longer the dispatched page, for
                // example after the user leaves.
                if (!getPageManager().isPageDispatched("POIDetails")) {
                    return;
                }

                if (directions == null) {
                    logger.debug("Cannot get Route 5");
                    handleRouteCalculationFailed();
                } else {
                    List<Route> list = (List<Route>) directions.get(ROUTES_TAG);
                    // This local model shadows the screen's model, which is why the outer one is
                    // reached through POIDetailsScreen.this.
                    RouteSelectionModel model = new RouteSelectionModel(list,
                            POIDetailsScreen.this.model.getEntity(),
                            (String) directions.get(ROUTE_REQUEST_TAG), null, false,
                            POIDetailsScreen.this.model.getFacets());
                    getPageManager().push("RouteSelection", model);
                }
            });
        }

        /**
         * Handles a failed route request.
         */
        private void handleRouteCalculationFailed() {
            // Setting this flag blocks onDriveTo and lets route() start a new request even while
            // one is marked in progress. The view shows a 5-second toast and unavailable ETA, and
            // disables routes and the drive button.
            routeCalculationFailed = true;
            POIDetailView view = getView();
            if (view != null){
                view.showDashBoardToast(
                        TnApplication.application.getResources().getString(R.string.route_error_default),
                        (long) TimeUnit.SECONDS.toMillis(5));
                view.disableRoutes();
                view.setEta(TnApplication.application.getString(R.string.eta_unavaiable));
                view.disableDriveButton();
            }
        }

        /**
         * Calls the POI.
         */
        public void call() {
            // Hands the entity to SPIService to place the call.
            SPIService.getSPIService().callPoi(model.getEntity());

        }

        // Used to start nav when 'drive' btn is clicked.
        private void driveTo() {
            logger.debug(getClass().getName() + " Drive Clicked ");

            // Only one NavPanel push per page visit. The flag is set before checking route data,
            // so a failed attempt also blocks retries until the next transition.
            if (isNavSessionStarted) {
                return;
            }
            isNavSessionStarted = true;

            NavPanelModel naviModel = null;

            // A nav model is built only when both routes and a request id exist.
            if (model.getmRoutes() != null && model.getRequestId() != null) {
                naviModel = new NavPanelModel(model.getmRoutes().get(0),
                        model.getEntity(), model.getRequestId(), 0, model.getFacets());
            }

            // If the request id is missing but routes exist (and the map view is present), the
            // routes are removed from the map and NavPanel is pushed with a null model. With no
            // routes, nothing is pushed.
            if (model.getmRoutes() == null || model.getRequestId() == null) {

                if (mapview != null) {
                    if (model.getmRoutes() != null) {
                        mapview.removeRoutesOnMap(Presenter.this, model.getmRoutes());
                        removeCenterPoiButtons();
                        getPageManager().push("NavPanel", naviModel);
                    }
                }

            } else {
                removeCenterPoiButtons();
                getPageManager().push("NavPanel", naviModel);
            }
        }

        // Used to add waypoint when 'drive' btn is clicked.
        private void addWayPoint() {
            // Clears the waypoint marker, then requests the same waypoint route as
            // calculateRouteWithWayPoint and starts navigation with the new legs.
            if (wayPointAnnotation != null && mapview != null) {
                mapview.removeAnnotationFromMap(Presenter.this, wayPointAnnotation);
            }
			ArrayList<Location> lastWayPoint = new ArrayList<>();
			Location newPoint = new Location();
			newPoint.setLatLon(EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon());
			lastWayPoint.add(newPoint);

			logger.debug(getClass().getName() + " Add way point and Drive ");
			// The location manager's route is set to null with zeros before the new request.
			TnLocationManager.getInstance().setRoute(null, 0, 0, 0, 0);

			Entity lastDestination = SPIService.getSPIService().getLastDestination();
			if (lastDestination != null) {
                setLogshedTriggerToRouteRequest();
                SPIService.getSPIService().getDirectionsWithWayPoint(lastDestination, 1, lastWayPoint, false,
						(directions, code, message) -> {
                    // A failure shows the server message when there is one, otherwise a network
                    // error. routeCalculationFailed is not set on this path.
                    if (directions == null || mapview == null) {
						if (message != null && !message.isEmpty()) {
							showError(message);
						} else {
							showNetworkError();
						}
						return;
					}

					model.setmRoutes((List<Route>) directions.get(ROUTES_TAG));
					model.setRequestId((String) directions.get(ROUTE_REQUEST_TAG));

					// The first leg leads to the POI. The optional second leg continues to the
					// last destination.
					Route lastRoute = model.getmRoutes().get(0);
					mapview.removeDestinationAnnotation(Presenter.this);

                    NavPanelModel navPanelModel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
                    if (navPanelModel != null) {
                        // The running navigation is exited before the new NavPanel is pushed with
                        // both legs, the last destination, the request id and the POI entity.
                        navPanelModel.exitNavigation();
                    }

					Route secondRoute = null;
					if (model.getmRoutes().size() > 1) {
						secondRoute = model.getmRoutes().get(1);
					}
                    removeCenterPoiButtons();
					getPageManager().push("NavPanel",
							new NavPanelModel(lastRoute, secondRoute, lastDestination,
                                    model.getRequestId(), model.getEntity(),
                                    0));

				});
			}
		}


        /**
         * Starts navigation to the POI, or adds it as a way point.
         */
        public void onDriveTo() {
            // Does nothing after a failed route calculation. Otherwise it removes the destination
            // marker and dispatches by intent. Intents other than DETAIL and ADD_WAY_POINT only
            // lose the marker.
            if (!routeCalculationFailed) {
                if (destinationAnnotation != null && mapview != null) {
                    mapview.removeAnnotationFromMap(Presenter.this, destinationAnnotation);
                }
                if (model.getDetailModel() == DetailModel.Intent.DETAIL) {
                    driveTo();
                } else if (model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT) {
                    addWayPoint();
                }
            }
        }

        private void removeCenterPoiButtons() {
            // Both center buttons are hidden before leaving for navigation or closing the page.
            if (mapview != null) {
                mapview.setWidgets(Presenter.this, new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, false),
                                   new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, false));
            }
        }

        /**
         * Goes back to the previous page.
         */
        public void onBack() {
            // Runs only when setTransitionFlag returns true. It sets the favorites analytics
            // trigger, drops the waypoint reference and pops one page.
            if (setTransitionFlag()) {
                LogshedManager.getInstance().getLogshedFavoritesSettings()
                        .setTrigger(FavoritesLog.FavoritesTrigger.PLACE_DETAILS);
                wayPointAnnotation = null;
                getPageManager().pop();
            }
        }

        /**
         * Closes the page, going back to the Dashboard or to the navigation panel.
         */
        public void onClose() {
            if (setTransitionFlag()) {
                removeCenterPoiButtons();
                // DETAIL returns to Dashboard. ADD_WAY_POINT returns to the running NavPanel trip
                // and drops the waypoint reference.
                if (model.getDetailModel() == DetailModel.Intent.DETAIL) {
                    getPageManager().clearTop("Dashboard");
                } else if (model.getDetailModel() == DetailModel.Intent.ADD_WAY_POINT) {
                    if (wayPointAnnotation != null) {
                        wayPointAnnotation = null;
                    }
                    getPageManager().clearTop("NavPanel");
                }
            }
        }

        /**
         * Handles the hardware back button.
         * @return the result of the default handling
         */
        @Override
        public boolean onHardBackButton() {
            // Sets the same favorites trigger as onBack before the default back handling.
            LogshedManager.getInstance().getLogshedFavoritesSettings()
                    .setTrigger(FavoritesLog.FavoritesTrigger.PLACE_DETAILS);
            return super.onHardBackButton();
        }

        public void setCenterOnRouteResources(int centerRouteButtonUpRes,
                                              int centerRouteButtonDownRes) {
            // setCenterOnRouteResources and setCenterOnPoiResources forward the view's button and
            // marker resources to the map, and are ignored while no map view exists.
            if (mapview != null) {
                mapview.setCenterOnRouteResources(this, centerRouteButtonUpRes, centerRouteButtonDownRes);
            }
        }

        public void setCenterOnPoiResources(int centerPoiButtonUpRes,
                                            int centerPoiButtonDownRes,
                                            int poiAnnotationRes) {
            if (mapview != null) {
                mapview.setCenterOnPoiResources(this, centerPoiButtonUpRes, centerPoiButtonDownRes,
                        poiAnnotationRes);
            }
        }

        public boolean isCallable() {
            // Decided from the entity's phone number by LahainaUtils.isCallable.
            return LahainaUtils.isCallable(model.getEntity().getPhoneNumber());

        }

        public boolean isFavorite() {
            // Decided by LahainaUtils.isInFavorite for this entity, and read by the view to pick
            // the favorite state.
            return LahainaUtils.isInFavorite(model.getEntity());
        }
    }
}
