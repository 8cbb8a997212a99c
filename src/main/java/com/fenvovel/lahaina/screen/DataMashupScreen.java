/*
 * Drives the place-details page. A Dagger module supplies a Presenter for DataMashupView, which
 * configures the map when it is initialised. When the transition completes, the presenter either
 * waits for the model's address validation or reuses its result, then fills in the place details
 * and requests directions. Route results are kept in the model, where they drive the map drawing,
 * ETA and distance, and later feed navigation, route selection or destination replacement through
 * PageManager and SPIService. A static hasReturn flag is set by goBack and cleared by onInit;
 * while it is set, queued view updates are skipped.
 */
package com.fenvovel.lahaina.screen;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.ErrorManager;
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
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.view.DataMashupView;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;

import dagger.Provides;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@WithModule(DataMashupScreen.Module.class)
@Layout(R.layout.data_mashup)
public class DataMashupScreen extends Screen
{
    /**
     * Key in SPIService result maps under which the List of Route objects arrives; it is read by
     * calculateRoute, onRouteButtonClick and replaceDestination.
     */
    private static final String ROUTES_TAG = "routes";

    /**
     * Key for the request id string that comes with the routes; doNavigation needs both the id and
     * the routes before it can push a NavPanel.
     */
    private static final String ROUTE_REQUEST_TAG = "routeRequestId";

    /**
     * Static, so every instance of this screen shares it; while it is true, updateViewDelegate
     * leaves the view alone.
     */
    private static boolean hasReturn;

    /**
     * Package-private so that NavPanelClickListener can read the routes, request id and entity
     * through presenter.screen.
     */
    DataMashupModel model;

    public DataMashupScreen(DataMashupModel model)
    {
        this.model = model;
    }

    /**
     * Non-static inner class, so the module, and each Presenter it creates, is tied to this screen
     * and its model.
     */
    @dagger.Module(injects = DataMashupView.class, addsTo = LahainaModule.class, library = true)
    public class Module
    {
        @Provides
        Presenter providePresenter()
        {
            return new Presenter();
        }
    }

    /**
     * Holds only the cached route rectangle itself; routes, entity and flags all live in the
     * enclosing model, so a new Presenter reuses routes that were already computed.
     */
    public class Presenter extends LahainaPresenter<DataMashupView>
    {
        /**
         * The enclosing screen, reachable from listeners declared outside this class.
         */
        final DataMashupScreen screen = DataMashupScreen.this;

        private Rect mapRectForShowingRoutes;

        @Override
        public void onInit(Bundle savedInstanceState)
        {
            // Without a view, hasReturn stays as it is and the map is left unconfigured.
            if(!hasView())
            {
                return;
            }
            // Re-arms updateViewDelegate after an earlier goBack set the shared flag.
            hasReturn = false;

            View view = (View)getView();
            logger.debug("JW view: {}, {}, {}",view.getWidth(),view.getHeight(),view.getVisibility());

            resetTransitionFlag();
            unlockOperation();

            // Go and routes stay disabled, with the "calculating" ETA text, until updateRouteInfo
            // enables them or routeCallbackError reports a failure.
            getView().disableGoAndRoutes(true);

            getView().setEta(TnApplication.application.getResources().getString(R.string.route_calculating));

            mapview.setMapVisibility(this, true);
            // Of the map widgets, only center-on-POI starts visible; each center button's click
            // handler hides it and shows the other one.
            mapview.setWidgets(this,new WidgetSetting(MapWidget.MW_CENTERMAP_BTN, false),
                new WidgetSetting(MapWidget.MW_CURRENTSTREET, false),
                new WidgetSetting(MapWidget.MW_ZOOMIN_BTN, false),
                new WidgetSetting(MapWidget.MW_ZOOMOUT_BTN, false),
                new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, true));

            mapview.showAvatar(this);
            mapview.setStaticMapMode(this);

