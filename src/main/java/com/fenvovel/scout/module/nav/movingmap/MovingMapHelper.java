/*
 * Runs the moving-map screen of MovingMapActivity: it answers map engine events, switches the map
 * between display modes, and animates the find, route-list and mini POI panels. Engine callbacks
 * arrive through the GLMapListener methods. Taps open incident details or focus a POI annotation,
 * drags switch the map to free panning, and render creation or resize set up the camera, layers
 * and summary framing. showMapDisplayMode is the main entry point: it first takes down the panels
 * of the previous mode and then applies the render mode, interaction mode and map config of the
 * new one. Views, the zoom helper, the POI list helper and the intent extras (route, segment
 * index, display mode) are all reached through the owning activity.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapListener;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.MapSelectedPickable;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.nav.routelist.TurnsTrafficSummaryAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.NavUtil;
import com.fenvovel.scout.widget.map.GLMapIncidentAnnotation;
import com.fenvovel.scout.widget.swipelist.SwipeListView;

/**
 * A stateless helper apart from the tap timestamp: every view it touches is looked up again on the
 * activity at each call, so it holds no view references between calls.
 */
class MovingMapHelper implements GLMapListener {
    /**
     * Owning activity; the source of all views, resources, the intent and the zoom and POI list
     * helpers used below.
     */
    private MovingMapActivity movingMapActivity;
    /**
     * Time in epoch milliseconds of the last tap that toggled the current-position icon. It starts
     * at 0, so the first qualifying tap always passes the interval check.
     */
    private long lastSingleClickTimestamp;

    public MovingMapHelper(MovingMapActivity movingMapActivity) {
        this.movingMapActivity = movingMapActivity;
    }

    /**
     * Pinch or gesture zoom steps are handed to the activity's zoom helper, which tracks the level
     * and any manual zoom.
     */
    @Override
    public void updateMapZoom(float incrementalZoom) {
        movingMapActivity.movingMapZoomLevelHelper.updateZoomLevel(incrementalZoom);
    }

    /**
     * Declination is pushed to the map by the activity's updateDeclination, so engine reports are
     * ignored here.
     */
    @Override
    public void onMapDeclinationChanged(double declination) {
        // not care
    }

    @Override
    public void onMapFrameUpdate() {
        // not care now
    }

