/*
 * Defines the route-choice screen. It holds a RouteSelectionModel with candidate routes, a
 * destination entity and a request id, and its inner Presenter drives a shared map view and a
 * RouteSelectionView. onInit sets up the map and route list, and onTransitionCompleted then draws
 * the routes after a delay and enables map taps. The user's choices go through selectRoute,
 * driveTo, back and close, which either redraw routes or hand off to the NavPanel page through the
 * page manager. The nested Module supplies a new Presenter for each injection.
 */
package com.fenvovel.lahaina.screen;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.map.MapEventAdapter;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.view.RouteSelectionView;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.EntityUtil;

import dagger.Provides;

@Layout(2131493026)
@WithModule(RouteSelectionScreen.Module.class)
public class RouteSelectionScreen extends Screen {
    /**
     * Set once at construction. The inner Presenter reads routes, entity, requestId and facets
     * from it.
     */
    private RouteSelectionModel model;
    
    public RouteSelectionScreen(RouteSelectionModel model) {
        this.model = model;
    }

    public class Presenter extends LahainaPresenter<RouteSelectionView> {
        private Rect mapRectForShowingRoutes;
        private GLMapAnnotation destinationAnnotation;
        
        /**
         * Index last chosen through selectRoute. -1 means no choice since the last transition, and
         * in that case onClickCenterRouteButton does not redraw a highlighted route.
         */
        private int currentRouteSelection = -1;
        
        @Override
        public void onTransitionCompleted() {
            super.onTransitionCompleted();

            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            // Each completed transition forgets the previous selection, so centering routes will
            // not re-highlight a stale index.
            currentRouteSelection = -1;
            
            // Show the routes on the map after a short delay.
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Runs on the main looper after 500 ms and highlights route 0 by default. The null
            // check covers a map view that is gone before it fires.
            mainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mapview == null)
                    {
                        return;
                    }
                    
