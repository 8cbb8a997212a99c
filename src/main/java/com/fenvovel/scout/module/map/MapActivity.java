/*
 * Shows search results, a single place or the user's surroundings on a GL map, with a sliding-up
 * panel that holds a pager of mini place cards and controls for map layers, zoom, follow mode and
 * a parked car. The static execute and createIntent methods put the result container, category,
 * request id and flags into the launching intent. After launch the activity keeps its live state
 * in its own intent: onNewIntent, onActivityResult and async results write extras into
 * getIntent(), and every refresh method reads them back. Async work is posted by action name and
 * completes in onPreExecute, onPostExecuteSuccessful or onPostExecuteFailed. Names starting with
 * "common" go to CommonSearchActivityHelper, and all others are parsed as Actions. onResume
 * attaches the connectivity listener and, when the listenForAdsBroadcast extra is true, a
 * broadcast receiver, and onPause detaches both.
 */
package com.fenvovel.scout.module.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.EducationTipsDao;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.OpenglConfigDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.kontagent.KontagentLoggerHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchBroadcastHandler;
import com.fenvovel.scout.module.common.CommonSearchResultsListener;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.reportissue.FeedbackType;
import com.fenvovel.scout.module.reportissue.ReportIssueActivity;
import com.fenvovel.scout.module.share.ShareMainListActivity;
import com.fenvovel.scout.module.spi.SPIScoutRouteManager;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.widget.swipelist.FilterViewPager;
import com.fenvovel.scout.widget.swipelist.SlidingUpPanelLayout;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The location details activity, display a location on map.
 */