    /**
     * Returns true only when the event opened an incident detail or focused an annotation; every
     * other path clears isMovingMapLaunch and the method returns false.
     */
    @Override
    public boolean onMapUIEvent(GLMapAnnotation.TouchType touchType, MapSelectedPickable mapMapSelectedPickable,
                                GLMapAnnotation glMapAnnotation) {
        boolean result = false;
        // Minimum gap in milliseconds between two icon toggles; a tap sooner than this after the
        // previous toggle is ignored.
        int clickInterval = 500;
        boolean isMovingMapLaunch = true;
        // A non-null pickable means the engine itself hit a map feature; otherwise the event
        // refers to an app annotation, or to no target at all.
        if (mapMapSelectedPickable != null) {
            switch (touchType) {
                case click: {
                    // Builds an incident from the picked feature's fields so the same detail view
                    // as for incident annotations can show it.
                    final TrafficIncident trafficIncident = new TrafficIncident();


                    trafficIncident.setIncidentType(mapMapSelectedPickable.getIncidentType());
                    trafficIncident.setStreetName(mapMapSelectedPickable.getCrossStreet());
                    trafficIncident.setDescription(mapMapSelectedPickable.getMessage());


                    // An empty or null incident type means the pick was not an incident, so the
                    // tap counts as unhandled.
                    if (!TextUtils.isEmpty(trafficIncident.getIncidentType())) {
                        movingMapActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                movingMapActivity.showTrafficIncidentDetail(trafficIncident);
                            }
                        });
                    } else {
                        isMovingMapLaunch = false;
                    }

                    break;
                }
                default:
                    isMovingMapLaunch = false;
                    break;
            }
        } else {
            // No engine pick: a drag leaves vehicle-follow mode, and a tap is matched against the
            // tapped annotation.
            switch (touchType) {
                // A drag makes the current-position icon visible and stamps the move time for
                // MovingMapIconVisibleTask, then switches to panAndZoom so the map stops tracking
                // the vehicle.
                case move: {
                    MovingMapIconVisibleTask.showIcon(movingMapActivity);
                    long followTime = System.currentTimeMillis();
                    MovingMapIconVisibleTask.setMoveTime(followTime);

                    GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
                    mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
                    isMovingMapLaunch = false;
                    break;
                }
                case click: {

                    // Incident annotations carry their incident object; only a non-null type opens
                    // the detail. Unlike the pick branch above, an empty string still counts as a
                    // type here.
                    if (glMapAnnotation instanceof GLMapIncidentAnnotation) {
                        final TrafficIncident trafficIncident = ((GLMapIncidentAnnotation) glMapAnnotation).getTrafficIncident();
                        if (trafficIncident.getIncidentType() != null) {
                            movingMapActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    movingMapActivity.showTrafficIncidentDetail(trafficIncident);
                                }
                            });
                        } else {
                            isMovingMapLaunch = false;
                        }
                    } else if (glMapAnnotation != null) {

                        // Any other annotation is a POI marker; the POI list helper scrolls its
                        // pager to the matching item.
                        movingMapActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                movingMapActivity.movingMapPoiListHelper.moveToAnnotationItem(glMapAnnotation);
                            }
                        });
                    } else {
                        // A tap on empty map is unhandled, which makes it a candidate for the icon
                        // toggle below.
                        isMovingMapLaunch = false;
                    }

                    // The toggle needs three conditions: the tap was unhandled, the map is in
                    // navigation mode, and more than 500 ms have passed. Example: toggles at
                    // t=1000, ignored at t=1300 (300 ms gap), toggles again at t=1600.
                    final boolean isNavStage = movingMapActivity.isMapInNavMode();

                    // an unhandled single tap in navigation toggles the current-position icon
                    if (System.currentTimeMillis() - lastSingleClickTimestamp > clickInterval && !isMovingMapLaunch && isNavStage) {
                        final View iconViewMapCurrent = movingMapActivity.findViewById(R.id.movingMap0IconMapCurrent);
                        // The visibility is read on the calling thread; only the change is posted
                        // to the UI thread. Showing the icon goes through MovingMapIconVisibleTask
                        // with a fresh move time, just as a drag does.
                        if (iconViewMapCurrent.getVisibility() == View.VISIBLE) {
                            movingMapActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iconViewMapCurrent.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            movingMapActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MovingMapIconVisibleTask.showIcon(movingMapActivity);
                                    long followTime = System.currentTimeMillis();
                                    MovingMapIconVisibleTask.setMoveTime(followTime);
                                }
                            });

                        }
                        // Stamped only when a toggle happened, so ignored taps don't push the next
                        // allowed toggle further back.
                        lastSingleClickTimestamp = System.currentTimeMillis();
                    }
                    break;
                }
                default:
                    isMovingMapLaunch = false;
                    break;
            }
        }

        result = isMovingMapLaunch;
        return result;
    }

    /**
     * createRender does the one-time map setup. resizeRender fits the view again to the current
     * display mode after a size or orientation change.
     */
    @Override
    public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus mapLoadStatus) {
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        switch (mapLoadStatus) {
            case createRender:
                // The camera opens at the last known fix. Vehicle location, car model and layers
                // are set in the same pass, so the first frame already shows the car.
                Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
                LatLon center = new LatLon();
                center.setLat(lastKnownLocation.getLatitude());
                center.setLon(lastKnownLocation.getLongitude());
                mapSurfaceView.moveTo(center);
                // The zoom helper is reset before its default level is read, so a manual zoom from
                // an earlier session doesn't carry over.
                movingMapActivity.movingMapZoomLevelHelper.resetZoomLevel();
                mapSurfaceView.setZoomLevel(movingMapActivity.movingMapZoomLevelHelper.getDefaultZoomLevel(), false);
                mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);

                movingMapActivity.updateDeclination();


                mapSurfaceView.setShowSky(false);

                SPIUtil.log("GPS", "@MovingMapHelper.onMapLoadStatusChanged. mapSurfaceView set loc : " + lastKnownLocation);
                mapSurfaceView.setVehicleLocation(lastKnownLocation, false, false, false);
                UserProfileDao userProfileDao = UserProfileDao.getInstance();
                String carIconMode = userProfileDao.getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon);
                // The car model file name is built from the user's carIcon profile setting plus
                // the ".mod" extension.
                mapSurfaceView.addCarModel(null, MapEngineAsset.getInstance().getCarModel(carIconMode).model + ".mod");
                mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
                mapSurfaceView.addMapConfig("config_nav_view.json");

                // A route passed in the intent is drawn from its first segment (index 0) as soon
                // as the render exists.
                Route selectedRoute = movingMapActivity.getIntent().getParcelableExtra(MovingMapActivity.Keys.selectedRoute.name());
                if (selectedRoute != null) {
                    mapSurfaceView.showTurnRoute(NavUtil.navRouteToGLMapRoute(selectedRoute, 0));
                }
                mapSurfaceView.setMultiTouchMode(GLMapSurfaceView.MultiTouchMode.zoom);

                boolean isTrafficOn = SPIUtil.isTrafficPreferenceOn();
                // The traffic preference drives the first two layer flags; the remaining three
                // flags are always off on this screen.
                mapSurfaceView.setLayer(isTrafficOn, isTrafficOn, false, false, false);
                enableIncidentLayerOnMovingMap();
                mapSurfaceView.disable3DBuilding();
                // A negative vertical offset moves the map's view point relative to the screen
                // centre; updateMapVerticalOffset later adjusts it per display mode.
                mapSurfaceView.setMapViewVerticalOffset(-0.5);


                break;
            case resizeRender:

                // Each display mode reframes differently after a resize; other modes only get the
                // offset and declination refresh at the end.
                if (movingMapActivity.getMapCurrentDisplayMode() == MovingMapActivity.MapDisplayMode.searchResult) {
                    movingMapActivity.movingMapPoiListHelper.resetRegionForOrientationChanged();
                } else if (movingMapActivity.getMapCurrentDisplayMode() == MovingMapActivity.MapDisplayMode.mapSummary) {
                    // In landscape the summary rectangle starts below an offset taken from
                    // resources; in portrait it spans the full surface height.
                    final int top = this.isPortrait() ? 0 : movingMapActivity.getResources().getDimensionPixelOffset(2131166169);
                    final Rect summaryDisplayRect = new Rect(0, top, mapSurfaceView.getWidth(), mapSurfaceView.getHeight());

                    // With a valid route bound, the zoom is fitted to the new size first. The
                    // summary is then shown on a background thread after a 500 ms sleep, so the
                    // fit is applied before the summary framing.
                    if (mapSurfaceView.isTurnRouteBoundValid()) {
                        mapSurfaceView.setTurnRouteZoomLevel(mapSurfaceView.getWidth(), mapSurfaceView.getHeight());
                        new TnThread("MOVING_MAP_HELPER_RESIZE_RENDER", new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    TnLog.log(LogEnum.LogPriority.debug, MovingMapHelper.class, "failed", e);

                                }
                                mapSurfaceView.showTurnRouteSummary(summaryDisplayRect);
                            }
                        }).start();
                    } else {
                        mapSurfaceView.showTurnRouteSummary(summaryDisplayRect);
                    }

                } else if (movingMapActivity.getMapCurrentDisplayMode() == MovingMapActivity.MapDisplayMode.movingMap3D
                        || movingMapActivity.getMapCurrentDisplayMode() == MovingMapActivity.MapDisplayMode.movingMap2D) {
                    // Default zoom is reapplied only if the user hasn't zoomed by hand, so a
                    // manual zoom survives rotation.
                    if (!movingMapActivity.movingMapZoomLevelHelper.isManuallyZoomed()) {
                        mapSurfaceView.setZoomLevel(movingMapActivity.movingMapZoomLevelHelper.getDefaultZoomLevel(), false);
                    }
                }

                movingMapActivity.updateMapVerticalOffset();
                movingMapActivity.updateDeclination();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the old mode is taken down before the new one is shown. A call with the
     * current mode returns at once, and a null current mode skips the teardown.
     */
    void showMapDisplayMode(MovingMapActivity.MapDisplayMode newDisplayMode) {
        MovingMapActivity.MapDisplayMode mapLastDisplayMode = movingMapActivity.getMapCurrentDisplayMode();
        if (mapLastDisplayMode != null) {
            if (mapLastDisplayMode == newDisplayMode) {
                return;
            }
            // Teardown per previous mode. Modes with no case (the moving-map modes) need none.
            switch (mapLastDisplayMode) {
                case searchProgress:
                    // Going from searchProgress to searchResult keeps the POI panel open and the
                    // category request running; any other target hides the panel and cancels the
                    // request by its action name.
                    if (newDisplayMode != MovingMapActivity.MapDisplayMode.searchResult) {
                        hidePoiListContainer();
                        movingMapActivity.cancelAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestCategory.name());
                    }
                    break;
                case searchResult:
                    hidePoiListContainer();
                    break;
                case mapSummary:
                    hideMapSummary();
                    break;

            }
        }

        // Leaving mapSummary makes showMovingMap delay its camera changes by 500 ms.
        boolean fromSummary = mapLastDisplayMode == MovingMapActivity.MapDisplayMode.mapSummary;
        switch (newDisplayMode) {
            case searchProgress:
                showPoiListContainer();
                break;
            case searchResult:
                showSearchResult();
                break;
            case mapSummary:
                showMapSummary();
                break;
            case movingMap2D:
            case movingMap3D:
                showMovingMap(fromSummary, newDisplayMode);
                break;

        }
        // The new mode is recorded as its enum name in the intent, which is where
        // getMapCurrentDisplayMode-related state is kept between calls.
        movingMapActivity.getIntent().putExtra(MovingMapActivity.Keys.mapDisplayMode.name(), newDisplayMode.name());
        movingMapActivity.updateMapVerticalOffset();
    }

    /**
     * Closes both drop-down panels; each toggle returns early if its panel is already hidden.
     */
    void hideFindAndRouteSummaryContainer() {
        toggleFindContainer(false);
        toggleRouteSummaryContainer(false);
    }

    /**
     * true shows the find panel and false hides it. Nothing happens when the container's
     * visibility already matches the request.
     */
    void toggleFindContainer(boolean offOn) {
        View findContainerProvider = movingMapActivity.findViewById(R.id.movingMap0findContainer);
        if (offOn == (findContainerProvider.getVisibility() == View.VISIBLE)) {
            return;
        }
        View contentContainer = movingMapActivity.findViewById(R.id.movingMap0findContentContainer);

        // Portrait and landscape layouts each have their own find button, and either may be absent
        // from the current layout, hence the null checks on both lookups.
        View bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFind);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(offOn);
        }
        bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFindLandscape);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(offOn);
        }

        // Showing makes the container visible before the animation starts; hiding leaves it
        // visible until the hide animation's listener sets it to GONE.
        if (offOn) {
            findContainerProvider.setVisibility(View.VISIBLE);
            showListAnimation(findContainerProvider, contentContainer);
        } else {
            hideListAnimation(findContainerProvider, contentContainer);

        }

    }


    /**
     * Sets the final visibility when an animation ends: GONE for a dismissal, VISIBLE otherwise.
     */
    class AnimationHelper implements Animator.AnimatorListener {
        View view;
        boolean isDismiss;

        private AnimationHelper(View view, boolean isDismiss) {
            this.view = view;
            this.isDismiss = isDismiss;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (view != null) {
                view.setVisibility(isDismiss ? View.GONE : View.VISIBLE);
            }

        }

        /**
         * Cancellation applies the same final visibility as a normal end, so an interrupted
         * animation still leaves the view in its target state.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            if (view != null) {
                view.setVisibility(isDismiss ? View.GONE : View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Collapses the find content over 100 ms by shrinking it to zero scale, sliding it down by its
     * height and fading out the container. The listener then hides the container.
     */
    private void hideListAnimation(View findContainerProvider, View contentContainer) {
        AnimatorSet animatorSet = new AnimatorSet();

        // In portrait the content also slides right by 77% of its width, using integer maths:
        // width 500 gives 500*77/100 = 385 px. In landscape it stays at 0.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(contentContainer, "translationX", 0, isPortrait() ? contentContainer.getWidth() * 77 / 100 : 0);
        int showAnimationInterval = 100;
        translateXAnimator.setDuration(showAnimationInterval);

        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(contentContainer, "translationY", 0, contentContainer.getHeight());
        translateYAnimator.setDuration(showAnimationInterval);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentContainer, "scaleX", 1.0f, 0);
        scaleXAnimator.setDuration(showAnimationInterval);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentContainer, "scaleY", 1.0f, 0);
        scaleYAnimator.setDuration(showAnimationInterval);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findContainerProvider, "alpha", 1.0f, 0);
        objectAnimator.setDuration(showAnimationInterval);
        animatorSet.playTogether(translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator, objectAnimator);
        animatorSet.addListener(getAnimatorListener(findContainerProvider, true));
        animatorSet.start();
    }

    /**
     * Grows the find content from zero scale over 300 ms while the container fades in from 0.1
     * alpha. It has no end listener because the caller already made the container visible.
     */
    private void showListAnimation(View findContainerProvider, View contentContainer) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Pivots differ by orientation, so the growth appears to come from a different corner in
        // each.
        if (this.isPortrait()) {
            contentContainer.setPivotX(0.72f);
            contentContainer.setPivotY(1.0f);
        } else {
            contentContainer.setPivotX(0f);
            contentContainer.setPivotY(0.72f);
        }
        // The 2000 start value is only a placeholder in portrait: WidthScaleOutFloatEvaluator
        // replaces the start with 77% of the content width. In landscape the x translation stays
        // at 0.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(contentContainer, "translationX", this.isPortrait() ? 2000 : 0, 0);
        int showAnimationInterval = 300;
        translateXAnimator.setDuration(showAnimationInterval);

        if (this.isPortrait()) {
            translateXAnimator.setEvaluator(new WidthScaleOutFloatEvaluator(contentContainer));
        }

        // Either evaluator ignores the 2000 start. Portrait starts from the full view height and
        // landscape from 77% of it, both ending at 0.
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(contentContainer, "translationY", 2000, 0);
        translateYAnimator.setDuration(showAnimationInterval);
        translateYAnimator.setEvaluator(this.isPortrait() ? new HeightScoutOutFloatEvaluator(contentContainer) : new HeightScaleOutLandscapeFloatEvaluator(contentContainer));

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentContainer, "scaleX", 0, 1.0f);
        scaleXAnimator.setDuration(showAnimationInterval);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentContainer, "scaleY", 0, 1.0f);
        scaleYAnimator.setDuration(showAnimationInterval);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findContainerProvider, "alpha", 0.1f, 1.0f);
        objectAnimator.setDuration(showAnimationInterval);
        animatorSet.playTogether(translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator, objectAnimator);
        animatorSet.start();
    }


    /**
     * true slides the route list down into view over 300 ms; false slides it back up over 150 ms.
     * Nothing happens when the container's visibility already matches the request.
     */
    void toggleRouteSummaryContainer(boolean offOn) {
        View routeListContainer = movingMapActivity.findViewById(R.id.movingMap0RouteListContainer);
        if (offOn == (routeListContainer.getVisibility() == View.VISIBLE)) {
            return;
        }

        View titleRouteListView = movingMapActivity.findViewById(R.id.movingMap0TitleRouteListView);
        if (titleRouteListView != null) {
            titleRouteListView.setSelected(offOn);
        }

        titleRouteListView = movingMapActivity.findViewById(R.id.movingMap0TitleRouteListViewLandscape);
        if (titleRouteListView != null) {
            titleRouteListView.setSelected(offOn);
        }
        View routeListListView = movingMapActivity.findViewById(R.id.movingMap0RouteListListView);

        // bottom is the height below the top padding. Example: height 600 and padding 40 give
        // bottom 560, so on show the list moves from y = -560 to y = 40.
        int top = routeListContainer.getPaddingTop();
        int bottom = routeListContainer.getHeight() - top;
        if (offOn) {
            routeListContainer.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            // Before layout the height is 0, so bottom is at most 0 and a fixed 1000 px start
            // above the screen is used instead.
            ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(routeListListView, "y", -(bottom > 0 ? bottom : 1000), top);
            translateYAnimator.setDuration(300);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(routeListContainer, "alpha", 0, 1.0f);
            scaleXAnimator.setDuration(300);

            animatorSet.play(scaleXAnimator).with(translateYAnimator);
            animatorSet.start();
        } else {
            // Any swiped-open row is closed before hiding, so the list doesn't reopen with a row
            // still expanded.
            SwipeListView swipeListView = (SwipeListView) movingMapActivity.findViewById(R.id.movingMap0RouteListListView);
            TurnsTrafficSummaryAdapter listAdapter = (TurnsTrafficSummaryAdapter) swipeListView.getAdapter();
            if (listAdapter != null) {
                listAdapter.shrinkLastSwipeView();
            }
            //hide route summary
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(routeListListView, "y", top, -bottom);
            translateYAnimator.setDuration(150);
            // The listener sits on the slide animator, and it sets the whole container to GONE
            // once the slide ends or is cancelled.
            translateYAnimator.addListener(getAnimatorListener(routeListContainer, true));

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(routeListContainer, "alpha", 1.0f, 0);
            scaleXAnimator.setDuration(150);
            animatorSet.play(scaleXAnimator).with(translateYAnimator);
            animatorSet.start();
        }
    }

    /**
     * Restyles the on-map buttons, find panel and adapters for the day or night map colour. It
     * returns early when the surface already has that colour, so repeated calls do no work.
     */
    void setMapSurfaceViewColor(GLMapSurfaceView mapSurfaceView, GLMapSurfaceView.MapColor mapColor) {
        if (mapSurfaceView.getMapColor() == mapColor) {
            return;
        }
        ImageView imageView = (ImageView) movingMapActivity.findViewById(R.id.movingMap0IconMapSummary);
        imageView.setBackgroundResource(mapColor == GLMapSurfaceView.MapColor.day ? 2131231489 : 2131231494);
        // Padding is set again after each background change, because a background drawable with
        // its own padding can replace the view's padding.
        imageView.setPadding(movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179));

        imageView = (ImageView) movingMapActivity.findViewById(R.id.movingMap0IconMapCurrent);
        imageView.setBackgroundResource(mapColor == GLMapSurfaceView.MapColor.day ? 2131231489 : 2131231494);
        imageView.setPadding(movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179),
                movingMapActivity.getResources().getDimensionPixelSize(2131166179));

        View contentContainer = movingMapActivity.findViewById(R.id.movingMap0findContentContainer);
        if (this.isPortrait()) {
            // The find content background also depends on orientation, so it has four variants:
            // portrait or landscape, each in day or night.
            contentContainer.setBackgroundResource(mapColor == GLMapSurfaceView.MapColor.day ? 2131231603 : 2131231605);
        } else {
            contentContainer.setBackgroundResource(mapColor == GLMapSurfaceView.MapColor.day ? 2131231602 : 2131231604);

        }

        setNavFindDsrViewColor(mapColor);


        // The find list and mini POI pager adapters are updated only when they exist and have the
        // expected type, so a pager whose adapter was cleared is skipped.
        ListView listView = (ListView) movingMapActivity.findViewById(R.id.movingMap0FindListView);
        if (listView != null && (listView.getAdapter() instanceof MovingMapFindAdapter)) {
            ((MovingMapFindAdapter) listView.getAdapter()).setMapColor(mapColor);
        }

        ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
        if (viewPager != null && viewPager.getAdapter() instanceof MovingMapMiniPoiPagerAdapter) {
            ((MovingMapMiniPoiPagerAdapter) viewPager.getAdapter()).setMapColor(mapColor);
        }

    }

    /**
     * Day or night styling of the find panel item is expressed through its background and padding,
     * text colour and the selected state of the icon and separator. Selected means night.
     */
    void setNavFindDsrViewColor(GLMapSurfaceView.MapColor mapColor) {
        View navFindDsrView = movingMapActivity.findViewById(R.id.movingMap0FindDsrView);
        View dsrItemView = navFindDsrView.findViewById(R.id.movingMap0Find0ItemContainerView);
        dsrItemView.setBackgroundResource(mapColor == GLMapSurfaceView.MapColor.day ? 2131231600 : 2131231601);
        dsrItemView.setPadding(movingMapActivity.getResources().getDimensionPixelSize(2131166157),
                movingMapActivity.getResources().getDimensionPixelSize(2131166157),
                movingMapActivity.getResources().getDimensionPixelSize(2131166157),
                movingMapActivity.getResources().getDimensionPixelSize(2131166157));

        ((ImageView) navFindDsrView.findViewById(R.id.movingMap0Find0ItemImageView)).setSelected(mapColor != GLMapSurfaceView.MapColor.day);
        ((TextView) navFindDsrView.findViewById(R.id.movingMap0Find0ItemTextView)).setTextColor(mapColor == GLMapSurfaceView.MapColor.day ? movingMapActivity.getResources().getColor(2131100027) : movingMapActivity.getResources().getColor(2131100028));
        navFindDsrView.findViewById(R.id.movingMap0Find0ItemSeparatorView).setSelected(mapColor != GLMapSurfaceView.MapColor.day);
    }

    /**
     * Switches the camera to heading-up vehicle following, in 3D for movingMap3D and in 2D
     * otherwise, then shows the turn arrow of the current segment.
     */
    private void showMovingMap(boolean fromMapSummary, MovingMapActivity.MapDisplayMode mapDisplayMode) {
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        final GLMapSurfaceView.RenderMode renderMode = mapDisplayMode == MovingMapActivity.MapDisplayMode.movingMap3D ? GLMapSurfaceView.RenderMode.m3dHeadingUp
                : GLMapSurfaceView.RenderMode.m2dHeadingUp;
        mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
        // Coming from the summary, the zoom, render mode and config changes run on a background
        // thread after a 500 ms sleep, while follow mode is set at once. Otherwise the same steps
        // run straight away.
        if (fromMapSummary) {
            new TnThread("MOVING_MAP_HELPER_SHOW_MOVING_MAP", new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        TnLog.log(LogEnum.LogPriority.debug, MovingMapHelper.class, "failed", e);
                    }

                    movingMapActivity.movingMapZoomLevelHelper.resetZoomLevel();
                    mapSurfaceView.setRenderMode(renderMode);
                    mapSurfaceView.setZoomLevel(movingMapActivity.movingMapZoomLevelHelper.getDefaultZoomLevel(), true);
                    mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
                    mapSurfaceView.addMapConfig("config_nav_view.json");
                }
            }).start();
        } else {
            movingMapActivity.movingMapZoomLevelHelper.resetZoomLevel();
            mapSurfaceView.setRenderMode(renderMode);
            mapSurfaceView.setZoomLevel(movingMapActivity.movingMapZoomLevelHelper.getDefaultZoomLevel(), true);
            mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
            mapSurfaceView.addMapConfig("config_nav_view.json");
        }
        // The segment index comes from the intent and defaults to 0 when absent.
        int currentSegmentIndex = movingMapActivity.getIntent().getIntExtra(MovingMapActivity.Keys.currentSegmentIndex.name(), 0);
        mapSurfaceView.showTurnArrow(currentSegmentIndex);

    }

    /**
     * Search results use a free-panning, north-up 2D map with the general map config instead of
     * the navigation config.
     */
    private void showSearchResult() {
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.addMapConfig("config_map_view.json");
        mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m2dNorthUp);
        mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
        mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
    }


    /**
     * Frames the whole route on a north-up 2D map, hides the turn arrow and turns the incident
     * layer off. hideMapSummary turns the layer back on.
     */
    private void showMapSummary() {
        movingMapActivity.findViewById(R.id.movingMap0IconMapSummary).setSelected(true);

        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m2dNorthUp);
        mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
        mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
        mapSurfaceView.addMapConfig("config_map_view.json");

        final int top = this.isPortrait() ? 0 : movingMapActivity.getResources().getDimensionPixelOffset(2131166169);
        final Rect summaryDisplayRect = new Rect(0, top, mapSurfaceView.getWidth(), mapSurfaceView.getHeight());
        // Same framing as the resize path: with a valid route bound the zoom is fitted first and
        // the summary follows 500 ms later on a background thread, otherwise it is shown
        // immediately.
        if (mapSurfaceView.isTurnRouteBoundValid()) {
            mapSurfaceView.setTurnRouteZoomLevel(mapSurfaceView.getWidth(), mapSurfaceView.getHeight());
            new TnThread("MOVING_MAP_HELPER_SHOW_MOVING_MAP", new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        TnLog.log(LogEnum.LogPriority.debug, MovingMapHelper.class, "failed", e);

                    }
                    mapSurfaceView.showTurnRouteSummary(summaryDisplayRect);
                }
            }).start();
        } else {
            mapSurfaceView.showTurnRouteSummary(summaryDisplayRect);
        }


        int currentSegmentIndex = movingMapActivity.getIntent().getIntExtra(MovingMapActivity.Keys.currentSegmentIndex.name(), 0);
        mapSurfaceView.hideTurnArrow(currentSegmentIndex);

        this.disableIncidentLayerOnMovingMap();
    }

    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    private boolean isPortrait() {
        return movingMapActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

    }

    /**
     * Undoes the icon selection and incident-layer change made by showMapSummary; the camera is
     * left to the next mode's setup.
     */
    private void hideMapSummary() {
        movingMapActivity.findViewById(R.id.movingMap0IconMapSummary).setSelected(false);
        enableIncidentLayerOnMovingMap();
    }

    /**
     * Replaces the common map container with the mini POI container and prepares the pager.
     * Nothing happens if the POI container is already visible.
     */
    private void showPoiListContainer() {
        View poiContainer = movingMapActivity.findViewById(R.id.movingMap0MiniPoiContainer);
        if (poiContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        movingMapActivity.findViewById(R.id.commonMapProvider).setVisibility(View.GONE);
        movingMapActivity.findViewById(R.id.movingMap0MiniPoiProvider).setVisibility(View.VISIBLE);
        ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
        // The adapter is created on first show, and again after hidePoiListContainer cleared it;
        // the activity's POI list helper is its page listener.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new MovingMapMiniPoiPagerAdapter(movingMapActivity));
            viewPager.setOnPageChangeListener(movingMapActivity.movingMapPoiListHelper);
        }

        MovingMapMiniPoiPagerAdapter miniPoiPagerAdapter = (MovingMapMiniPoiPagerAdapter) viewPager.getAdapter();
        miniPoiPagerAdapter.setMapColor(((GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView)).getMapColor());

        // When the adapter already has its extra annotation, the method stops here and skips
        // adding it, selecting the buttons, the slide-in animation and turning off the incident
        // layer.
        if (miniPoiPagerAdapter.hasMoreAnnotation()) {
            return;
        }
        miniPoiPagerAdapter.addMoreAnnotation();

        View bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFind);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(true);
        }
        bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFindLandscape);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(true);
        }

        poiContainer.startAnimation(AnimationUtils.loadAnimation(movingMapActivity, R.anim.moving_map_poi_panel_in));
        poiContainer.setVisibility(View.VISIBLE);

        // Incidents are hidden while the POI panel is open; hidePoiListContainer turns them back
        // on.
        disableIncidentLayerOnMovingMap();


    }


    /**
     * Closes the POI panel and clears its data: pager annotations are removed from the map, the
     * adapter is dropped and the search extras are taken out of the intent. Nothing happens if the
     * container is already GONE.
     */
    void hidePoiListContainer() {
        View poiContainer = movingMapActivity.findViewById(R.id.movingMap0MiniPoiContainer);
        if (poiContainer.getVisibility() == View.GONE) {
            return;
        }
        movingMapActivity.findViewById(R.id.movingMap0MiniPoiProvider).setVisibility(View.GONE);
        movingMapActivity.findViewById(R.id.commonMapProvider).setVisibility(View.VISIBLE);
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);

        // The panel leaves by playing its fade-in animation backwards.
        Animation poiPanelOut = AnimationUtils.loadAnimation(movingMapActivity, R.anim.moving_map_poi_panel_in);
        final Interpolator panelInInterpolator = poiPanelOut.getInterpolator();
        poiPanelOut.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Reversal: input 0.25 is read as 0.75 of the original curve, so the panel runs
                // from its end state back to its start. Without an interpolator the progress is
                // simply 1 - input.
                return panelInInterpolator != null ? panelInInterpolator.getInterpolation(1f - input) : 1f - input;
            }
        });
        poiContainer.startAnimation(poiPanelOut);
        poiContainer.setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
        // Annotations are removed before the adapter is cleared, because the adapter is the only
        // list of them used here.
        MovingMapMiniPoiPagerAdapter miniPoiPagerAdapter = ((MovingMapMiniPoiPagerAdapter) viewPager.getAdapter());
        if (miniPoiPagerAdapter != null) {
            miniPoiPagerAdapter.removeMoreAnnotation();
            for (GLMapAnnotation glMapAnnotation : miniPoiPagerAdapter.getAnnotations()) {
                mapSurfaceView.removeAnnotation(glMapAnnotation);
            }
        }
        // Clearing the adapter makes the next showPoiListContainer build a fresh one.
        viewPager.setAdapter(null);

        View bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFind);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(false);
        }
        bottomFindButton = movingMapActivity.findViewById(R.id.movingMap0BottomFindLandscape);
        if (bottomFindButton != null) {
            bottomFindButton.setSelected(false);
        }


        // Dropping these extras removes the previous search from the intent, so no later read of
        // them finds stale results.
        movingMapActivity.getIntent().removeExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        movingMapActivity.getIntent().removeExtra(BaseFragmentActivity.CommonKeys.searchResultList.name());
        movingMapActivity.getIntent().removeExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
        movingMapActivity.getIntent().removeExtra(MovingMapActivity.Keys.placeResultCurrentIndex.name());

        enableIncidentLayerOnMovingMap();
    }

    /**
     * Factory for the visibility listener used by the hide animations; protected, so a subclass
     * can supply another listener.
     */
    protected Animator.AnimatorListener getAnimatorListener(View view, boolean isDismiss) {
        return new AnimationHelper(view, isDismiss);
    }

    /**
     * Replaces the animator's start value with the view's current full height, read at each frame,
     * so a size change during the animation is followed.
     */
    class HeightScoutOutFloatEvaluator extends FloatEvaluator {
        View view;

        HeightScoutOutFloatEvaluator(View view) {
            this.view = view;
        }

        @Override
        public Float evaluate(float v, Number number, Number number1) {
            Integer number2 = view.getHeight();
            return evaluateIt(v, number2, number1);
        }
    }

    /**
     * Starts from 77% of the view height, read at each frame. Example: height 400 gives 308 at
     * fraction 0 and 154 at fraction 0.5 when the end is 0.
     */
    class HeightScaleOutLandscapeFloatEvaluator extends FloatEvaluator {
        View view;

        HeightScaleOutLandscapeFloatEvaluator(View view) {
            this.view = view;
        }

        @Override
        public Float evaluate(float v, Number number, Number number1) {
            Integer number2 = view.getHeight() * 77 / 100;
            return evaluateIt(v, number2, number1);
        }
    }

    /**
     * Starts from 77% of the view width, read at each frame. Example: width 500 gives 385, and at
     * fraction 0.25 the value is 385 + 0.25 * (0 - 385) = 288.75.
     */
    class WidthScaleOutFloatEvaluator extends FloatEvaluator {
        View view;

        WidthScaleOutFloatEvaluator(View view) {
            this.view = view;
        }

        @Override
        public Float evaluate(float v, Number number, Number number1) {
            Integer number2 = view.getWidth() * 77 / 100;
            return evaluateIt(v, number2, number1);
        }
    }

    /**
     * Plain linear interpolation shared by the three evaluators. Fraction 0 gives the start, 1
     * gives the end, and values outside 0..1 from overshooting interpolators extrapolate.
     */
    private Float evaluateIt(float withFraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + withFraction * (endValue.floatValue() - startFloat);
    }

    /**
     * Turns on the userDefineThird annotation layer. It is called at createRender and when the POI
     * panel or the summary closes.
     */
    public void enableIncidentLayerOnMovingMap() {
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.enableAnnoataionLayer(GLMapAnnotation.AnnotationLayer.userDefineThird);
    }

    /**
     * Turns off the userDefineThird annotation layer while the summary or the POI panel is shown.
     */
    public void disableIncidentLayerOnMovingMap() {
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.disableAnnoataionLayer(GLMapAnnotation.AnnotationLayer.userDefineThird);
    }

    /**
     * Gestures are already handled through onMapUIEvent and updateMapZoom, so this callback does
     * nothing.
     */
    @Override
    public void onMapUIGesture(GLMapSurfaceView.GestureType gestureType) {

    }
}