                    mapview.showRoutesOnMap(Presenter.this, model.routes, 0, getMapRectForShowingRoutes());
                }
            }, 500);
            
            mapview.setMapEventListener(this, new MapEventAdapter(){
                @Override
                public void onMapClicked(LatLon loc) {
                    // Taps pan the map only while a view is attached and it reports that map
                    // clicks are enabled.
                    if(hasView() && getView().isMapClickEnabled())
                    mapview.moveTo(Presenter.this, loc);
                }
            });
        }
        
        @Override
        public void onInit(Bundle savedValue) {
            // back and close act only when setTransitionFlag succeeds, and resetting the flag here
            // lets them run once on this screen.
            resetTransitionFlag();
            RouteSelectionView view = getView();
            // With no view attached, the map is left unconfigured.
            if (view == null) {
                return;
            }
            mapview.setWidgets(this, new WidgetSetting[]{
                new WidgetSetting(MapWidget.MW_ZOOMIN_BTN, false),
                new WidgetSetting(MapWidget.MW_ZOOMOUT_BTN, false),
                new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, false),
                new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, false),
                new WidgetSetting(MapWidget.MW_CURRENTSTREET, false)
            });

            mapview.setStaticMapMode(this);
             
            view.showRoutes(model.routes);
            
            // The destination marker has an empty title and sits at the entity's rooftop geocode.
            // It is kept in a field so that driveTo and startNewRoute can remove it.
            destinationAnnotation = mapview.createAnnotation(this, "", model.entity.getRooftopGeocode(), false,
                2131231092, 2131231092);
            mapview.addAnnotationToMap(this, destinationAnnotation);
        }


        public void driveTo(final int selectedIndex) {
            // A negative index falls back to the first route, so -1 becomes 0. Callers must pass
            // an index below routes.size().
            final int newSelectedItemPosition = selectedIndex < 0 ? 0: selectedIndex;

            final NavPanelModel navModel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
            // While navigation is active, the user confirms through a dialog and the new route
            // starts only on its click. With no view, nothing happens.
            if (NavGuidanceService.isInNavigationMode()) {
                if(getView() != null) {
                    getView().showDialog(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // start the new route
                            logger.debug("RouteSelectionScreen onClick ");
                            startNewRoute(navModel, newSelectedItemPosition);
                        }});
                }
            } else {
                // If there is no nav panel, or its trip has arrived, the history is rebuilt with a
                // new NavPanel. Otherwise the live panel is reused through startNewRoute.
                if(navModel == null || navModel.isArrived()) {
                    // if not in navigation mode or destination arrived status
                    if(destinationAnnotation != null) {
                        mapview.removeAnnotationFromMap(this, destinationAnnotation);
                    } 
                    removeCenterPoiButtons();
                    NavPanelModel newNavPanelModel = new NavPanelModel(model.routes.get(newSelectedItemPosition), model.entity, model.requestId, newSelectedItemPosition, model.getFacets());
                    // The history is popped back to Dashboard before NavPanel is pushed, so
                    // NavPanel sits directly above Dashboard.
                    History newHistory = getPageManager().getHistory().buildUpon().popTo(new PageModel("Dashboard")).push(new PageModel("NavPanel", newNavPanelModel)).build();
                    getPageManager().dispatchHistory(newHistory, 1);
                } else {
                    startNewRoute(navModel, newSelectedItemPosition);
                }
            }

        }       

        /**
         * Requires a non-null navModel. Pages are cleared back to NavPanel before the existing
         * panel model switches to the chosen route.
         */
        private void startNewRoute(NavPanelModel navModel, int newSelectedItemPosition) {
            if(destinationAnnotation != null) {
                mapview.removeAnnotationFromMap(this, destinationAnnotation);
            }
            
            PageManager.getPageManager().clearTop("NavPanel");
            navModel.startNewRoute(model.routes.get(newSelectedItemPosition), model.entity, model.requestId);
        }
        
        
        private Rect getMapRectForShowingRoutes() {
            // The rect is recomputed on every call rather than reused, so it follows the map's
            // current bounds.
            mapRectForShowingRoutes = LahainaUtils.getMapRectForShowingRoutes(35, mapview);

            return mapRectForShowingRoutes;
        }        
        
        public void selectRoute(int selectedIndex) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // Stored so that onClickCenterRouteButton can re-highlight this route after refitting.
            currentRouteSelection = selectedIndex;
            mapview.showRoutesOnMap(this, model.routes, selectedIndex, getMapRectForShowingRoutes());
        }
        
        
        public void back() {
            if(setTransitionFlag()) {
                removeCenterPoiButtons();
                getPageManager().pop();
            }
        }

        public void close() {
            // Returns to NavPanel if it is in the history, otherwise to Dashboard. Like back, it
            // is guarded by the transition flag so repeated taps act once.
            if(setTransitionFlag()) {
                removeCenterPoiButtons();
                if(getPageManager().hasPage("NavPanel"))
                    getPageManager().clearTop("NavPanel");
                else
                    getPageManager().clearTop("Dashboard");
            }
        }
        
        public void onClickCenterRouteButton() {
            if(model.routes != null) {
                // Route ids are simply 0 to size-1, so three routes give {0,1,2} and every route
                // is framed.
                int routeIds[] = new int[model.routes.size()];
                for(int i = 0; i < routeIds.length; i++) {
                    routeIds[i] = i;
                }
                // The framing rect is the map's right and bottom edges less 20. For example, right
                // 800 and bottom 480 give Rect(0,0,780,460).
                int width = mapview.getMapRight() - 20; // 20 is margin;
                int heigth = mapview.getMapBottom() - 20;
                mapview.showRegionForRoutes(this, routeIds, new Rect(0,0,width,heigth));
                // A chosen route is drawn again as highlighted after the region fit; with no
                // choice, the plain fit is kept.
                if(currentRouteSelection != -1) {
                    mapview.showRoutesOnMap(this, model.routes, currentRouteSelection, getMapRectForShowingRoutes());
                }
                // The two center buttons take turns: after centering on the routes, the POI button
                // is offered instead.
                mapview.setWidgets(this, new WidgetSetting[]{
                    new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, false),
                    new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, true)
                });
            }
        }

        public void onClickCenterPoiButton() {
            if(model.entity != null) {
                // Centers on the entity's navigation location, which can differ from the rooftop
                // geocode used for the marker.
                LatLon ll = EntityUtil.getNavLocationForEntity(model.entity).getLatLon();
                mapview.moveTo(this, ll.getLat(), ll.getLon());
                mapview.setWidgets(this, new WidgetSetting[]{
                    new WidgetSetting(MapWidget.MW_CENTERPOI_BTN, false),
                    new WidgetSetting(MapWidget.MW_CENTERROUTE_BTN, true)
                });
            }
        }
        
        private void removeCenterPoiButtons() {
            // Both center buttons are hidden before leaving the screen, whichever of them is
            // showing.
            mapview.hideWidgets(this, MapWidget.MW_CENTERPOI_BTN);
            mapview.hideWidgets(this, MapWidget.MW_CENTERROUTE_BTN);
        }
    }

    /**
     * A library module added to LahainaModule's graph that injects RouteSelectionView. As a
     * non-static inner class, it is tied to one screen instance, so each Presenter it builds reads
     * that screen's model.
     */
    @dagger.Module(injects = RouteSelectionView.class, addsTo = LahainaModule.class, library = true)
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }
}