public class MapActivity extends BaseFragmentActivity implements TnConnectivityListener, CommonSearchResultsListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Action names used as plain strings with postAsync and the async callbacks, which convert
     * them back with Actions.valueOf. Any action string that does not start with "common" must
     * match one of these names exactly, or valueOf throws IllegalArgumentException.
     */
    enum Actions {
        loadData,
        updateVehicleLocation,
        requestGeocode,
        providerDisabled,
        reportAnIssue
    }

    /**
     * Shared by the background route threads started from the parking container, which log at
     * debug level before they request a route.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Static, so the 25-second throttle on the GPS-error toast applies to every instance and
     * survives the activity being recreated. It starts at 0, so the first error toast always
     * shows.
     */
    private static long toastLastShowTime;
    /**
     * Read from the application's resources when the class is initialised, so
     * TnApplication.application must already be set before MapActivity is first loaded.
     */
    final static int DEFAULT_SLIDE_PANEL_HEIGHT = TnApplication.application.getResources().getDimensionPixelOffset(2131166828);


    /**
     * Undefined is only the starting value. Because of it, the first updateConnectivityStatus call
     * always counts as a change and always refreshes the button states.
     */
    enum NetworkStatusType {
        Undefined, Available, Unavailable
    }

    /**
     * Extra names for this activity's intent. Each is used as key.name(), so renaming a constant
     * changes the key, and any caller that builds the intent by hand must match it.
     */
    enum Keys {
        placeResultCurrentIndex, vehicleLocation, isGpsError, geocodeLatLon,
        listenForAdsBroadcast, firstPageShown, showPlacesOverview,fromMeetUpDetail,fromeRecent,fromMe,fromContacts,fromVoice
    }

    /**
     * Non-null only from an onResume that registered it until the next onPause. onPause clears it,
     * so the receiver is never unregistered twice.
     */
    private BroadcastReceiver receiver;
    /**
     * Set when neither the gps nor the network provider is available, either in onResume or by the
     * providerDisabled action. The next updateVehicleLocation that carries a location clears it
     * and re-centres the map after a short delay.
     */
    private boolean isProviderDisabled = false;
    /**
     * The last connectivity state acted on. updateConnectivityStatus compares against it so it
     * only touches the UI when availability actually flips.
     */
    private NetworkStatusType lastNetworkStatus = NetworkStatusType.Undefined;

    private SlidingUpPanelLayout slidingUpPanelLayout = null;
    /**
     * The fraction passed to setAnchorPoint in onCreate, and returned by getSlideAnchor.
     */
    private float slideAnchor = 0.7f;
    /**
     * Only assigned here in the shown code, so getSlidePanelHeight always returns the
     * resource-based default.
     */
    private int slidePanelHeight = DEFAULT_SLIDE_PANEL_HEIGHT;
    /**
     * True while the panel offset is at or above 0.99. onPanelSlide uses it so that
     * setPlaceCardMiniBarVisibility runs once per crossing of that threshold rather than on every
     * slide event. updateMiniPoi resets it from the panel state.
     */
    private boolean notifySlideShowBar = false;

    /**
     * Removed from the map and cleared when the parking location is removed. onCreate resets it to
     * null.
     */
    private GLMapAnnotation parkedCarAnnotation;

    /**
     * Created first in onCreate because the map view registers it as its listener. Almost every
     * other method delegates to it, so it must exist before any callback runs.
     */
    private MapHelper mapHelper;
    protected CommonSearchActivityHelper commonSearchActivityHelper;
    View swipeUpTipsPanelContainer;

    /**
     * Wraps a single entity in a container. Ads broadcasts are enabled only when the entity is
     * non-null. Passing -1 for both the index and the request code means no index extra is written
     * and startActivity is used.
     */
    public static boolean execute(Activity activity, Entity entity) {
        CommonSearchResultContainer container = CommonSearchResultContainer.newInstanceFromSearchResults(CommonSearchUtils.convertToCommonSearchResultsArrayList(entity));
        return executeForResult(activity, null, null, -1, container, entity != null, -1);
    }

    /**
     * Opens the map with no preset card index and no result expected back.
     */
    public static boolean execute(Activity activity, CategoryNode category, String searchRequestId, CommonSearchResultContainer container) {
        return executeForResult(activity, category, searchRequestId, container, -1);
    }

    /**
     * Like the overload above, but starts the pager at currentIndex when it is zero or more.
     */
    public static boolean execute(Activity activity, CategoryNode category, String searchRequestId, int currentIndex,
            CommonSearchResultContainer container) {
        return executeForResult(activity, category, searchRequestId, currentIndex, container, true, -1);
    }

    /**
     * Shows one saved user item and expects a result back under requestCode. Ads broadcasts are
     * always enabled.
     */
    public static boolean executeForResult(Activity activity, UserItem userItem, int requestCode) {
        CommonSearchResultContainer container = CommonSearchResultContainer.newInstanceFromSearchResults(CommonSearchUtils.convertToCommonSearchResultsArrayList(userItem));
        return executeForResult(activity, null, null, -1, container, true, requestCode);
    }

    /**
     * Passes -1 as the index, so the index extra is omitted and the pager falls back to its own
     * default position.
     */
    public static boolean executeForResult(Activity activity, CategoryNode category, String searchRequestId,
            CommonSearchResultContainer container, int requestCode) {
        return executeForResult(activity, category, searchRequestId, -1, container, true, requestCode);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP makes an existing MapActivity in the task receive onNewIntent
     * instead of a second copy being stacked. A negative currentIndex or requestCode leaves the
     * extra out or uses startActivity. The search request id is stored only when it is non-null.
     * The method always returns true.
     */
    private static boolean executeForResult(Activity activity, CategoryNode category, String searchRequestId, int currentIndex,
            CommonSearchResultContainer container, boolean listenForAdsBroadcast, int requestCode) {
        Intent intent = getBaseIntent(activity, MapActivity.class);
        intent.putExtra(CommonKeys.searchResultContainer.name(), container);
        intent.putExtra(CommonKeys.searchCategory.name(), category);
        intent.putExtra(Keys.listenForAdsBroadcast.name(), listenForAdsBroadcast);
        if (currentIndex >= 0) {
            intent.putExtra(Keys.placeResultCurrentIndex.name(), currentIndex);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (searchRequestId != null) {
            intent.putExtra(CommonKeys.searchRequestId.name(), searchRequestId);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    /**
     * Unlike the private overload, this goes through createIntent with clearTop set. It therefore
     * also writes showPlacesOverview and the source activity name. A non-negative requestCode
     * still selects startActivityForResult.
     */
    public static boolean executeForResult(Activity activity, CategoryNode category, String searchRequestId, int currentIndex,
            CommonSearchResultContainer container, boolean listenForAdsBroadcast, int requestCode, boolean showPlacesOverview, boolean extraFlag) {
        Intent intent = createIntent(activity, category, searchRequestId, currentIndex, container, listenForAdsBroadcast, requestCode,
                showPlacesOverview, extraFlag, true);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    /**
     * Builds the launch intent without starting it. With clearTop false it uses REORDER_TO_FRONT,
     * which brings an existing instance forward without finishing the activities above it. The
     * launching activity's class name is recorded under sourceActivityName.
     */
    public static Intent createIntent(Activity activity, CategoryNode category, String searchRequestId, int currentIndex,
            CommonSearchResultContainer container, boolean listenForAdsBroadcast, int requestCode, boolean showPlacesOverview,
            boolean extraFlag, boolean clearTop) {
        Intent intent = getBaseIntent(activity, MapActivity.class);
        intent.putExtra(CommonKeys.searchResultContainer.name(), container);
        intent.putExtra(CommonKeys.searchCategory.name(), category);
        intent.putExtra(Keys.listenForAdsBroadcast.name(), listenForAdsBroadcast);
        intent.putExtra(Keys.showPlacesOverview.name(), showPlacesOverview);
        if (currentIndex >= 0) {
            intent.putExtra(Keys.placeResultCurrentIndex.name(), currentIndex);
        }
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (searchRequestId != null) {
            intent.putExtra(CommonKeys.searchRequestId.name(), searchRequestId);
        }
        intent.putExtra(CommonKeys.sourceActivityName.name(), activity.getClass().getName());
        return intent;
    }

    /**
     * Builds the panel and map, then fills the title, cards and layers from the launch intent.
     * Loading of the search data and the vehicle position is posted as the loadData action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapHelper = new MapHelper(this);
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);
        setContentView(2131493231);
        swipeUpTipsPanelContainer = findViewById(R.id.staticMap0SwipeUpTipsContainer);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The anchor has to be set before setSlideState below, because ANCHORED places the panel
        // at this 0.7 fraction.
        slidingUpPanelLayout.setAnchorPoint(slideAnchor);
        slidingUpPanelLayout.setCoveredFadeColor(Color.TRANSPARENT);
        slidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        slidingUpPanelLayout.setIsTransparent(true);
        slidingUpPanelLayout.setPanelSlideListener(this);

        CommonSearchResultContainer commonSearchResultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        boolean showPlacesOverview = getIntent().getBooleanExtra(Keys.showPlacesOverview.name(), false);
        // The panel starts collapsed when an overview was requested or there is nothing to show
        // (no container, or an empty one). For example, a container with three results and
        // showPlacesOverview false opens anchored.
        if (showPlacesOverview || commonSearchResultContainer == null || commonSearchResultContainer.isEmpty()) {
            slidingUpPanelLayout.setSlideState(SlidingUpPanelLayout.SlideState.COLLAPSED);
        } else {
            slidingUpPanelLayout.setSlideState(SlidingUpPanelLayout.SlideState.ANCHORED);
        }
        GLMapSurfaceView mapView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        // The blank layer's view id is handed to the map view at init, before the listener and
        // default zoom are set.
        mapView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        mapView.setMapListener(mapHelper);
        mapView.setDefaultZoomLevel(4f);
        TextView mapCopyright = (TextView)findViewById(R.id.commonMapCopyright);
        mapCopyright.setText(ScoutContextHelper.getInstance().getMapCopyright());

        // Runs after the map view is initialised, because it reads the map's zoom level and
        // applies the stored layer flags to it.
        setOrientationLayout();
        updateMiniPoi();
        updateCommonTitle();
        // Completes in onPostExecuteSuccessful under loadData, which merges any broadcast results
        // and positions the camera.
        postAsync(Actions.loadData.name());
    	parkedCarAnnotation = null;
    }


    /**
     * Resubscribes to connectivity changes and pushes the current network state at once, so the
     * buttons match the network before any callback arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        TnConnectivityManager.getInstance().addListener(this);
        // The ads receiver is registered only when the intent asks for it. onActivityResult can
        // switch this on, and the registration then takes effect here on the next resume.
        if (getIntent().getBooleanExtra(MapActivity.Keys.listenForAdsBroadcast.name(), false)) {
            receiver = new CommonSearchBroadcastHandler(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenvovel.commonsearch.ads");
            registerReceiver(receiver, intentFilter);
        }
        updateConnectivityStatus(TnConnectivityManager.getInstance().isNetworkAvailable(),
                TnConnectivityManager.getInstance().isWifiAvailable());
        CommonSearchResultContainer commonSearchResultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        // Map-display timing is started only when no results are shown. onPause ends it under the
        // same condition.
        if (commonSearchResultContainer == null || commonSearchResultContainer.isEmpty()) {
            KontagentLoggerHelper.startKtLogMapDisplay();
        }

        FilterViewPager pager = (FilterViewPager) findViewById(R.id.staticMap0MiniPoiViewPager);
        if (pager != null) {
            // A returned index of -1 means the pager has no current item, so no detail info is
            // restored for it.
            int currentIndex = mapHelper.getCurrentItemIndex(pager, commonSearchResultContainer);
            if (commonSearchResultContainer != null) {
                ArrayList<CommonSearchResult> searchResults = commonSearchResultContainer.getMixedSearchResults();
                if (searchResults != null && currentIndex != -1) {
                    CommonSearchResult searchResult = searchResults.get(currentIndex);
                    mapHelper.setupHSPOIDetailsInfo(searchResult);
                }
            }
        }
        // Remembers that both providers are off, so the next vehicle update resets zoom and
        // re-centres once they return.
        if(!isGpsProviderEnabled()){
        	isProviderDisabled = true;
        }
    }

    /**
     * Undoes onResume: it drops the connectivity listener, hides the parking container and
     * unregisters the ads receiver if one was registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TnConnectivityManager.getInstance().removeListener(this);
        mapHelper.hideParkingContainer();
        if (getIntent().getBooleanExtra(MapActivity.Keys.listenForAdsBroadcast.name(), false)) {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        }
        CommonSearchResultContainer commonSearchResultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        // Mirrors the check in onResume, so timing only ends if it was started for an empty result
        // set.
        if (commonSearchResultContainer == null || commonSearchResultContainer.isEmpty()) {
            KontagentLoggerHelper.endLogMapDisplayTime();
        }
    }

    /**
     * Any drag marks the swipe-up education tip as shown. The mini title bar state is switched
     * only when the offset crosses 0.99. For example, offsets 0.5 then 1.0 switch it to COLLAPSED
     * once, and a later 0.8 switches it back to EXPANDED once.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (slidingUpPanelLayout != null) {
            EducationTipsDao.getInstance().setEducationTipsShown("2131297771", true);
            if (swipeUpTipsPanelContainer != null && swipeUpTipsPanelContainer.getVisibility() == View.VISIBLE) {
                checkEducationTipsPanel(R.id.staticMap0SwipeUpTipsContainer);
                CommonSearchResultContainer commonSearchResultContainer_2 = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                // The swipe-across tip is checked only when there is more than one mixed result to
                // swipe between.
                if (commonSearchResultContainer_2.getMixedSearchResults().size() > 1) {
                    checkEducationTipsPanel(R.id.staticMap0SwipeAcrossTipsContainer);
                }
            }

            if (slidingUpPanelLayout.findViewById(R.id.placeDetail0TitleMiniContainer) != null) {
                if (slideOffset >= 0.99) {
                    if(!notifySlideShowBar){
                        mapHelper.setPlaceCardMiniBarVisibility(SlidingUpPanelLayout.SlideState.COLLAPSED);
                        notifySlideShowBar = true;
                    }
                    
                } else {
                    if(notifySlideShowBar){
                        mapHelper.setPlaceCardMiniBarVisibility(SlidingUpPanelLayout.SlideState.EXPANDED);
                        notifySlideShowBar = false;
                    }
                }
            }
        }
        // The local icon container is hidden as soon as the panel moves, whatever the slide state.
        View container = findViewById(R.id.staticMap0LocalIconContainer);
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the user lets go of the panel, so the provider label is positioned for wherever
     * the panel comes to rest.
     */
    @Override
    public void onPanelReleased(View panel) {
        mapHelper.updateMapProviderPosition();
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsed and expanded states reposition every annotation together with the current one.
        mapHelper.moveAnnotations(mapHelper.getAnnotationsInMap(), mapHelper.getCurrentAnnotationInMap());
        updatePanelLayout(SlidingUpPanelLayout.SlideState.COLLAPSED);
    }

    @Override
    public void onPanelExpanded(View panel) {
        mapHelper.moveAnnotations(mapHelper.getAnnotationsInMap(), mapHelper.getCurrentAnnotationInMap());
        updatePanelLayout(SlidingUpPanelLayout.SlideState.EXPANDED);
    }

    @Override
    public void onPanelAnchored(View panel) {
        // Anchoring repositions only the current annotation, passing null for the full list.
        // Follow-vehicle mode is switched to pan-and-zoom, and any other mode is left unchanged.
        mapHelper.moveAnnotations(null, mapHelper.getCurrentAnnotationInMap());
        GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if (GLMapSurfaceView.InteractionMode.followVehicle.equals(commonMapSurfaceView.getInteractionMode())) {
            commonMapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
        }
        updatePanelLayout(SlidingUpPanelLayout.SlideState.ANCHORED);
    }

    /**
     * Applies the panel state to the mini card bar, then re-places the map provider label, in that
     * order.
     */
    protected void updatePanelLayout(SlidingUpPanelLayout.SlideState slideState) {
        mapHelper.setPlaceCardMiniBarVisibility(slideState);
        mapHelper.updateMapProviderPosition();
    }

    /**
     * Merges fresh results into the container stored in the intent. With null input, the pager is
     * rebuilt from the stored container at page 0 without jumping. Otherwise the stored container
     * is updated and the pager rebuilt only if the counts differ or the pager is empty. For
     * example, stored 10 results with 2 ads against new 10 with 3 ads makes needShowFirstPage
     * true. Equal counts with a populated pager leave everything as is. The stored container is
     * always the one returned.
     */
    @Override
    public CommonSearchResultContainer updateSearchResultContainer(CommonSearchResultContainer commonSearchResultContainer) {
        CommonSearchResultContainer oldSearchResultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        if (commonSearchResultContainer == null) {
            mapHelper.addEntityIntoPagerList(oldSearchResultContainer, 0, false);
            updateMiniPoi();
        } else {
            boolean needShowFirstPage = false;
            if (commonSearchResultContainer != null) {
                if (oldSearchResultContainer.getCountOfSearchResults() != commonSearchResultContainer.getCountOfSearchResults()
                        || oldSearchResultContainer.getCountOfSearchAdsResults() != commonSearchResultContainer.getCountOfSearchAdsResults()) {
                    needShowFirstPage = true;
                }
            }
            FilterViewPager filterViewPager = (FilterViewPager)findViewById(R.id.staticMap0MiniPoiViewPager);
            if(needShowFirstPage || filterViewPager==null || filterViewPager.getAdapter()==null || filterViewPager.getAdapter().getCount()<=0){
                oldSearchResultContainer.updateSearchResults(commonSearchResultContainer);
                mapHelper.addEntityIntoPagerList(oldSearchResultContainer, 0, needShowFirstPage);
                updateMiniPoi();
            }
        }
        return oldSearchResultContainer;
    }

    /**
     * Treats the network as available if either flag is true, for example (false, true) gives
     * Available. It acts only when the state differs from the last one seen.
     */
    @Override
    public void updateConnectivityStatus(boolean supportsNetwork, boolean supportsWifi) {
        final NetworkStatusType newNetworkStatus;

        if (!supportsNetwork && !supportsWifi) {
            newNetworkStatus = NetworkStatusType.Unavailable;
        } else {
            newNetworkStatus = NetworkStatusType.Available;
        }

        if (lastNetworkStatus != newNetworkStatus) {
            lastNetworkStatus = newNetworkStatus;

            // Button updates are posted to the UI thread because this listener method may be
            // called from another thread. The map data refresh below runs on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateOneBoxDisplay(lastNetworkStatus == NetworkStatusType.Available);
                    updateLayerDisplay(lastNetworkStatus == NetworkStatusType.Available);
                }
            });
            if(lastNetworkStatus == NetworkStatusType.Available){
                GLMapSurfaceView surfaceView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
                surfaceView.refreshMapData();
            }
        }
    }

    /**
     * Clears the POI details held on the application object once the map screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TnApplication tnApplication = TnApplication.application;
        tnApplication.clearPOIDetailsInfo();
    }

    MapHelper getMapHelper() {
        return mapHelper;
    }

    public CommonSearchActivityHelper getCommonSearchActivityHelper() {
        return commonSearchActivityHelper;
    }

    /**
     * Disables the traffic and satellite buttons while offline. Their selected state is handled
     * separately by setMapLayerVisible.
     */
    private void updateLayerDisplay(boolean enableState) {
        findViewById(R.id.staticMap0IconLayerTrafficPortrait).setEnabled(enableState);
        findViewById(R.id.staticMap0IconLayerSattelitePortrait).setEnabled(enableState);

    }

    /**
     * Keeps the layer container in the visibility it has in the inflated layout, and syncs the
     * layer icon's selected state with it. It then applies the stored layers and passes the map's
     * current zoom to the helper without animation.
     */
    private void setOrientationLayout() {
        boolean showLayerContainer = slidingUpPanelLayout.findViewById(R.id.staticMap0ContianerMapLayerPortrait).getVisibility() == View.VISIBLE;
        setLayerContainerView(showLayerContainer);
        setMapLayerVisible();
        GLMapSurfaceView surfaceView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
        float zoom = surfaceView.getZoomLevel();
        mapHelper.updateZoom(zoom, false);
    }

    /**
     * The layer icon's selected state always mirrors whether the layer container is visible.
     */
    private void setLayerContainerView(boolean showLayerContainer) {
        findViewById(R.id.staticMap0ContianerMapLayerPortrait).setVisibility(showLayerContainer?View.VISIBLE:View.GONE);
        ((ImageView) findViewById(R.id.staticMap0IconMapLayerPortrait)).setSelected(showLayerContainer);
    }

    private void showNoGpsNotification() {
    	Toast.makeText(this, 2131821028, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles clicks on the title button, the like and share buttons of the parked car's place
     * card, and the map's layer, locate and zoom controls. Unknown view ids are ignored.
     */
    @Override
    protected void onClickDelegate(View v) {
        switch (v.getId()) {
            // Logs the display change and opens the list view with the same category, request id
            // and container the map is showing.
            case R.id.commonTitleIconButton: {
                KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "Display_Changed", 2);
                CategoryNode category = getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
                CommonSearchResultContainer commonSearchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                PlaceListActivity.execute(this, category, getIntent().getStringExtra(CommonKeys.searchRequestId.name()), commonSearchResultContainer);
            }
            break;
            case R.id.placeDetail0Like: {
                View like = findViewById(R.id.placeDetail0Like);
                // The view's selected flag is toggled first and then read back as the new
                // favourite state. With no stored parking entity, only the view changes and
                // nothing is saved.
                boolean isLike = !like.isSelected();
                like.setSelected(isLike);
                boolean newState = like.isSelected();
                Entity carParkingEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                if(carParkingEntity != null){
                    if(newState){
                        UserItemDao.getInstance().addUserItem(carParkingEntity,SystemMarker.FAVORITE);
                    } else {
                        UserItemDao.getInstance().removeUserItem(carParkingEntity);
                    }
                }
            }
            break;
            case R.id.placeDetail0Share:
                // Shares the stored parking entity. Nothing happens if none is stored.
                Entity entity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                if (entity != null) {
                    ShareMainListActivity.execute(this, entity);
                }
                break;
            case R.id.staticMap0IconLayerSattelitePortrait: {
                KontagentLogger.INSTANCE.addCustomEvent("Map", "Satellite_Clicked");
                // Flips the persisted satellite flag, then reapplies every layer so the map and
                // the icons agree with storage.
                boolean isShow = !OpenglConfigDao.getInstance().isSatelliteLayerEnable();
                OpenglConfigDao.getInstance().setSatelliteLayerEnable(isShow);
                setMapLayerVisible();
            }
            break;
            case R.id.staticMap0IconLayerTrafficPortrait: {
                KontagentLogger.INSTANCE.addCustomEvent("Map", "Traffic_Clicked");
                // Same toggle-and-reapply as satellite, but the traffic layer stays hidden unless
                // the traffic preference is also on.
                boolean isShow = !OpenglConfigDao.getInstance().isTrafficLayerEnable();
                OpenglConfigDao.getInstance().setTrafficLayerEnable(isShow);
                setMapLayerVisible();
            }
            break;
            case R.id.staticMap0IconMapCurrentPortrait: {
                //go to current location + follow map.
                Location vehicleLocation = (Location) getIntent().getParcelableExtra(Keys.vehicleLocation.name());
                if (vehicleLocation == null) {
                    vehicleLocation = TnLocationManager.getInstance().getLastKnownLocation();
                }
                // 30*60*1000 is 1,800,000 ms. For example, a fix 10 minutes old turns on follow
                // mode, while a fix 45 minutes old, or no fix at all, shows the no-GPS toast.
                if(vehicleLocation != null && (System.currentTimeMillis() - vehicleLocation.getTime()) <= 30*60*1000){
                    GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                    commonMapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
                }else{
                	showNoGpsNotification();
                }

            }
            break;
            case R.id.staticMap0IconMapLayerPortrait: {
                // Toggles the layer container based on its current visibility.
                boolean isShow = !(findViewById(R.id.staticMap0ContianerMapLayerPortrait).getVisibility() == View.VISIBLE);
                setLayerContainerView(isShow);
            }
            break;
            case R.id.staticMap0IconZoomInPortrait: {
                GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                float zoomLevel = commonMapSurfaceView.getZoomLevel();
                // Requests a level one below the current one, with animation, through the helper.
                mapHelper.updateZoom(zoomLevel-1, true);
            }
            break;
            case R.id.staticMap0IconZoomOutPortrait: {
                GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                float zoomLevel = commonMapSurfaceView.getZoomLevel();
                // Requests a level one above the current one, with animation, through the helper.
                mapHelper.updateZoom(zoomLevel+1, true);
            }
            break;
            default:
                break;
        }
    }
    /**
     * getIntent() keeps returning the original intent, so each extra present on the new intent is
     * copied into it, because the rest of the class reads state from getIntent(). A new category
     * refreshes the title at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String extraKey = CommonKeys.searchResultContainer.name();
        if (intent.hasExtra(extraKey)) {
            getIntent().putExtra(extraKey, (Parcelable) intent.getParcelableExtra(extraKey));
        }
        extraKey = CommonKeys.searchCategory.name();
        if (intent.hasExtra(extraKey)) {
            getIntent().putExtra(extraKey, (Parcelable) intent.getParcelableExtra(extraKey));
            updateCommonTitle();
        }
        extraKey = Keys.listenForAdsBroadcast.name();
        if (intent.hasExtra(extraKey)) {
            getIntent().putExtra(extraKey, intent.getBooleanExtra(extraKey, false));
        }
        extraKey = CommonKeys.searchRequestId.name();
        if (intent.hasExtra(extraKey)) {
            getIntent().putExtra(extraKey, intent.getStringExtra(extraKey));
        }
        // clearMiniPoiPager removes the stored card index, so the new index is copied only after
        // clearing. Otherwise it would be wiped straight away.
        if (intent.hasExtra(CommonKeys.searchResultContainer.name())) {
            clearMiniPoiPager();
            extraKey = MapActivity.Keys.placeResultCurrentIndex.name();
            if (intent.hasExtra(extraKey)) {
                getIntent().putExtra(extraKey, intent.getIntExtra(extraKey, -1));
            }
            CommonSearchResultContainer commonSearchResultContainer = (CommonSearchResultContainer) intent.getParcelableExtra(CommonKeys.searchResultContainer.name());
            // Rebuilds the pager from the new container at page 0 without forcing a jump to the
            // first page.
            mapHelper.addEntityIntoPagerList(commonSearchResultContainer,0,false);
            updateMiniPoi();
        }
        extraKey = CommonKeys.searchResultList.name();
        if (intent.hasExtra(extraKey)) {
            ArrayList<? extends CommonSearchResult> commonSearchResults = intent.getParcelableArrayListExtra(extraKey);
            getIntent().putExtra(extraKey, commonSearchResults);
        }
        // Runs whether or not a container arrived, so the card area matches whatever state
        // getIntent() now holds.
        updateMiniPoi();
    }

    /**
     * Returns the current container, category and result list as RESULT_OK, so the caller can pick
     * up any changes made here. The app-wide POI details are cleared before the activity finishes.
     */
    @Override
    public void onBackPressed() {
    	
        Intent backIntent = new Intent();
        TnApplication tnApplication = TnApplication.application;
        tnApplication.clearPOIDetailsInfo();
        backIntent.putExtra(CommonKeys.searchResultContainer.name(), (Parcelable) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name()));
        backIntent.putExtra(CommonKeys.searchCategory.name(), (Parcelable) getIntent().getParcelableExtra(CommonKeys.searchCategory.name()));
        ArrayList<? extends CommonSearchResult> commonSearchResults = getIntent().getParcelableArrayListExtra(CommonKeys.searchResultList.name());
        backIntent.putExtra(CommonKeys.searchResultList.name(), commonSearchResults);
        setResult(RESULT_OK, backIntent);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes with RESULT_OK are handled. The zoom is reset to the
        // default with animation and both zoom buttons are re-enabled.
        if ((3000 == requestCode || 5000 == requestCode || 1 == requestCode)
                && resultCode == RESULT_OK) {

            final GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
            commonMapSurfaceView.setZoomLevel(commonMapSurfaceView.getDefaultZoomLevel(), true);
            View zoomIn = findViewById(R.id.staticMap0IconZoomInPortrait);
            View zoomOut = findViewById(R.id.staticMap0IconZoomOutPortrait);
            zoomIn.setEnabled(true);
            zoomOut.setEnabled(true);
            // update searchResultContainer
            CommonSearchResultContainer commonSearchResultContainer = null;
            // A returned single entity takes precedence over a returned container. It is wrapped
            // in a new container and stored at once.
            if (data.hasExtra(BaseFragmentActivity.CommonKeys.entity.name())) {
                Entity entity = data.getParcelableExtra(BaseFragmentActivity.CommonKeys.entity.name());
                ArrayList<CommonSearchResult> commonSearchResultArrayList = CommonSearchUtils.convertToCommonSearchResultsArrayList(entity);
                commonSearchResultContainer = CommonSearchResultContainer.newInstanceFromSearchResults(commonSearchResultArrayList);
                getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), commonSearchResultContainer);
            } else if (data.hasExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name())) {
                commonSearchResultContainer = (CommonSearchResultContainer) data.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
            }

            boolean needShowFirstPage = false;
            // Without a returned category, the stored category is overwritten with a string. The
            // title lookup then no longer finds a CategoryNode and falls back to the default
            // title.
            if(data.hasExtra(BaseFragmentActivity.CommonKeys.searchCategory.name())){
                getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchCategory.name(), (Parcelable) data.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name()));
            } else {
                getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchCategory.name(), "");
            }
            
            if(data.hasExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name())){
                getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name(), data.getStringExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name()));
            }
            
            // The returned entity index is honoured only for request code 1. For the other codes
            // the pager starts at 0.
            int resultIndex = 0;
            if(requestCode == 1 && data.hasExtra(CommonKeys.entityIndex.name())){
                resultIndex = data.getIntExtra(CommonKeys.entityIndex.name(), 0);
            }
            // The pager is cleared before refilling, which also drops any stored card index.
            clearMiniPoiPager();

            if(commonSearchResultContainer != null){
                getIntent().putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), commonSearchResultContainer);                
                // Ads listening is turned on along with the new results. The receiver is
                // registered on the next onResume, which follows this callback.
                getIntent().putExtra(Keys.listenForAdsBroadcast.name(), true);
                mapHelper.addEntityIntoPagerList(commonSearchResultContainer, resultIndex, needShowFirstPage);                
                if (1 != requestCode) {
                    KontagentLogger.INSTANCE.addCustomEvent("Map", "Searchresults_Page_Displayed");
                }
            }
            // Both refresh methods read from getIntent(), so they must run after the extras above
            // are written.
            updateCommonTitle();
            updateMiniPoi();
        }
    }

    /**
     * Supplies the model that runs the posted actions.
     */
    @Override
    protected BaseModel createModel() {
        return new MapModel(this);
    }

    /**
     * Only requestGeocode shows a progress dialog. Every action is allowed to proceed, since this
     * method always returns true.
     */
    @Override
    public boolean onPreExecute(String action) {
        if (action.startsWith("common")) {
            return commonSearchActivityHelper.onPreExecute(action);
        } else {
            MapActivity.Actions theAction = MapActivity.Actions.valueOf(action);
            switch (theAction) {
                case requestGeocode:
                    showProgressDialog(action, getString(2131821924), true);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
        // Organic ads only trigger the broadcast after the switch. Sponsor ads broadcast, rebuild
        // the pager with a jump to the first page, then broadcast again after the switch. A
        // category result broadcasts once and refills the pager unless the activity is already
        // destroyed. Any other common action returns without broadcasting.
        if (action.startsWith("common")) {
            CommonSearchActivityHelper.CommonSearchActions commonSearchActions = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
            switch (commonSearchActions) {
                case commonRequestOrganicAds:
                    break;
                case commonRequestSponsorAds:{
                	commonSearchActivityHelper.broadCastSearchResultsChange();
                    clearMiniPoiPager();
                	CommonSearchResultContainer searchResultContainer = (CommonSearchResultContainer)getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                	getMapHelper().addEntityIntoPagerList(searchResultContainer, 0, true);
                	break;
                }
                case commonRequestCategory: {
                    CommonSearchResultContainer searchResultContainer = (CommonSearchResultContainer)getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    if(!isDestroyed()){
                        getMapHelper().addEntityIntoPagerList(searchResultContainer, 0, false);
                    }
                    return;
                }
                default:
                    return;
            }
            commonSearchActivityHelper.broadCastSearchResultsChange();
        } else {
            GLMapSurfaceView commonMapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
            MapActivity.Actions theAction = MapActivity.Actions.valueOf(action);
            switch (theAction) {
                case loadData: {

                    // Merges the currently broadcast results into the stored container. The zoom
                    // is reset when no results are shown, or when only ads are present (no search
                    // results). For example, 0 results with 2 ads keeps the cards but still sets
                    // the zoom.
                    CommonSearchResultContainer commonSearchResultContainer = updateSearchResultContainer(CommonSearchBroadcastHandler.getCurrentCommonSearchResultContainer());
                    setMapLayerVisible();
                    Location vehicleLocation = (Location) getIntent().getParcelableExtra(Keys.vehicleLocation.name());
                    if (vehicleLocation == null) {
                        vehicleLocation = TnLocationManager.getInstance().getLastKnownLocation();
                    }
                    boolean resultEmpty = true;
                    boolean needSetAppZoomLevel = false;
                    if (commonSearchResultContainer != null && !commonSearchResultContainer.isEmpty()) {
                        resultEmpty = false;
                        if (commonSearchResultContainer.getCountOfSearchResults() <= 0) {
                            needSetAppZoomLevel = true;
                        }
                    } else {
                        resultEmpty = true;
                        needSetAppZoomLevel = true;
                    }
                    if (vehicleLocation != null) {
                        long time = System.currentTimeMillis() - vehicleLocation.getTime();
                        // 24*60*60*1000 is 86,400,000 ms. A fix older than that is ignored: the
                        // map centres on the default map centre, one level below the maximum zoom
                        // if a reset is needed, the vehicle sprite is turned off and the no-GPS
                        // toast shows.
                        if (time > 24 * 60 * 60 * 1000) { // more than 1 day, we think vehicleLocation is old
                            if (needSetAppZoomLevel) {
                                commonMapSurfaceView.setZoomLevel(commonMapSurfaceView.getMaxZoomLevel() - 1.0f, true);
                            }
                            setVehicleLocation(TnLocationManager.getInstance().getDefaultMapCenter(), true, false, resultEmpty, commonMapSurfaceView, true);
                            commonMapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
                            showNoGpsNotification();
                        } else if (!isGpsProviderEnabled()) {
                        	showNoGpsNotification();
                            if (needSetAppZoomLevel) {
                                commonMapSurfaceView.setZoomLevel(commonMapSurfaceView.getDefaultZoomLevel(), true);
                            }
                            setVehicleLocation(vehicleLocation, true, false, resultEmpty, commonMapSurfaceView, true);
                            commonMapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
                        } else {
                            if (needSetAppZoomLevel) {
                                commonMapSurfaceView.setZoomLevel(commonMapSurfaceView.getDefaultZoomLevel(), true);
                            }
                            setVehicleLocation(vehicleLocation, true, false, resultEmpty, commonMapSurfaceView, true);
                            // Follow mode is turned on only when no results are shown and no
                            // parking location is stored, so a parked car or a result is not
                            // pushed out of view.
                            if(resultEmpty){
                                if(!FirstLastMileDao.getInstance().hasCarParkingLocation()){
                                    commonMapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
                                }                                
                            }
                        }
                    }
                }
                break;
                case updateVehicleLocation:
                    // A GPS error shows a toast at most once every 25,000 ms. For example, errors
                    // at 0 s, 10 s and 30 s show toasts at 0 s and 30 s only.
                    boolean isGpsError = getIntent().getBooleanExtra(Keys.isGpsError.name(), false);
                    if (isGpsError) {
                        if (System.currentTimeMillis() - toastLastShowTime > 25000) {// avoid too frequent notification.
	                        Toast.makeText(this, 2131821041, Toast.LENGTH_SHORT).show();
	                        toastLastShowTime = System.currentTimeMillis();
                    	}                        
                        break;
                    } else {
                        // While the parking container is open, vehicle updates are ignored so the
                        // map stays on the parking spot.
                        if (mapHelper.isParkingContainerShown()) return;
                        Location vehicleLocation = (Location) getIntent().getParcelableExtra(Keys.vehicleLocation.name());
                        if (vehicleLocation != null) {
                            setMapSurfaceAutoColor(commonMapSurfaceView, vehicleLocation);
                            // On the first fix after the providers came back, the zoom is reset. A
                            // background thread then waits 500 ms before re-centring and turning
                            // the vehicle sprite back on. Later fixes re-centre straight away.
                            if(isProviderDisabled){
                                isProviderDisabled = false;
                                commonMapSurfaceView.setZoomLevel(commonMapSurfaceView.getDefaultZoomLevel(), false);
                                final Location location = vehicleLocation;
                                new TnThread("MAP_ACTIVITY_MAP_VEHICLE_LOCATION",new Runnable(){
                                    public void run(){
                                        try {
                                            Thread.sleep(500);
                                            setVehicleLocation(location, true, false, true, commonMapSurfaceView,true);
                                            commonMapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.sprite);
                                        } catch (InterruptedException e) {
                                            TnLog.log(LogEnum.LogPriority.debug, MapActivity.class, "failed", e);
                                        }
                                }}).start();
                            } else {
                                setVehicleLocation(vehicleLocation, true, false, false, commonMapSurfaceView, true);
                            }
                        }
                        break;
                    }
                case providerDisabled:
                    // Rechecks both providers before turning off the vehicle sprite, so a provider
                    // that is back on by now leaves the map unchanged.
                    if(!isGpsProviderEnabled()){
                        isProviderDisabled = true;
                        commonMapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
                    }
                    break;
                case requestGeocode:
                    // Clears the pager first, then refreshes the title and card area and refills
                    // from the stored container at page 0. It ends map-display timing
                    // unconditionally.
                    clearMiniPoiPager();
                    updateCommonTitle();
                    updateMiniPoi();
                    CommonSearchResultContainer searchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                    mapHelper.addEntityIntoPagerList(searchResultContainer, 0, false);
                    KontagentLoggerHelper.endLogMapDisplayTime();
                    break;

                case reportAnIssue:
                    // The entity extra is read as is and may be null if none was stored. The
                    // feedback type is POI details.
                    Entity entity = (Entity) getIntent().getParcelableExtra(CommonKeys.entity.name());
                    Intent intent = new Intent(this, ReportIssueActivity.class);
                    intent.putExtra("feedbackType", FeedbackType.POI_DETAILS.getType());
                    intent.putExtra("entityKey", entity);
                    this.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only a failed category request is handled. It tells the mini card adapter to drop its
     * more-annotation, and only when the pager's adapter is a MapMiniPoiPagerAdapter.
     */
    @Override
    public void onPostExecuteFailed(String action) {
        if (action.startsWith("common")) {
            CommonSearchActivityHelper.CommonSearchActions commonSearchActions = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
            switch (commonSearchActions) {
                case commonRequestCategory: {
                    ViewPager mapPager = (ViewPager) findViewById(R.id.staticMap0MiniPoiViewPager);
                    if (mapPager.getAdapter() instanceof MapMiniPoiPagerAdapter) {
                        ((MapMiniPoiPagerAdapter) mapPager.getAdapter()).removeMoreAnnotation();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Does nothing if the map already has this color. Otherwise the base class applies the color,
     * and then the locate, zoom-in and zoom-out buttons get the day or non-day background, the
     * layer button gets its own pair, and all four get the same padding on every side.
     */
    @Override
    protected void setMapSurfaceViewColor(final GLMapSurfaceView surfaceView, GLMapSurfaceView.MapColor color) {
        GLMapSurfaceView.MapColor mapColor = surfaceView.getMapColor();
        if (mapColor == color) return;
        super.setMapSurfaceViewColor(surfaceView,color);
        ImageView imageView;
        imageView = (ImageView) findViewById(R.id.staticMap0IconMapCurrentPortrait);
        imageView.setBackgroundResource(color == GLMapSurfaceView.MapColor.day ? 2131231489 : 2131231494);
        imageView.setPadding(getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810),
                getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810));
        imageView = (ImageView) findViewById(R.id.staticMap0IconZoomInPortrait);
        imageView.setBackgroundResource(color == GLMapSurfaceView.MapColor.day ? 2131231489 : 2131231494);
        imageView.setPadding(getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810),
                getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810));
        imageView = (ImageView) findViewById(R.id.staticMap0IconZoomOutPortrait);
        imageView.setBackgroundResource(color == GLMapSurfaceView.MapColor.day ? 2131231489 : 2131231494);
        imageView.setPadding(getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810),
                getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810));
        imageView = (ImageView) findViewById(R.id.staticMap0IconMapLayerPortrait);
        imageView.setBackgroundResource(color == GLMapSurfaceView.MapColor.day ? 2131231492 : 2131231493);
        imageView.setPadding(getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810),
                getResources().getDimensionPixelSize(2131166810),getResources().getDimensionPixelSize(2131166810));

    }

    /**
     * Despite its name, this returns true when either the gps or the network provider is
     * available.
     */
    private boolean isGpsProviderEnabled() {
        return TnLocationManager.getInstance().isProviderAvailable("gps")
                || TnLocationManager.getInstance().isProviderAvailable("network");
    }

    /**
     * Shows the mini card area only for a non-empty stored container. It syncs the card bar and
     * notifySlideShowBar with the panel's current slide state so that onPanelSlide starts from the
     * right value.
     */
    private void updateMiniPoi() {
        CommonSearchResultContainer commonSearchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        if (commonSearchResultContainer != null && !commonSearchResultContainer.isEmpty()) {
            if (slidingUpPanelLayout != null) {
                mapHelper.setPlaceCardMiniBarVisibility(slidingUpPanelLayout.getSlideState());
                notifySlideShowBar = SlidingUpPanelLayout.SlideState.COLLAPSED.equals(slidingUpPanelLayout.getSlideState());
            }
            mapHelper.showPoiMiniContainer();
        } else {
            mapHelper.hidePoiMiniContainer();
        }
    }

    private void updateCommonTitle() {
        CommonSearchResultContainer commonSearchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        CategoryNode category = (CategoryNode) getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
        ImageView commonTitleIconButton = ((ImageView) findViewById(R.id.commonTitleIconButton));
        // The list button appears only with a category and more than one result in total. Its
        // image is set only when it changes from hidden to visible.
        if (category != null && commonSearchResultContainer != null && commonSearchResultContainer.getSearchResultTotalCount() > 1) {
            if (commonTitleIconButton.getVisibility() != View.VISIBLE) {
                commonTitleIconButton.setImageResource(2131232238);
                commonTitleIconButton.setVisibility(View.VISIBLE);
            }
        } else {
            commonTitleIconButton.setVisibility(View.GONE);
        }
        // Uses the category title when there is one, and otherwise a default string resource.
        String title = getString(2131821216);
        if (category != null && category.getTitle() != null) {
            title = category.getTitle();
        }
        TextView titleView = (TextView) findViewById(R.id.commonTitleTextView);
        titleView.setText(title);
    }

    /**
     * Traffic shows only when both the stored flag and the traffic preference are on (bitwise AND
     * of the two booleans). Camera has no icon here. setLayer receives the traffic and camera
     * flags twice each, followed by satellite.
     */
    private void setMapLayerVisible() {
        boolean trafficSign = OpenglConfigDao.getInstance().isTrafficLayerEnable();
        boolean cameraSign = OpenglConfigDao.getInstance().isCameraLayerEnable();
        boolean satelliteSign = OpenglConfigDao.getInstance().isSatelliteLayerEnable();
        boolean isShowTraffic = trafficSign & SPIUtil.isTrafficPreferenceOn();
        boolean isShowCamara = cameraSign;
        boolean isShowSatellite = satelliteSign;
            
        ImageView trafficLayerIcon = (ImageView)findViewById(R.id.staticMap0IconLayerTrafficPortrait);
        trafficLayerIcon.setSelected(isShowTraffic);

        ImageView satelliteLayerIcon = (ImageView)findViewById(R.id.staticMap0IconLayerSattelitePortrait);
        satelliteLayerIcon.setSelected(isShowSatellite);
        
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setLayer(isShowTraffic, isShowTraffic, isShowCamara, isShowCamara, isShowSatellite);
    }
    
    
    /**
     * Detaches the adapter and drops the stored card index, but only when an adapter is attached.
     * Any exception, such as a missing pager view, is printed and swallowed.
     */
    void clearMiniPoiPager() {
        try {
            final FilterViewPager mapViewPager = (FilterViewPager) findViewById(R.id.staticMap0MiniPoiViewPager);
            if (mapViewPager.getAdapter() != null) {
                mapViewPager.setAdapter(null);
                getIntent().removeExtra(Keys.placeResultCurrentIndex.name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The current card's search result is taken from the pager adapter when one is attached, and
     * is otherwise null. Each case then uses either the stored parking data or that card.
     */
    public void onParkingContainerClicked(View v){
        int id = v.getId();
        final SPIScoutRouteManager routeManager = new SPIScoutRouteManager();
        Entity detailEntity = null;
        CommonSearchResult detailSearchResult;
        FilterViewPager pager = (FilterViewPager)findViewById(R.id.staticMap0MiniPoiViewPager);
        MapMiniPoiPagerAdapter mapMiniPoiPagerAdapter = (MapMiniPoiPagerAdapter)pager.getAdapter();
        if(mapMiniPoiPagerAdapter!=null){
            detailSearchResult = ((MapMiniPoiPageItemFragment)(mapMiniPoiPagerAdapter.getItem(pager.getCurrentItem()))).getSearchResult();
        } else {
            detailSearchResult = null;
        }
        switch(id){
            case R.id.removeParkingLocationBtn:
                // Removes both the stored parking location and the stored parking entity, takes
                // the car marker off the map if there is one, and hides the container.
                FirstLastMileDao.getInstance().removeLastMileParkingLocation();
                FirstLastMileDao.getInstance().removeLastMileParkingEntity();
                if(parkedCarAnnotation != null){
                    GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
                    mapSurfaceView.removeAnnotation(parkedCarAnnotation);
                    parkedCarAnnotation = null;
                }
                mapHelper.hideParkingContainer();
                break;
                
            case R.id.parkingDetailsNavCar:
                // The parking entity is used while the parking container is shown. Otherwise the
                // entity on the current card is used. With neither, nothing happens.
                if (mapHelper.isParkingContainerShown()) {
                	detailEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                }else if (detailSearchResult != null) {
                    detailEntity = detailSearchResult.getEntity();
                }
                if(detailEntity != null){
                    final Entity carEntity = detailEntity;
                    // The route request runs on a background thread. Only the first route returned
                    // is used to start turn-by-turn with the fastest style. A null result or an
                    // empty route list does nothing.
                    new TnThread("MAP_ACTIVITY_PARKING_DETAILS_NAV_CAR", new Runnable() {
                        @Override
                        public void run() {
                            logger.debug(getClass().getName() + "  calculate fastest route to parking location");
                            Map<String, Object> routeRequestResult = routeManager.buildRouteRequest(null, carEntity, RouteStyle.Fastest);
                            if (routeRequestResult != null) {
                                ArrayList<Route> routeList = (ArrayList<Route>) routeRequestResult.get("routes");
                                if (routeList != null && routeList.size() > 0) {

                                    Route route = routeList.get(0);
                                    String routeRequestId = ((String) routeRequestResult.get("routeRequestId"));
                                    MovingMapActivity.execute(MapActivity.this, null, carEntity, route, true, routeRequestId, RouteStyle.Fastest);
                                }
                            }
                        }
                    }).start();
                }
                break;
            case R.id.parkingDetailsNavPedestrianPlusCar:
                // Always routes to the stored parking entity, never to the current card, using the
                // pedestrian style on a background thread.
                final Entity carEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                if(carEntity != null){
                    new TnThread("MAP_ACTIVITY_PARKING_DETAILS_MAP_PEDESTRIAN_CAR", new Runnable() {
                        @Override
                        public void run() {
                            logger.debug(getClass().getName() + "  calculate pedestrian route to parking location");
                            Map<String, Object> routeRequestResult = routeManager.buildRouteRequest(null, carEntity, RouteStyle.Pedestrian);
                            if (routeRequestResult != null) {
                                ArrayList<Route> routeList = (ArrayList<Route>) routeRequestResult.get("routes");
                                if (routeList != null && routeList.size() > 0) {

                                    Route route = routeList.get(0);
                                    String routeRequestId = ((String) routeRequestResult.get("routeRequestId"));
                                    MovingMapActivity.execute(MapActivity.this, null, carEntity, route, true, routeRequestId, RouteStyle.Pedestrian);
                                }
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the anchor fraction given to the panel in onCreate, 0.7.
     */
    public float getSlideAnchor() {
        return slideAnchor;
    }

    /**
     * Returns the resource-based default, since this field is not reassigned anywhere in this
     * class.
     */
    public int getSlidePanelHeight() {
        return slidePanelHeight;
    }
}