            mapview.setMapEventListener(this, new MapEventAdapter()
            {
                @Override
                public void onWidgetClicked(MapWidget widget)
                {
                    if(widget == MapWidget.MW_CENTERPOI_BTN)
                    {
                        onClickCenterPoiButton();
                    }
                    else if(widget == MapWidget.MW_CENTERROUTE_BTN)
                    {
                        onClickCenterRouteButton();
                    }
                }

                @Override
                public void onMapClicked(LatLon pos)
                {
                    super.onMapClicked(pos);
                    // Recentres on a tapped point only when the view allows map clicks and the map
                    // is in pan-and-zoom mode.
                    if(hasView() && getView().isMapClickEnabled() && mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.panAndZoom)
                    {
                        mapview.moveTo(Presenter.this, pos);
                    }
                }
            });

            updateView();
        }

        private void updateView()
        {
            // Posting to the main looper lets validation and route callbacks ask for a refresh
            // from any thread; the refresh runs after the current message finishes.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateViewDelegate();
                }
            });
        }

        @Override
        public void setCursorPattern(LayoutUpdateManager.CursorPattern cursorPattern)
        {
            super.setCursorPattern(cursorPattern);
        }

        public void resetCursorPattern()
        {
            // CP_C is the cursor pattern restored every time the transition completes.
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
        }

        @Override
        protected void onTransitionCompleted()
        {
            logger.debug("JW Validate onTransitionCompleted");
            super.onTransitionCompleted();

            resetCursorPattern();

            // Logging triggers are set before any route request this method can start.
            LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.DATAMASHUP);
            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);
            setLoghsedTriggerToRouteRequest();

            // If validation is still pending, the listener continues the flow only when
            // PageManager's mode equals "VIDEO_MODE". In any other mode the result is ignored and
            // no route is calculated from this call.
            if(!model.validator.isValidationDone())
            {
                model.validator.setValidationListener(new AddressValidator.ValidationListener()
                {

                    @Override
                    public void onValidationDone(AddressValidator validator)
                    {
                        if((PageManager.getPageManager().getMode().equals("VIDEO_MODE")))
                        {
                            if((validator.isValidAddress()) && (validator.getValidEntity() != null))
                            {
                                // The validated entity replaces the model's entity only when the
                                // address is valid and the entity is non-null. Facets are replaced
                                // only when the validator has some, so existing facets are kept
                                // otherwise.
                                model.setEntity(validator.getValidEntity());
                                if(validator.getFacets() != null)
                                {
                                    model.setFacets(validator.getFacets());
                                }
                            }
                            updateView();
                            calculateRoute();
                            logger.debug("JW Validator VPM setValidationListener(null)");
                        }
                        // One-shot listener: it removes itself after the first result, whatever
                        // the mode.
                        model.validator.setValidationListener(null);
                    }
                });

                // Avoids starting a second validation when one is already running; the listener
                // set above still receives that run's result.
                if(!model.validator.isValidationInProcess())
                {
                    model.validator.validate();
                }
            }
            else
            {
                updateView();
                calculateRoute();
                // The flag is cleared before doNavigation so that a later transition does not
                // start navigation again. doNavigation runs straight after calculateRoute issues
                // its request, so it only sees routes the model already holds.
                if(model.isReplaceNavigation())
                {
                    model.setReplaceNavigation(false);
                    doNavigation();
                }
            }
        }

        public void onClickCenterRouteButton()
        {
            // Does nothing until routes exist; afterwards the route widget is hidden and the POI
            // widget shown.
            if(model.getmRoutes() != null)
            {
                mapview.showRoutesOnMap(this, model.getmRoutes(), 0, getMapRectForShowingRoutes());
                mapview.setWidgets(this,new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, false),
                    new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, true));
            }
        }

        public void onClickCenterPoiButton()
        {
            if(model.getEntity() != null)
            {
                // Centres on the entity's navigation location, which is looked up separately for
                // latitude and longitude.
                mapview.moveTo(this, EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon().getLat(),
                    EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon().getLon());
                mapview.setWidgets(this,new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, false),
                    new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, true));
            }
        }

        private void updateViewDelegate()
        {
            // Skipped once goBack has set hasReturn, so a refresh queued before leaving does not
            // touch a page that is being popped.
            if(hasView() && !hasReturn)
            {
                DataMashupView dmView = (DataMashupView)getView();
                // The progress bar stays visible until validation completes.
                dmView.showProgressBar(!(model.validator.isValidationDone()));
                // From here on, the model entity must be non-null; only its address may be
                // missing.
                logger.debug("JW UpdateView {} {}", model.name,
                    model.getEntity().getAddress() != null ? model.getEntity().getAddress().getState() : null);
                if(model.validator.isValidationDone())
                {
                    // A validated entity with neither an address nor a rooftop geocode gets only
                    // its name, plus a "Location does not exist" error. Otherwise the full details
                    // and the favorite state are filled in.
                    if((model.getEntity().getAddress() == null) && (model.getEntity().getRooftopGeocode() == null))
                    {
                        dmView.setPoiNameTV(model.getEntity().getName());
                        ErrorManager.getErrorManager().showError("Location does not exist");
                    }
                    else
                    {
                        setPOIInformation();
                        dmView.updateFavoriteImage(model.validator.isValidAddress(), LahainaUtils.isInFavorite(model.getEntity()));
                    }
                }
                else
                {
                    // While validation is pending, both flags are passed as false.
                    dmView.updateFavoriteImage(false, false);
                }
                // The call button state is set whatever the validation state, using the same check
                // that call applies.
                dmView.setCallButton(LahainaUtils.isCallable(LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model
                    .getEntity().getPhoneNumber())));
                dmView.disableRouteButton(true);
                dmView.setCenterPoiAndRouteResources();
            }
        }

        /**
         * Calculate and draw routes.
         */
        public void calculateRoute()
        {
            // navDestination only changes the log lines and the argument passed to
            // updateRouteInfo; both request branches below ask for directions to the model entity.
            Entity destination = model.getEntity();
            Entity navDestination = null;
            if(NavGuidanceService.isInNavigationMode())
            {
                navDestination = NavGuidanceService.getDestination();
            }
            if(!hasView())
            {
                return;
            }
            // Routes stored earlier are reused without a new request. The cross-border prompt is
            // shown at most once, because the model flag is set as soon as it appears. Passing
            // true delays the drawing.
            if(model.getmRoutes() != null)
            {
                if(!model.isbPromptCrossborderShown() && model.isbCrossborderRoute())
                {
                    AlertsManager.getInstance().handleCrossBorder(true);
                    model.setbPromptCrossborderShown(true);
                }

                updateRouteInfo(navDestination, destination, true);

                return;
            }
            logger.debug("JW DataMashupScreen routeTo destination =  {}", navDestination);

            // A final copy is needed so the anonymous callback can capture it.
            final Entity finalNavDestination = navDestination;

            @SuppressWarnings("rawtypes")
            final SPIService.TaskCompletedCallback routeCalculated = new SPIService.TaskCompletedCallback()
            {
                @SuppressWarnings({"unchecked"})
                @Override
                public void onTaskCompleted(Map<String, Object> results, int status, String status_msg)
                {
                    // If the view is gone, results are dropped without being stored, so the next
                    // calculateRoute sends the request again.
                    if(!hasView())
                    {
                        logger.debug("DataMashupScreen doesn't have view");
                        return;
                    }
                    logger.debug("JW DataMashupScreen routeCalculated  {}", results);
                    if(results == null)
                    {
                        // No routes
                        routeCallbackError(status_msg);
                    }
                    else
                    {
                        logger.debug("DataMashupScreen   route was calculated ");

                        List<Route> routes = (List<Route>)results.get(ROUTES_TAG);

                        // Routes and request id are stored before checkCrossborder and
                        // updateRouteInfo, which read them back from the model.
                        model.setmRoutes(routes);
                        model.setRequestId((String)results.get(ROUTE_REQUEST_TAG));
                        model.checkCrossborder();

                        // Passing false draws the new routes immediately.
                        updateRouteInfo(finalNavDestination, destination, false);
                    }
                }
            };
            setLoghsedTriggerToRouteRequest();
            if(navDestination == null)
            {
                logger.debug("DataMashupScreen no navigation currently");
                SPIService.getSPIService().getDirections(destination, 1, routeCalculated);
            }
            else
            {
                logger.debug("JW DataMashupScreen Navigation in progress - calculate route to entity");
                SPIService.getSPIService().getDirections(destination, 1, routeCalculated);
            }

        }

        private void updateRouteInfo(Entity navDestination, Entity destination, boolean bShowRoute)
        {
            // In both branches the pin is placed at the destination's navigation location, with an
            // empty title.
            GLMapAnnotation pin = null;
            if(navDestination == null)
            {
                pin = mapview.createAnnotation(this, "", EntityUtil.getNavLocationForEntity(destination).getLatLon(), false,
                    R.drawable.icon_map_location, R.drawable.icon_map_location);
                mapview.addAnnotationToMap(this, pin);
            }
            else
            {
                pin = mapview.createAnnotation(this, "", EntityUtil.getNavLocationForEntity(destination).getLatLon(), false,
                    R.drawable.icon_map_location, R.drawable.icon_map_location);
                mapview.addAnnotationToMap(this, pin);
            }

            if(bShowRoute)
            {
                // token captures the presenter, since this inside the Runnable would refer to the
                // Runnable itself.
                final Presenter token = this;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    public void run()
                    {
                        mapview.showRoutesOnMap(token, model.getmRoutes(), 0, getMapRectForShowingRoutes());

                    }
                }, 1000);
            }
            else
            {
                mapview.showRoutesOnMap(this, model.getmRoutes(), 0, getMapRectForShowingRoutes());
            }

            if(getView() != null)
            {
                // Reads the first route, so the model's route list must be non-empty here.
                // Distance and ETA are computed before the post and captured as finals.
                final String dist = LahainaUtils.getDistance(model.getmRoutes().get(0));
                final String duration = LahainaUtils.getEta(model.getmRoutes().get(0));

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Re-checked because the view may be gone by the time the posted task
                        // runs.
                        if(hasView())
                        {
                            getView().enableGoAndRoutes();
                            getView().setEta(duration);
                            getView().setDistance(dist);
                            // On the cached-route path calculateRoute has already shown the prompt
                            // and set the flag, so the prompt appears only once. On the fresh path
                            // this is the first check after checkCrossborder.
                            if(!model.isbPromptCrossborderShown() && model.isbCrossborderRoute())
                            {
                                AlertsManager.getInstance().handleCrossBorder(true);
                                model.setbPromptCrossborderShown(true);
                            }
                        }
                    }
                });
            }
        }

        private void routeCallbackError(String status_msg)
        {
            logger.debug("DataMashupScreen No calculateRoute available ");
            // Calls getView without a null check, so every caller must first make sure a view
            // exists.
            getView().disableGoAndRoutes(false);
            getView().setEta(TnApplication.application.getResources().getString(R.string.route_empty_eta));
            // A non-empty status message gives the "no route" error; null or "" gives the network
            // error instead.
            if((status_msg != null) && (!status_msg.isEmpty()))
            {
                ErrorManager.getErrorManager().showError(TnApplication.application.getString(R.string.no_route_available));
            }
            else
            {
                ErrorManager.getErrorManager().networkError();
            }
        }

        private void handleRouteClickError()
        {
            DataMashupView dataMashupView = getView();
            if(dataMashupView != null)
            {
                // The toast is shown for 5000 ms.
                dataMashupView.showToast(TnApplication.application.getResources().getString(R.string.no_route_available),
                    TimeUnit.SECONDS.toMillis(5));
            }
        }

        public void onClose()
        {
            PageManager.getPageManager().pop();
        }

        public void onDriveClick()
        {
            doNavigation();
        }

        /**
         * Three cases. No NavPanel model, or no old destination: a new NavPanel is pushed.
         * Navigation has already arrived: the destination is replaced directly. Navigation is
         * active: a confirmation dialog calls replaceDestination.
         */
        private void doNavigation()
        {
            NavPanelModel navModel = (NavPanelModel)PageManager.getPageManager().getModel("NavPanel");
            Entity oldDest = null;
            if(navModel != null)
            {
                oldDest = navModel.getEntity();
            }
            // navModel.isArrived is only evaluated when oldDest is non-null, which implies
            // navModel is non-null.
            if((oldDest == null) || (navModel.isArrived()))
            {
                if((navModel != null) && (navModel.isArrived()))
                {
                    replaceDestination();
                    return;
                }
                logger.debug("doNavigation New navigation");
                // Nothing is pushed until both routes and request id exist, so a tap before the
                // route result arrives has no effect.
                if((model.getmRoutes() != null) && (model.getRequestId() != null))
                {
                    // The NavPanel starts on the first route and carries the request id and facets
                    // along.
                    NavPanelModel navPanelModel = new NavPanelModel(model.getmRoutes().get(0), model.getEntity(),
                        model.getRequestId(), 0, model.getFacets());

                    PageManager.getPageManager().push("NavPanel", navPanelModel);
                }
                return;
            }

            logger.debug("doNavigation destination is not null ");
            PageManager.getPageManager().hasPage("NavPanel");
            logger.debug("doNavigation Add the popup");
            DataMashupView dataMashupView = getView();
            if(dataMashupView != null)
            {
                dataMashupView.showDialog(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        replaceDestination();
                    }
                });
            }
        }

        public void onRouteButtonClick()
        {
            // Route selection gets its own direction request, passing 3 where the other requests
            // pass 1. The results go to RouteSelectionModel and are never stored in this model.
            SPIService.TaskCompletedCallback startRouteSelectionCallback = new SPIService.TaskCompletedCallback()
            {
                @SuppressWarnings({"unchecked"})
                @Override
                public void onTaskCompleted(Map<String, Object> results, int status, String status_msg)
                {
                    if(results == null)
                    {
                        logger.debug("Cannot get Route 5");
                        handleRouteClickError();
                    }
                    else
                    {
                        List<Route> routes = (List<Route>)results.get(ROUTES_TAG);
                        // Passing the prompt-shown flag lets route selection know whether the
                        // cross-border prompt was already shown.
                        RouteSelectionModel routeSelectionModel = new RouteSelectionModel(routes, model.getEntity(),
                            (String)results.get(ROUTE_REQUEST_TAG), model.validator, model.isbPromptCrossborderShown());
                        getPageManager().push("RouteSelection", routeSelectionModel);
                    }
                }
            };

            getSPIService().getDirections(model.getEntity(), 3, startRouteSelectionCallback);
        }

        private void setLoghsedTriggerToRouteRequest()
        {
            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(com.fenvovel.scout.log.LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        }

        public void replaceDestination()
        {
            logger.debug("DataMashupScreen replaceDestination ");
            // With a NavPanel already open, a fresh route is requested and that panel's route is
            // restarted. Without one, SPIService.driveTo handles the entity.
            if(PageManager.getPageManager().hasPage("NavPanel"))
            {
                final NavPanelModel navModel = (NavPanelModel)PageManager.getPageManager().getModel("NavPanel");

                @SuppressWarnings("rawtypes")
                SPIService.TaskCompletedCallback callback = new SPIService.TaskCompletedCallback()
                {
                    @SuppressWarnings({"unchecked"})
                    @Override
                    public void onTaskCompleted(Map<String, Object> results, int status, String status_msg)
                    {
                        if(results == null)
                        {
                            // routeCallbackError needs a view, so failures are silent after the
                            // page closes.
                            if(hasView())
                            {
                                routeCallbackError(status_msg);
                            }
                        }
                        else
                        {
                            logger.debug("JW DataMashupScreen replaceDestination startNewNavigation ");
                            // Pages above NavPanel are removed before its route is restarted with
                            // the first returned route; that list must be non-empty.
                            PageManager.getPageManager().clearTop("NavPanel");
                            List<Route> routes = (List<Route>)results.get(ROUTES_TAG);
                            String requestId = (String)results.get(ROUTE_REQUEST_TAG);
                            navModel.startNewRoute(routes.get(0), model.getEntity(), requestId);
                        }
                    }
                };

                setLoghsedTriggerToRouteRequest();
                SPIService.getSPIService().getDirections(model.getEntity(), 1, false, callback);
            }
            else
            {
                SPIService.getSPIService().driveTo(model.getEntity());
            }
        }

        public void goBack()
        {
            if(!hasView())
            {
                return;
            }
            // Set before the pop so that queued updateViewDelegate runs are skipped. The
            // DataMashupManager calls then signal the return and clear any phone number received
            // from outside.
            hasReturn = true;
            PageManager.getPageManager().pop();
            DataMashupManager.getDataMashupManager().returnDataMashup();
            DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
        }

        public void call()
        {
            // The same callable check that sets the call button in updateViewDelegate.
            if(LahainaUtils.isCallable(LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model.getEntity()
                .getPhoneNumber())))
            {
                SPIService service = SPIService.getSPIService();
                service.callPoi(model.getEntity());
            }
        }

        public void favorite()
        {
            SPIService spi = SPIService.getSPIService();
            // The review-rating facet, if any, is sent along with the favorite toggle.
            spi.toggleFavorite(model.getEntity(), FacetsUtil.getReviewRatingFacetFromList(model.getFacets()), new Runnable()
            {
                @Override
                public void run()
                {
                    DataMashupView view = (DataMashupView)getView();
                    if(view != null)
                    {
                        // After a toggle, true is passed as the first argument whatever the
                        // validation state, unlike updateViewDelegate.
                        view.updateFavoriteImage(true, LahainaUtils.isInFavorite(model.getEntity()));
                    }
                }
            });
        }

        public void setMapEnabled(boolean enabled)
        {
            if(hasView())
            {
                if(mapview != null)
                {
                    mapview.setMapEnabled(enabled);
                }
            }
        }

        public void setCenterOnRouteResources(int centerRouteIcon, int centerRouteSelectedIcon)
        {
            if(mapview != null)
            {
                mapview.setCenterOnRouteResources(this, centerRouteIcon, centerRouteSelectedIcon);
            }
        }

        public void setCenterOnPoiResources(int centerIcon, int centerPoiIcon, int centerPoiSelectedIcon)
        {
            if(mapview != null)
            {
                mapview.setCenterOnPoiResources(this, centerIcon, centerPoiIcon, centerPoiSelectedIcon);
            }
        }

        public boolean hasFacets()
        {
            // False for null facets as well as for an empty list.
            return model.getFacets() != null && !model.getFacets().isEmpty();

        }

        @Override
        public boolean onHardBackButton()
        {
            // Always reports the back press as handled after goBack, which itself does nothing
            // without a view.
            goBack();
            return true;
        }

        private void setPOIInformation()
        {
            DataMashupView dmView = (DataMashupView)getView();
            // The title is the label or name, or the formatted address when that is empty, then
            // trimmed.
            String navName = AddressUtil.getLabelOrNameForEntity(model.getEntity());
            boolean entityNameIsEmpty = TextUtils.isEmpty(navName);
            navName = (entityNameIsEmpty ? AddressUtil.getFormattedAddress(model.getEntity()) : navName).trim();

            dmView.setPoiNameTV(navName);

            String street = AddressUtil.extractStreetAddress(model.getEntity());

            String city = "";
            // The street line is kept only when a name exists and differs from the trimmed street,
            // ignoring case. For example, name "12 Main St" and street "12 MAIN ST " match, so
            // only the city is shown. street is only trimmed when a name exists.
            if(!entityNameIsEmpty && !navName.equalsIgnoreCase(street.trim()))
            {
                street = WordUtil.capitalize(street.toLowerCase()) + "\n";
                city = AddressUtil.extractCityAddress(model.getEntity());
            }
            else
            {
                street = "";
                city = AddressUtil.extractCityAddress(model.getEntity());
            }

            dmView.setPoiAddressTV(street + city);

            // Review-rating layout is only updated when the model has facets.
            if(model.getFacets() != null)
            {
                handleExternalProviderLayout(model.getFacets());
            }

            // Runs after all the texts are set, so the layout and scroll state reflect the final
            // content.
            dmView.adjustLayout();
            dmView.handleScrollableState();
        }

        private void handleExternalProviderLayout(List<Facet> facets)
        {
            ReviewRatingItem review = FacetsUtil.getReviewRatingFacets(facets);
            if(review != null)
            {
                if(hasView())
                {
                    getView().updateExternalProviderLayout(review);
                }
            }
        }

        private Rect getMapRectForShowingRoutes()
        {
            // 55 is passed as the horizontal padding. The rectangle is computed on the first call
            // and reused for every later route drawing.
            int paddingHorizontal = 55;
            if(mapRectForShowingRoutes == null)
            {
                mapRectForShowingRoutes = LahainaUtils.getMapRectForShowingRoutes(paddingHorizontal, mapview);
            }
            return mapRectForShowingRoutes;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaches the validator listener so that a validation still running cannot call back into
        // this screen's presenter after destruction.
        model.validator.setValidationListener(null);
    }

}
